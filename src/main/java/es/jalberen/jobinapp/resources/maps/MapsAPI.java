package es.jalberen.jobinapp.resources.maps;

import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.parse.Parse;

import java.util.List;
import java.util.Locale;

/**
 * Address lookups.
 */
public class MapsAPI {

    /** The street address of a point, or an empty text when none is known. */
    public static String getCompleteAddressString(double latitude, double longitude, String tag) {
        try {
            List<Address> addresses = new Geocoder(Parse.getApplicationContext(), Locale.getDefault())
                    .getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) return addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
            Log.e(tag, "getCompleteAddressString: " + e.getMessage());
        }
        return "";
    }
}
