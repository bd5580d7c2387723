/*
 * Stand-in for the Stripe SDK (a payment processor, not rebuilt here). It answers unpaid: a
 * SetupIntent or PaymentIntent does not succeed unless a test sets it paid. Only the members the
 * app calls.
 */
package com.stripe.android.model;

public final class ConfirmSetupIntentParams {

    public final String paymentMethodId;
    public final String clientSecret;

    private ConfirmSetupIntentParams(String paymentMethodId, String clientSecret) {
        this.paymentMethodId = paymentMethodId;
        this.clientSecret = clientSecret;
    }

    public static ConfirmSetupIntentParams create(String paymentMethodId, String clientSecret) {
        return new ConfirmSetupIntentParams(paymentMethodId, clientSecret);
    }
}
