package com.stripe.android;

/** Lets a test make the billing stand-in answer paid; nothing outside the tests can. */
public final class StripeTestMode {

    public static void setPaid(boolean paid) {
        Stripe.paid = paid;
    }
}
