/*
 * Turns a Parse payment record into display strings for a payment row: job title, jober name, day
 * of month, short month name and a formatted euro amount. getPaymentInstance does all the
 * conversion, including fallbacks for missing related records, so the fields hold text ready to
 * show rather than raw values.
 */
package es.jalberen.jobinapp.mvp.model;

import com.parse.Parse;
import com.parse.ParseObject;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.Date;

import java.util.Calendar;

public class PaymentObject {

    private String paymentId;
    private String jobTitle;
    private String joberName;
    private String day;
    private String month;
    /**
     * Already formatted through the qtEuroStr string resource with the integer Price inserted, so
     * a Price of 25 is passed in as "25".
     */
    private String amount;


    private PaymentObject(String paymentId, String jobTitle, String joberName, String day,
                          String month, String amount) {
        this.paymentId = paymentId;
        this.jobTitle = jobTitle;
        this.joberName = joberName;
        this.day = day;
        this.month = month;
        this.amount = amount;
    }

    public static PaymentObject getPaymentInstance(ParseObject paymentObject) {

        // Uses the default Calendar, so day and month follow the device's time zone; a record
        // created on the 7th gives day "7".
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(paymentObject.getCreatedAt());

        // Title and name fall back to "noTitle" and "noName" when either the pointer or its field
        // is absent. Because has is checked first, getString is never called on a missing pointer.
        return new PaymentObject(paymentObject.getObjectId(),
                paymentObject.has("Job") && paymentObject.getParseObject("Job").has("Title")
                        ? paymentObject.getParseObject("Job").getString("Title") : "noTitle",
                paymentObject.has("Jober") && paymentObject.getParseObject("Jober").has("Name")
                        ? paymentObject.getParseObject("Jober").getString("Name") : "noName",
                String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH)),
                Date.getNameMonthShort(mCalendar),
                Parse.getApplicationContext().getString(R.string.qtEuroStr,
                        String.valueOf(paymentObject.getInt("Price"))));
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getJoberName() {
        return joberName;
    }

    public void setJoberName(String joberName) {
        this.joberName = joberName;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
