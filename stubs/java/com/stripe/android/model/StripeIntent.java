/*
 * Stand-in for the Stripe SDK (a payment processor, not rebuilt here). It answers unpaid: a
 * SetupIntent or PaymentIntent does not succeed unless a test sets it paid. Only the members the
 * app calls.
 */
package com.stripe.android.model;

public interface StripeIntent {

    enum Status { RequiresPaymentMethod, RequiresConfirmation, RequiresAction, Processing, Succeeded, Canceled }

    Status getStatus();
}
