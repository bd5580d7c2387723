/*
 * Full-screen image slider. It reads the URL list and the starting POSITION from the launching
 * intent and feeds them to a ViewPager. It then adds one dot indicator per real photo, skipping
 * the "EMPTY_PHOTO" and "ADD_PHOTO" placeholders. The dot for the current page is white and the
 * rest are silver. A page listener recolours the dots on every page change. The back button simply
 * finishes the activity.
 */
package es.jalberen.jobinapp.image;

import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.adapters.AdapterSliderImages;

import java.util.ArrayList;

public class ImageActivity extends AppCompatActivity implements ImageContract.View {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.dotCounts)
    LinearLayout dotCounts;

    /**
     * Counts only real photos; it grows in setViewPagerController, so that method is meant to run
     * once.
     */
    private int nDots = 0;
    private TextView[] dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ButterKnife.bind(this);

        // The order matters: setImages sets the current page, which setViewPagerController reads
        // to highlight the first dot.
        setImages();
        setViewPagerController();
    }

    @Override
    public void setImages() {
        ArrayList<String> images = getIntent().getStringArrayListExtra("URL");
        AdapterSliderImages adapter = new AdapterSliderImages(this,images);
        viewPager.setAdapter(adapter);
        // Opens at the tapped image, or at the first one when POSITION is absent.
        viewPager.setCurrentItem(getIntent().getIntExtra("POSITION",0));
    }

    @Override
    public void setViewPagerController() {
        ArrayList<String> images = getIntent().getStringArrayListExtra("URL");
        //SCROLL DOTS
        for (int i=0; i<images.size(); i++){
            // Placeholder entries get no dot; for example, [a, b, ADD_PHOTO] gives nDots = 2.
            if (!images.get(i).equals("EMPTY_PHOTO") && !images.get(i).equals("ADD_PHOTO")){
                nDots++;
            }
        }
        // With zero or one real photo the dot row stays as the layout sets it and no listener is
        // added.
        if (nDots>1) {
            dotCounts.setVisibility(android.view.View.VISIBLE);
            dots = new TextView[nDots];
            for (int i=0; i<nDots; i++) {
                dots[i] = new TextView(this);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(30);
                dots[i].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.silver));
                dotCounts.addView(dots[i]);
            }
            dots[viewPager.getCurrentItem()].setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
                @Override public void onPageScrollStateChanged(int state) { }

                @Override
                public void onPageSelected(int position) {
                    // Every dot is reset to silver, then the dot at the selected page's index
                    // turns white.
                    for (int i=0; i<nDots; i++) dots[i].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.silver));
                    dots[position].setTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
                }
            });
        }
    }

    @Override
    @OnClick(R.id.btBack)
    public void goBack() { finish(); }
}
