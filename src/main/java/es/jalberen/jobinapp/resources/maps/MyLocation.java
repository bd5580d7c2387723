/*
 * Checks the location permission and reads a position the device already knows, without asking for
 * a new fix. checkLocationPermission has to have passed before getLocation, which skips the lint
 * check and would hit a SecurityException without the permission; a request's answer reaches the
 * activity under Constants.PERMISSIONS_LOCATION.
 */
package es.jalberen.jobinapp.resources.maps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import es.jalberen.jobinapp.resources.Constants;

/**
 * The device's location.
 */
public class MyLocation {

    /**
     * Callback for getLocation, which calls it synchronously, at most once, and only with a
     * non-null location.
     */
    public abstract static class MyLocationResult {
        public abstract void gotLocation(Location location);
    }

    /** True when location may be read; otherwise asks for it with PERMISSIONS_LOCATION. */
    public static boolean checkLocationPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Asks for fine and coarse location together; the answer comes later through the
        // activity's permission result, so this call returns false at once.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, Constants.PERMISSIONS_LOCATION);
        return false;
    }

    /** Hands the last known location to result; false when the device knows none. */
    @SuppressLint("MissingPermission")
    public boolean getLocation(Context context, MyLocationResult result) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Enabled providers are tried in the order the manager lists them and the first with a
        // cached fix wins, so this returns false on a device that has not located itself yet.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                result.gotLocation(location);
                return true;
            }
        }
        return false;
    }
}
