/*
 * Runs the tutorial as a swipeable pager: three content slides built from string and drawable
 * resources, then the closing slide. A row of dots, one per page, shows the current page in white
 * and the others in the app's blue. A page-change listener recolours the dots and hides the next
 * button on the last page. The next button advances one page and the back button closes the
 * activity. setUiPageViewController creates the dots array once, and the listener then reads it by
 * page index.
 */
package es.jalberen.jobinapp.configuration.tutorial;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import es.jalberen.jobinapp.R;

public class TutorialActivity extends AppCompatActivity {
    /**
     * One dot per adapter page, indexed like the pager; null until setUiPageViewController runs
     * with a positive count.
     */
    private TextView[] dots;
    private RelativeLayout btNext;
    private ViewPager vpTutorial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        vpTutorial = findViewById(R.id.vpTutorial);
        final RelativeLayout btBack = findViewById(R.id.btBack);
        btNext = findViewById(R.id.btNext);

        final FragmentTutorialAdapter tutorialAdapter = new FragmentTutorialAdapter(getSupportFragmentManager());
        tutorialAdapter.addFragment(FragmentSlideTutorialContent.newInstance(
                getResources().getString(R.string.tutorial11), getResources().getString(R.string.tutorial12),
                R.drawable.ilus_tutorial_1));
        tutorialAdapter.addFragment(FragmentSlideTutorialContent.newInstance(
                getResources().getString(R.string.tutorial21), getResources().getString(R.string.tutorial22),
                R.drawable.ilus_tutorial_2));
        tutorialAdapter.addFragment(FragmentSlideTutorialContent.newInstance(
                getResources().getString(R.string.tutorial31), getResources().getString(R.string.tutorial32),
                R.drawable.ilus_tutorial_3));
        tutorialAdapter.addFragment(FragmentSlideTutorialLast.newInstance());


        vpTutorial.setAdapter(tutorialAdapter);
        // Read after every addFragment call, so the dot array is sized to the final page count.
        final int dotsCount = tutorialAdapter.getCount();
        setUiPageViewController(dotsCount);

        vpTutorial.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resets every dot to blue, then whitens only the selected one, so exactly one dot
                // is highlighted.
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.blueJobin));
                }

                dots[position].setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));

                // For example, with four pages position 3 is last, so the next button is removed
                // from the layout there and shown again when swiping back.
                if (position == tutorialAdapter.getCount() - 1)
                    btNext.setVisibility(View.GONE);
                else
                    btNext.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        btBack.setOnClickListener(new managementButtons());
        btNext.setOnClickListener(new managementButtons());
    }

    private void setUiPageViewController(int dotsCount) {
        LinearLayout dotsLayout = findViewById(R.id.dotCounts);
        if (dotsCount > 0) {
            dots = new TextView[dotsCount];
            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new TextView(this);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(30);
                dots[i].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.blueJobin));
                dotsLayout.addView(dots[i]);
            }
            // The first page is highlighted here because the listener is added after the adapter
            // and is not told about the initial selection.
            dots[0].setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        }
    }

    public void setNextItem() {
        // The button is hidden on the last page, and ViewPager clamps the index to its page range,
        // so no bound check is made here.
        vpTutorial.setCurrentItem(vpTutorial.getCurrentItem() + 1);
    }

    private class managementButtons implements View.OnClickListener {

        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btNext:
                    setNextItem();
                    break;
                case R.id.btBack:
                    finish();
                    break;
            }
        }
    }
}
