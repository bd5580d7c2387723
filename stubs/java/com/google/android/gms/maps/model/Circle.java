/*
 * Stand-in for Google Maps (Google Play services, which these machines lack): a map that keeps
 * what the app puts on it. Only the members the app calls.
 */
package com.google.android.gms.maps.model;

public final class Circle {

    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }
}
