package es.jalberen.jobinapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Drives the app's screens as a person would, one activity at a time. */
public final class Flow {

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen this one starts, once it has started it. */
    public static Intent next(Activity activity) throws InterruptedException {
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the next screen this one starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity activity) throws Exception {
        Intent intent = next(activity);
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Hands a finished screen's result back to the screen that started it with this intent. */
    public static void returnTo(Activity caller, Intent started, Activity finished) throws InterruptedException {
        Backend.waitFor(finished::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The dialog on screen once it shows the view with this id. */
    public static Dialog dialogWith(int id) throws InterruptedException {
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    public static View inDialog(int id) throws InterruptedException {
        return dialogWith(id).findViewById(id);
    }

    /** Every text the view tree shows, one per line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView && view.isShown()) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.append(text(group.getChildAt(i)));
        }
        return out.toString();
    }

    /** A small picture file, as the camera or the gallery would give. */
    public static String pictureFile(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "picture" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
