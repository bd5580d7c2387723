/*
 * Shows one tutorial slide with two lines of text and an image. newInstance packs the two titles
 * and a drawable resource id into the argument Bundle. onCreate copies them into fields, and
 * onCreateView inflates the layout, applies the bundled font to both texts and hands the image id
 * to Picasso. The keys written in newInstance must match the ones read in onCreate.
 */
package es.jalberen.jobinapp.configuration.tutorial;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;

public class FragmentSlideTutorialContent extends Fragment {

    static FragmentSlideTutorialContent newInstance(String title1, String title2, int screen) {

        Bundle args = new Bundle();
        args.putString("title1", title1);
        args.putString("title2", title2);
        args.putInt("screen", screen);

        FragmentSlideTutorialContent fragment = new FragmentSlideTutorialContent();
        fragment.setArguments(args);
        // Keeps this fragment object across configuration changes, so the fields filled in
        // onCreate survive a rotation.
        fragment.setRetainInstance(true);
        return fragment;
    }

    private int screen;
    private String title1, title2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title1 = getArguments().getString("title1");
            title2 = getArguments().getString("title2");
            screen = getArguments().getInt("screen");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.content_tutorial, container, false);

        ImageView imTutorial = rootView.findViewById(R.id.imTutorial);
        TextView tvTutorial1 = rootView.findViewById(R.id.tvTutorial1);
        TextView tvTutorial2 = rootView.findViewById(R.id.tvTutorial2);

        Typeface TypefaceHurme = Typeface.createFromAsset(getContext().getAssets(), "Hurme/Hurme-Regular.otf");
        tvTutorial1.setTypeface(TypefaceHurme);
        tvTutorial2.setTypeface(TypefaceHurme);
        // String.valueOf turns a null title, as when no arguments were set, into the text "null"
        // instead of throwing.
        tvTutorial1.setText(String.valueOf(title1));
        tvTutorial2.setText(String.valueOf(title2));
        Picasso.get().load(screen).into(imTutorial);


        return rootView;
    }
}
