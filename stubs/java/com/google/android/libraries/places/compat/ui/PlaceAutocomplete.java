/*
 * Stand-in for the Places place picker (Google Play services, which these machines lack): the
 * picker is an intent whose result the run supplies, with the place's latitude and longitude as
 * extras. Only the members the app calls.
 */
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.Place;

public final class PlaceAutocomplete {

    public static final String ACTION = "com.google.android.libraries.places.compat.PICK_PLACE";
    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = 2;

    public static Place getPlace(Context context, Intent data) {
        return new Place(new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)));
    }

    public static Status getStatus(Context context, Intent data) {
        return new Status(data.getIntExtra("status", RESULT_ERROR));
    }

    public static final class IntentBuilder {
        private final int mode;
        private AutocompleteFilter filter;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            this.filter = filter;
            return this;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION).putExtra("mode", mode);
        }
    }
}
