/*
 * Stand-in for the Stripe SDK (a payment processor, not rebuilt here). It answers unpaid: a
 * SetupIntent or PaymentIntent does not succeed unless a test sets it paid. Only the members the
 * app calls.
 */
package com.stripe.android;

import com.stripe.android.model.StripeIntent;

public final class PaymentIntentResult {

    private final StripeIntent intent;

    PaymentIntentResult(StripeIntent.Status status) {
        intent = () -> status;
    }

    public StripeIntent getIntent() {
        return intent;
    }
}
