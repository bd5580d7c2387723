/*
 * Walks the app from SplashActivity one screen at a time: each screen's main looper is idled, the
 * next activity it starts is awaited, its decor view is saved as a PNG, and that next activity is
 * then built from the started intent. The walk ends when a screen starts nothing within the wait,
 * or after ten screens.
 */
package es.jalberen.jobinapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import es.jalberen.jobinapp.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (README): runs SplashActivity against the backend stand-in, follows the screens
 * it opens and saves a PNG of each under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int screen = 1; activity != null && screen <= 10; screen++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Intent next = null;
            // Up to 100 rounds of 50 ms, about five seconds, so that work finishing on background
            // threads can post to the main looper and start the next screen.
            for (int i = 0; i < 100 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // The screen number leads the name, as in 3-HomeActivity.png, so the files sort in
            // visiting order.
            save(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            // The intent itself is passed to buildActivity so the next screen receives its extras.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so a view that has not been laid
        // out still gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
