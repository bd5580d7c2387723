/*
 * Stand-in for PhotoView (not served here): an ImageView that shows the whole picture. Only the
 * members the app calls.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
