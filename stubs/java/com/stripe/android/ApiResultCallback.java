/*
 * Stand-in for the Stripe SDK (a payment processor, not rebuilt here). It answers unpaid: a
 * SetupIntent or PaymentIntent does not succeed unless a test sets it paid. Only the members the
 * app calls.
 */
package com.stripe.android;

public interface ApiResultCallback<T> {
    void onSuccess(T result);

    void onError(Exception e);
}
