package es.jalberen.jobinapp.mvp;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * Robolectric runs this in place of App (same name with "Test" before it). Robolectric creates no
 * content provider on its own, so the one that gives Picasso its context is set up here, as a
 * device does from the manifest.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
    }
}
