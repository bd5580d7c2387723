/*
 * Pages through a list of image sources, each page a zoomable PhotoView filled by Picasso. Each
 * page is created on demand in instantiateItem and removed in destroyItem.
 */
package es.jalberen.jobinapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterSliderImages extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> listImages;

    public AdapterSliderImages(Context mContext, ArrayList<String> listImages) {
        this.mContext = mContext;
        this.listImages = listImages;
    }

    @Override
    public int getCount() {
        return listImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        PhotoView mTouchImageView = new PhotoView(mContext);

        // CARGAMOS IMAGEN
        Picasso.get()
                .load(listImages.get(position))
                .into(mTouchImageView);

        container.addView(mTouchImageView, 0);
        // The view itself is returned as the page key, which is why isViewFromObject compares the
        // two by identity.
        return mTouchImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast works because PhotoView extends ImageView.
        container.removeView((ImageView) object);
    }
}
