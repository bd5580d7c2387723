/*
 * Stand-in for the EMMA tracking SDK (not served here): it tracks nothing. Only the members the
 * app calls.
 */
package io.emma.android;

import android.content.Intent;

public class EMMA {

    private static final EMMA INSTANCE = new EMMA();

    public static EMMA getInstance() {
        return INSTANCE;
    }

    public void onNewNotification(Intent intent, boolean tracked) {
    }
}
