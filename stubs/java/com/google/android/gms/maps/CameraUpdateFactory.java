/*
 * Stand-in for Google Maps (Google Play services, which these machines lack): a map that takes
 * what the app puts on it and draws nothing. Only the members the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
