/*
 * Turns a push payload into either a posted notification or an immediate screen launch.
 * handlerDeepLink picks a helper from the URI path, and each helper builds the destination Intent.
 * Most helpers pass that Intent to showNotification, which starts it at once when the title is
 * NO_NOTIFICATION and otherwise wraps it in a PendingIntent built by buildNotificationIntent. The
 * default shared-preference flags ChatInstance, ChatAgentInstance, HomeInstance and HomeOpen
 * decide whether a push is dropped or which base screen is used. When the mixpanel flag is true,
 * campaign extras from the RemoteMessage are copied onto the tap Intent and a receipt is tracked.
 */
package es.jalberen.jobinapp.resources.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.parse.ParseUser;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.chat.ChatAgentConversationActivity;
import es.jalberen.jobinapp.chat.ChatConversationActivity;
import es.jalberen.jobinapp.home.HomeActivity;
import es.jalberen.jobinapp.job.createJob.Create1Activity;
import es.jalberen.jobinapp.magazine.MagazineDetailsActivity;
import es.jalberen.jobinapp.magazine.MagazineMainActivity;
import es.jalberen.jobinapp.profile.ProfileJoberActivity;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

public class PushHandler {

    /**
     * A null URI or a null path does nothing. The deep-link helpers pass the alert as the
     * notification title, so an alert of NO_NOTIFICATION makes them open the screen instead of
     * posting.
     */
    public static void handlerDeepLink(RemoteMessage remoteMessage, String alert, Uri uri, Context context, boolean mixpanel){

        if (uri != null && uri.getPath() != null){

            // Branch order matters here. Only the exact path /blog/ opens the magazine list. Any
            // other path starting with /blog, such as /blog/some-post or /blog, goes to the
            // details screen. A path that matches no branch, such as /jobs, falls through to
            // createProcess.
            if (uri.getPath().equals("/blog/")){

                blogMainProcess(context);

            }else if (uri.getPath().startsWith("/blog")){

                blogDetailsProcess(remoteMessage,context,alert,uri.getPath(),mixpanel);


            }else if (uri.getPath().startsWith("/home")){

                // Missing query parameters arrive as null ids.
                profileJoberProcess(remoteMessage,context, alert,
                                    uri.getQueryParameter("jobId"),
                                    uri.getQueryParameter("joberId"),mixpanel);

            }else if (uri.getPath().startsWith("/chat")){

                // When ChatInstance is true the push is dropped: nothing is posted and nothing is
                // opened.
                if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ChatInstance",false)){

                    chatProcess(remoteMessage,context, alert,
                                uri.getQueryParameter("jobId"),
                                uri.getQueryParameter("userId"),mixpanel);
                }

            }else if (uri.getPath().startsWith("/support")){

                // ChatAgentInstance gates support pushes the same way ChatInstance gates chat
                // pushes.
                if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ChatAgentInstance",false)) {

                    // The text is the fixed pushMessage string, and the alert becomes the title.
                    showNotification(remoteMessage,context,
                                     new Intent(context,ChatAgentConversationActivity.class),
                                     alert,context.getString(R.string.pushMessage),mixpanel);

                }

            }else{

                // Unmatched paths open job creation.
                createProcess(remoteMessage,context,alert,mixpanel);

            }

        }

    }



    /**
     * Posts under notification id 0, so each new push replaces the one already shown, and its tap
     * carries the new push's extras. A link (title NO_NOTIFICATION) opens the screen at once.
     */
    static void showNotification(RemoteMessage remoteMessage, Context context, Intent destination, String title, String text, boolean mixpanel){

        // Only the title is compared, so the generic pushes from FirebasePush, whose title comes
        // from a string resource, never take this path.
        if (title.equals("NO_NOTIFICATION")) {
            context.startActivity(destination.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }

        // FLAG_IMMUTABLE stops the app that receives the PendingIntent from changing the extras it
        // carries.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0,
                buildNotificationIntent(context,remoteMessage,destination,mixpanel),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // This id must match the channel created below on API 26 and later, or the notification is
        // not shown there.
        String channelId = context.getString(R.string.default_notification_channel_id);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(text)
                .setBigContentTitle(title);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context.getApplicationContext(), channelId);
        notificationBuilder.setSmallIcon(R.drawable.ilus_obi);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // Lights are 1 ms on and 15 ms off. The vibration pattern waits 500 ms, vibrates 200 ms,
        // then pauses 500 ms. From API 26 on, the channel settings govern sound, lights, vibration
        // and priority instead.
        notificationBuilder.setLights(Color.MAGENTA, 1, 15);
        notificationBuilder.setVibrate(new long[]{500,200,500});
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);


        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist from API 26. Creating an existing id again does not change its
        // importance, so calling this on every push keeps the first settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelName = "Channel human readable title";

            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

        }

        if (notificationManager != null) {
            notificationManager.notify(0, notificationBuilder.build());
        }

    }

    /**
     * When no destination is given, HomeOpen true yields an empty Intent with no component;
     * otherwise HomeActivity is used. The mixpanel flag requires a non-null RemoteMessage.
     */
    private static Intent buildNotificationIntent(Context context,
                                                  RemoteMessage remoteMessage,
                                                  Intent intent, boolean mixpanel){

        if (intent == null){

            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("HomeOpen",false)){

                intent = new Intent();

            }else {

                intent = new Intent(context, HomeActivity.class);

            }

        }

        if (mixpanel) {

            // toIntent puts the message's data entries into extras, which is where the mp_* keys
            // are read from.
            Intent intentMixpanel = remoteMessage.toIntent();

            String campaignId = intentMixpanel.getStringExtra("mp_campaign_id");
            String messageId = intentMixpanel.getStringExtra("mp_message_id");
            String mp = intentMixpanel.getStringExtra("mp");

            // Only keys that are present are copied, so the tap Intent never carries null mp
            // extras.
            if (campaignId != null) {
                intent.putExtra("mp_campaign_id", campaignId);
            }
            if (messageId != null) {
                intent.putExtra("mp_message_id", messageId);
            }
            if (mp != null) {
                intent.putExtra("mp", mp);
            }

            // Runs once for every Mixpanel push that is shown, with whichever ids are null passed
            // on as null.
            Mixpanel.trackCampaignReceivedMixpanel(context,campaignId,messageId,mp);

        }

        return intent;

    }

    /**
     * url is the URI path itself, for example /blog/some-post, not a full link.
     */
    private static void blogDetailsProcess(RemoteMessage remoteMessage, Context context, String alert, String url,
                                           boolean mixpanel){

        Intent intent = new Intent(context,MagazineDetailsActivity.class);
        intent.putExtra("URL", url);

        // A base screen is opened first: Create1Activity with FROM_START when no user is logged
        // in, HomeActivity otherwise. The article then opens on top of it, so Back returns to that
        // base.
        if (alert.equals("NO_NOTIFICATION")) {
            if (ParseUser.getCurrentUser() == null) {

                Intent intent1 = new Intent(context, Create1Activity.class);
                intent1.putExtra("FROM_START",true);
                intent1.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));

                context.startActivity(intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            } else {

                Intent intent1 = new Intent(context, HomeActivity.class);
                intent1.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));

                context.startActivity(intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            }

            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }else{

            // Title is the alert, and the text is the fixed magazine string.
            showNotification(remoteMessage,context,intent,alert,context.getString(R.string.pushMagazine),mixpanel);

        }

    }

    private static void createProcess(RemoteMessage remoteMessage, Context context, String alert,
                                      boolean mixpanel){

        Intent intent = new Intent(context,Create1Activity.class);

        // FROM_START tells Create1Activity whether anyone is logged in.
        if (ParseUser.getCurrentUser() == null){
            intent.putExtra("FROM_START",true);
        }else{
            intent.putExtra("FROM_START",false);
        }

        if (alert.equals("NO_NOTIFICATION")) {

            if (ParseUser.getCurrentUser() != null){

                // HomeActivity is opened underneath only when HomeInstance is false, so job
                // creation lands on top of it.
                if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("HomeInstance",false)){

                    Intent intent1 = new Intent(context, HomeActivity.class);

                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    context.startActivity(intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                }

            }

            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }else{

            showNotification(remoteMessage,context,intent,alert,context.getString(R.string.pushJob),mixpanel);

        }
    }

    /**
     * Always opens screens at once and never posts a notification. It has no alert or mixpanel
     * input, so no campaign is tracked for /blog/.
     */
    private static void blogMainProcess(Context context){

        if (ParseUser.getCurrentUser() == null){

            Intent intent = new Intent(context, Create1Activity.class);
            intent.putExtra("FROM_START",true);
            intent.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));

            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


        }else{

            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));

            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        }

        // The magazine list is started last so that it sits above the base screen.
        context.startActivity(new Intent(context,MagazineMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

    /**
     * Posts a notification, or opens the profile at once for NO_NOTIFICATION. Either id may be
     * null.
     */
    private static void profileJoberProcess(RemoteMessage remoteMessage, Context context, String alert,
                                              String jobId, String joberId, boolean mixpanel){

        Intent intent = new Intent(context,ProfileJoberActivity.class);
        intent.putExtra("JOB_ID", jobId);
        intent.putExtra("JOBER_ID", joberId);
        intent.putExtra("FROM_NOTIFICATION", true);

        showNotification(remoteMessage,context,intent,alert,context.getString(R.string.pushProfile),mixpanel);

    }

    /**
     * The link's userId parameter is sent as JOBER_ID, and FROM_CHAT_MAIN false marks that the
     * conversation was not opened from the chat list.
     */
    private static void chatProcess(RemoteMessage remoteMessage, Context context, String alert,
                                    String jobId, String joberId, boolean mixpanel){

        Intent intent = new Intent(context,ChatConversationActivity.class);
        intent.putExtra("JOB_ID", jobId);
        intent.putExtra("JOBER_ID", joberId);
        intent.putExtra("FROM_CHAT_MAIN",false);

        showNotification(remoteMessage,context,intent,alert,context.getString(R.string.pushMessage),mixpanel);

    }

}
