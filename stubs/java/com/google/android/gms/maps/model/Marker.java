/*
 * Stand-in for Google Maps (Google Play services, which these machines lack): a map that keeps
 * what the app puts on it. Only the members the app calls.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public void showInfoWindow() {
    }

    public void setAlpha(float alpha) {
    }

    public void setInfoWindowAnchor(float u, float v) {
    }
}
