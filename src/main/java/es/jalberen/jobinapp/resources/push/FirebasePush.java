/*
 * Reads incoming FCM data messages as JSON and hands them to PushHandler. Payloads with mp_message
 * take the Mixpanel path (flag true, RemoteMessage kept for campaign extras). Payloads with a
 * nested data object take the plain path, with a null RemoteMessage and the flag false. A url,
 * taken from aps or from data, leads to a deep link; without one, a generic notification titled
 * R.string.pushNew is shown.
 */
package es.jalberen.jobinapp.resources.push;

import android.net.Uri;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import es.jalberen.jobinapp.R;

import org.json.JSONObject;

public class FirebasePush extends FirebaseInstanceIDService {

    public FirebasePush() {
    }

    private static final String  TAG = FirebasePush.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        // Messages whose data map is empty, such as notification-only ones, are ignored.
        if (remoteMessage != null && remoteMessage.getData() != null && remoteMessage.getData().size() > 0){

            try {

                // Data values are plain strings, so aps and data arrive as JSON text and are
                // parsed a second time below.
                JSONObject bundle = new JSONObject(remoteMessage.getData());

                if (bundle.has("mp_message")){


                    if (bundle.has("aps")){

                        JSONObject dataMixpanel = new JSONObject(bundle.getString("aps"));
                        // If aps has no url key, getString throws and the catch below logs it, so
                        // no notification is shown.
                        PushHandler.
                                handlerDeepLink(remoteMessage,bundle.getString("mp_message"),Uri.parse(dataMixpanel.getString("url")),getApplicationContext(),true);

                    }else{

                        PushHandler.
                                showNotification(remoteMessage,getApplicationContext(),null,getString(R.string.pushNew),
                                        bundle.getString("mp_message"),true);

                    }


                }else if (bundle.has("data")){

                    JSONObject dataAndroid = new JSONObject(bundle.getString("data"));

                    if (dataAndroid.has("url")){

                        // The RemoteMessage can be null here because, with the flag false,
                        // buildNotificationIntent never reads it.
                        PushHandler.
                                handlerDeepLink(null,dataAndroid.getString("alert"),Uri.parse(dataAndroid.getString("url")),getApplicationContext(),false);

                    }else{

                        PushHandler.
                                showNotification(null,getApplicationContext(),null,getString(R.string.pushNew),
                                        dataAndroid.getString("alert"),false);

                    }

                }

            }catch (Throwable e){
                // A malformed payload, a missing alert key or a failure inside PushHandler all end
                // here, leaving only a log entry.
                Log.e(TAG, "Error parsing FCM message", e);
            }

        }

    }
}
