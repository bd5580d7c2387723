/*
 * Static helpers for the rest of the app: email format checks, opening system notification
 * settings and the app's store page, reading a stream into text, cleaning post HTML, and reading a
 * user's thumbnail URL from a Parse object.
 */
package es.jalberen.jobinapp.resources;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.parse.ParseObject;

import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    public static Drawable getDrawableSrc(Context mContext, int resource) {
        return ContextCompat.getDrawable(mContext, resource);
    }

    public static boolean isEmailValid(String email) {
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Records the acceptance event and opens this app's notification settings page, using the
     * extras that match the running Android release.
     */
    public static void goActivateNotifications(Context mContext) {

        Mixpanel.trackMixpanel(mContext, "Activar notificaciones push");

        Intent mIntent = new Intent();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {

            mIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            mIntent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
        } else {

            // Older releases read the package and uid from these extras
            mIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            mIntent.putExtra("app_package", mContext.getPackageName());
            mIntent.putExtra("app_uid", mContext.getApplicationInfo().uid);
        }

        mContext.startActivity(mIntent);
    }

    /**
     * Reads the stream line by line and ends each line with "\n", so "a\nb" without a final
     * newline comes back as "a\nb\n". On an IOException, reading stops and the text read so far is
     * returned. The stream is closed in every case.
     */
    public static String convertStreamToString(InputStream in) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {

                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * The market: link opens the store app directly; if no app handles it,
     * ActivityNotFoundException triggers the web store page instead.
     */
    public static void rateApp(Context mContext) {

        try {
            mContext.startActivity(rateIntentForUrl("market://details"));
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"));
        }
    }

    private static Intent rateIntentForUrl(String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, "es.jalberen.jobinapp")));

        // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in its own task apart from the app.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;

        intent.addFlags(flags);
        return intent;
    }

    /**
     * Replaces each fixed width and height attribute pair with auto sizing, for example '
     * width="300" height="200"' becomes ' style="width:auto;height:auto;" ', then removes the
     * first footer paragraph matching the pattern.
     */
    public static String reformat(String text){

        return text
                .replaceAll(" width=\"[0-9]*\" height=\"[0-9]*\"", " style=\"width:auto;height:auto;\" ")
                .replaceFirst("<p>La entrada <a rel=\"nofollow\" href=\"https://company\\.example/.*\">.*</a> " +
                        "se publicó primero en <a rel=\"nofollow\" href=\"https://company\\.example\">Company</a>" +
                        "\\.</p>", "");
    }

    /**
     * Returns the URL of the Thumbnail file, or null when the field is absent or holds no file;
     * PopUp checks for null to choose the default image.
     */
    public static String getUserThumbnail(ParseObject user) {

        if (user.has("Thumbnail") && user.getParseFile("Thumbnail") != null) {

            return Objects.requireNonNull(user.getParseFile("Thumbnail")).getUrl();
        } else {
            return null;
        }
    }
}
