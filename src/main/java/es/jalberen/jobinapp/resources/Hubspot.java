/*
 * Fires a background call to the cloud function named below with the two flags and a fixed
 * captacion of "Android"; the returned task is not awaited.
 */
package es.jalberen.jobinapp.resources;

import com.parse.ParseCloud;

import java.util.HashMap;

public class Hubspot {

    public static void updateUserInHubspot (boolean fromRegister, boolean updateLocation){
        HashMap<String, Object> params = new HashMap<>();
        params.put("captacion", "Android");
        params.put("fromRegister", fromRegister);
        params.put("updateLocation", updateLocation);

        ParseCloud.callFunctionInBackground("createOrUpdateUserInHubspot", params);
    }

}
