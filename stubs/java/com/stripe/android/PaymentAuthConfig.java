/*
 * Stand-in for the Stripe SDK (a payment processor, not rebuilt here). It answers unpaid: a
 * SetupIntent or PaymentIntent does not succeed unless a test sets it paid. Only the members the
 * app calls.
 */
package com.stripe.android;

public final class PaymentAuthConfig {

    public static void init(PaymentAuthConfig config) {
    }

    public static final class Builder {
        public Builder set3ds2Config(Stripe3ds2Config config) {
            return this;
        }

        public PaymentAuthConfig build() {
            return new PaymentAuthConfig();
        }
    }

    public static final class Stripe3ds2Config {
        public static final class Builder {
            public Builder setTimeout(int minutes) {
                return this;
            }

            public Stripe3ds2Config build() {
                return new Stripe3ds2Config();
            }
        }
    }
}
