/*
 * Stand-in for Google Maps (Google Play services, which these machines lack): a map that takes
 * what the app puts on it and draws nothing. Only the members the app calls.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private OnMapClickListener clickListener;

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void clear() {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle();
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker();
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    /** What a tap on the map does. */
    public void click(LatLng latLng) {
        if (clickListener != null) clickListener.onMapClick(latLng);
    }
}
