/*
 * Stand-in for Google Maps (Google Play services, which these machines lack): a map that keeps
 * what the app puts on it. Only the members the app calls.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
