/*
 * Stand-in for the Places place picker (Google Play services, which these machines lack): the
 * picker is an intent whose result the run supplies, with the place's latitude and longitude as
 * extras. Only the members the app calls.
 */
package com.google.android.libraries.places.compat;

public final class AutocompleteFilter {

    final int typeFilter;
    final String country;

    private AutocompleteFilter(int typeFilter, String country) {
        this.typeFilter = typeFilter;
        this.country = country;
    }

    public static final class Builder {
        private int typeFilter;
        private String country;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter, country);
        }
    }
}
