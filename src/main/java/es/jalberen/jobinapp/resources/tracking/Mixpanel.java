package es.jalberen.jobinapp.resources.tracking;

import android.content.Context;

import com.parse.ParseObject;

/**
 * Specific class that contains methods to track with Mixpanel library
 */
public class Mixpanel {

    /**
     * @param mContext contains the context to get the instance or throw error
     * @param nameEvent contains the name of the event to monitor
     */
    public static void trackMixpanel(Context mContext, String nameEvent){

    }

    /**
     * @param mContext contains the context to get the instance or throw error
     * @param nameEvent contains the name of the event to monitor
     * @param operation contains the operation of the monitoring
     * @param nameScreen contains the screen name that appeared monitoring
     * @param counterScreen contains the number of times that you pass through the screen
     * @param keyFilter contains the name of the filter used in the monitoring
     * */
    public static void trackMixpanel(Context mContext, String nameEvent,
                                         String operation, int counterScreen,
                                         String nameScreen, String keyFilter){

    }

    /**
     * @param mContext contains the context to get the instance or throw error
     * @param nameEvent contains the name of the event to monitor
     * @param operation contains the operation of the monitoring
     * @param nameScreen contains the screen name that appeared monitoring
     * */
    public static void trackMixpanel(Context mContext, String nameEvent,
                                 String operation, String nameScreen){

    }

    /**
     * @param mContext contains the context to get the instance or throw error
     * @param nameEvent contains the name of the event to monitor
     * @param operation contains the operation of the monitoring
     * @param nameScreen contains the screen name that appeared monitoring
     * @param keyFilter contains the name of the filter used in the monitoring
     * @param valueFilter contains the value of the filter used in the monitoring
     * */
    public static void trackMixpanel(Context mContext, String nameEvent,
                                 String operation, String nameScreen, String keyFilter, String valueFilter){

    }

    /**
     * @param mContext contains the context to get the instance or throw error
     * @param nameEvent contains the name of the event to monitor
     * @param operation contains the operation of the monitoring
     * @param nameScreen contains the screen name that appeared monitoring
     * @param counterScreen contains the number of times that you pass through the screen
     * @param keyFilter contains the name of the filter used in the monitoring
     * @param valueFilter contains the value of the filter used in the monitoring
     * @param numberJob contains the value of the number job in the monitoring
     * */
    public static void trackMixpanel(Context mContext, String nameEvent,
                                     String operation, String counterScreen,
                                     String nameScreen, String keyFilter, String valueFilter, int numberJob){

    }

    /**
     * @param mContext contains the context to get the instance or throw error
     * @param parseUser contains the object of the user logged in app
     * */
    public static void trackUserMixpanel(Context mContext, ParseObject parseUser){

    }

    /**
     * @param mContext contains the context to get the instance or throw error
     * @param deviceToken contains the name of device to get instance
     * */
    public static void setPushRegistrationMixanel(Context mContext, String deviceToken){

    }

    /**
     * @param mContext contains the context to get the instance or throw error
     * @param campaignId contains the id of the campaign you want know it
     * @param messageId contains the id of the message to document in data
     * @param mp contains a field for asking
     * */
    public static void trackCampaignReceivedMixpanel(Context mContext, String campaignId, String messageId, String mp){

    }

    /**
     * @param mContext contains the context to get the instance or throw error
     * @param pushProperty contains the string that names the notification field
     * @param incrementBy contains the number by which is updated the notification field
     * */
    public static void incrementPropertyMixpanel(Context mContext, String pushProperty, int incrementBy){

    }

    /**
     * Every method in this class has an empty body. Events, push registrations, campaign receipts,
     * increments and flushes are not recorded anywhere, and null arguments passed by callers such
     * as PushHandler are never read.
     */
    public static void flushMixpanel(Context mContext){

    }

    /**
     * Always returns true whatever categoryTest is, so every caller's A/B check takes its true
     * branch.
     */
    public static boolean getTestABMixpanel(String categoryTest){

        return true;
    }

}
