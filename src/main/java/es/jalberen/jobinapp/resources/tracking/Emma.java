package es.jalberen.jobinapp.resources.tracking;

import com.parse.ParseObject;
import com.parse.ParseUser;

/**
 * Specific class that contains methods to track with Emma library
 */
public class Emma {

    /**
     * @param nameEvent contains the name of the event to monitor
     */
    public static void trackEmma(String nameEvent){

    }

    /**
     * Like trackEmma, this method and the two below have empty bodies, so calls to them have no
     * effect.
     */
    public static void registerUserEmma(ParseUser userObj){

    }

    public static void loginUserEmma(ParseUser userObj){

    }

    public static void trackUserEmma(ParseObject userObject){

    }
}
