/*
 * Stand-in for the Places place picker (Google Play services, which these machines lack): the
 * picker is an intent whose result the run supplies, with the place's latitude and longitude as
 * extras. Only the members the app calls.
 */
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    private final LatLng latLng;

    public Place(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
