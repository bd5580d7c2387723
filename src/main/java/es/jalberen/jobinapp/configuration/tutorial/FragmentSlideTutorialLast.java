/*
 * Shows the closing tutorial slide, whose two texts and finish button use the bundled font.
 * Pressing the button finishes the host activity, which ends the tutorial. The slide takes no
 * arguments, so newInstance sets an empty Bundle.
 */
package es.jalberen.jobinapp.configuration.tutorial;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import es.jalberen.jobinapp.R;

public class FragmentSlideTutorialLast extends Fragment {

    public static FragmentSlideTutorialLast newInstance() {

        Bundle args = new Bundle();

        FragmentSlideTutorialLast fragment = new FragmentSlideTutorialLast();
        fragment.setArguments(args);
        // Retains the instance across configuration changes, as the content slides do.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.content_tutorial_last, container, false);

        TextView tvTutorial1 = rootView.findViewById(R.id.tvTutorial1);
        TextView tvTutorial2 = rootView.findViewById(R.id.tvTutorial2);
        Button btFinish = rootView.findViewById(R.id.btFinish);

        // The font is loaded from the app assets each time the view is created; getContext() is
        // non-null here because the fragment is attached.
        Typeface TypefaceHurme = Typeface.createFromAsset(getContext().getAssets(), "Hurme/Hurme-Regular.otf");
        tvTutorial1.setTypeface(TypefaceHurme);
        tvTutorial2.setTypeface(TypefaceHurme);
        btFinish.setTypeface(TypefaceHurme);
        btFinish.setOnClickListener(new managementButtons());

        return rootView;
    }

    private class managementButtons implements View.OnClickListener {

        public void onClick(View v) {

            // Only btFinish is handled; any other view id falls through and does nothing.
            switch (v.getId()) {
                case R.id.btFinish:
                    getActivity().finish();
                    break;
            }
        }
    }
}
