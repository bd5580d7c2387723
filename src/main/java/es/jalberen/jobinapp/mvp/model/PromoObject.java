/*
 * Wraps a user's promo record for display, taking title and subtitle from the linked PromoCode
 * record plus a text describing when it expires. getPromoInstance writes the days left until
 * ExpireDate into that text, getPromoExpiredInstance puts the expired label there instead, and
 * getPromoEmptyInstance leaves every field null. Both filled factories keep the raw expiry date
 * alongside the text.
 */
package es.jalberen.jobinapp.mvp.model;

import com.parse.Parse;
import com.parse.ParseObject;

import es.jalberen.jobinapp.R;

import java.util.Calendar;
import java.util.Date;

public class PromoObject {

    private String objectId;
    private String title;
    private String subTitle;
    private String timeString;
    /**
     * This is java.util.Date; the app's resources.Date helper is written with its full name in the
     * factory to avoid the name clash.
     */
    private Date time;

    private PromoObject(String objectId, String title, String subTitle, String timeString,
                        Date time) {

        this.objectId = objectId;
        this.title = title;
        this.subTitle = subTitle;
        this.timeString = timeString;
        this.time = time;
    }

    /**
     * Computes the days with daysFrom(ExpireDate, now) and inserts that number as text into the
     * expiresIn resource. This factory does not check whether the date has passed, so the caller
     * chooses between it and the expired factory.
     */
    public static PromoObject getPromoInstance(ParseObject promoObject) {
        return new PromoObject(promoObject.getObjectId(),
                promoObject.getParseObject("PromoCode").getString("Title"),
                promoObject.getParseObject("PromoCode").getString("Subtitle"),
                Parse.getApplicationContext().getString(R.string.expiresIn,
                        String.valueOf(es.jalberen.jobinapp.resources.Date.daysFrom(promoObject.getDate("ExpireDate"),
                                Calendar.getInstance().getTime()))), promoObject.getDate("ExpireDate"));
    }

    public static PromoObject getPromoEmptyInstance() {
        return new PromoObject(null, null, null,
                null, null);
    }

    public static PromoObject getPromoExpiredInstance(ParseObject promoObject) {
        return new PromoObject(promoObject.getObjectId(),
                promoObject.getParseObject("PromoCode").getString("Title"),
                promoObject.getParseObject("PromoCode").getString("Subtitle"),
                Parse.getApplicationContext().getString(R.string.expired), promoObject.getDate("ExpireDate"));
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
