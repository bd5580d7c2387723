/*
 * Stand-in for the Stripe SDK (a payment processor, not rebuilt here). It answers unpaid: a
 * payment's confirmation does not succeed unless a test sets it paid. A card is linked by the
 * processor stand-in in the cloud code (savePaymentMethod), which never reaches this class's
 * SetupIntent. Only the members the app calls.
 */
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.StripeIntent;

public class Stripe {

    public static final String ACTION = "com.stripe.android.AUTHENTICATE";
    public static final int PAYMENT_REQUEST_CODE = 50000;
    public static final int SETUP_REQUEST_CODE = 50001;

    /** Set by tests alone, from their own code in this package. */
    static boolean paid = false;

    public Stripe(Context context, String publishableKey) {
    }

    public void confirmSetupIntent(Activity activity, ConfirmSetupIntentParams params) {
        activity.startActivityForResult(new Intent(ACTION).putExtra("client_secret", params.clientSecret),
                SETUP_REQUEST_CODE);
    }

    public void handleNextActionForPayment(Activity activity, String clientSecret) {
        activity.startActivityForResult(new Intent(ACTION).putExtra("client_secret", clientSecret),
                PAYMENT_REQUEST_CODE);
    }

    public boolean onSetupResult(int requestCode, Intent data, ApiResultCallback<SetupIntentResult> callback) {
        if (requestCode != SETUP_REQUEST_CODE) return false;
        callback.onSuccess(new SetupIntentResult(
                paid ? StripeIntent.Status.Succeeded : StripeIntent.Status.RequiresPaymentMethod));
        return true;
    }

    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE) return false;
        callback.onSuccess(new PaymentIntentResult(
                paid ? StripeIntent.Status.RequiresConfirmation : StripeIntent.Status.RequiresPaymentMethod));
        return true;
    }
}
