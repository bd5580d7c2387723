/*
 * Stand-in for the Stripe SDK (a payment processor, not rebuilt here). It answers unpaid: a
 * SetupIntent or PaymentIntent does not succeed unless a test sets it paid. Only the members the
 * app calls.
 */
package com.stripe.android;

import android.content.Context;

public final class PaymentConfiguration {

    private static PaymentConfiguration instance;
    private final String publishableKey;

    private PaymentConfiguration(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static void init(Context context, String publishableKey) {
        instance = new PaymentConfiguration(publishableKey);
    }

    public static PaymentConfiguration getInstance(Context context) {
        return instance;
    }

    public String getPublishableKey() {
        return publishableKey;
    }
}
