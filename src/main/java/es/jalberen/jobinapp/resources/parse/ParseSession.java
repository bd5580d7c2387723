package es.jalberen.jobinapp.resources.parse;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.parse.ParseInstallation;
import com.parse.ParseUser;

import es.jalberen.jobinapp.data.SashidoData;
import es.jalberen.jobinapp.data.SashidoRepository;
import es.jalberen.jobinapp.splash.SplashActivity;

/**
 * The session on this device: the installation's user and FCM token, log out and account removal.
 */
public class ParseSession {

    private static final String TAG = "ParseSession";

    /** Ties the installation to the signed-in user. */
    public static void updateFirebaseInstallation(Context context) {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        if (ParseUser.getCurrentUser() != null) installation.put("user", ParseUser.getCurrentUser());
        installation.saveInBackground();
    }

    /** Keeps the FCM token on the installation. */
    public static void updateInstallations(String token, Context context) {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.setDeviceToken(token);
        installation.setPushType("gcm");
        updateFirebaseInstallation(context);
    }

    /** Logs out and goes back to the start. */
    public static void closeSession(Context context) {
        new Thread(() -> SashidoRepository.getInstance().logOut(new SashidoData.RegularCallback() {
            @Override
            public void success() {
                new Handler(Looper.getMainLooper()).post(() -> context.startActivity(
                        new Intent(context, SplashActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)));
            }

            @Override
            public void error() {
                Log.e(TAG, "closeSession: logOut");
            }
        })).start();
    }

    /** Deletes the user's account, then closes the session. */
    public static void deleteUser(Context context) {
        ParseUser user = ParseUser.getCurrentUser();
        if (user == null) {
            closeSession(context);
            return;
        }
        user.deleteInBackground(e -> {
            if (e != null) Log.e(TAG, "deleteUser: " + e.getMessage());
            closeSession(context);
        });
    }
}
