/*
 * Static pass-throughs to Context.checkSelfPermission and the NotificationChannel constructor,
 * both calls from newer API levels; GetImageActivity uses the permission check only after its
 * API-level test.
 */
package es.jalberen.jobinapp.getImage;

import android.app.NotificationChannel;

final public class ApiModelHelper {

    public static int checkSelfPermission(GetImageActivity myApp, String permission) {

        return myApp.checkSelfPermission(permission);


    }


    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {

        return new NotificationChannel(id, name, importance);


    }



}
