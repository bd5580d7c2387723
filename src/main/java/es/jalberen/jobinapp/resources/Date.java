/*
 * Formats dates for display as Spanish month names, fixed numeric dates, chat timestamps and
 * relative spans from Android DateUtils, and counts whole days between two dates. getFromDays
 * relies on daysFrom, which uses getDatePart to cut both dates to local midnight, so days are
 * counted by calendar day and not in 24-hour blocks. Apart from the public static dateFormat, each
 * method builds its own formatter on every call.
 */
package es.jalberen.jobinapp.resources;

import android.content.Context;
import android.text.format.DateUtils;

import es.jalberen.jobinapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Date {

    /**
     * The pattern gives a two-digit day, the full month name in the es-ES locale and a four-digit
     * year.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", new Locale("es", "ES"));

    /**
     * Any month outside JANUARY to DECEMBER returns "".
     */
    public static String getNameMonth(Calendar dateFact) {
        // Calendar.MONTH is zero-based, so the checks compare against the Calendar constants and
        // not 1 to 12; e.g. a date in March yields MARCH (2) and returns "Marzo".
        int month = dateFact.get(Calendar.MONTH);
        String nameOfMonth = "";
        if (month == Calendar.JANUARY) {
            nameOfMonth = "Enero";
        } else if (Calendar.FEBRUARY == month) {
            nameOfMonth = "Febrero";
        } else if (Calendar.MARCH == month) {
            nameOfMonth = "Marzo";
        } else if (Calendar.APRIL == month) {
            nameOfMonth = "Abril";
        } else if (Calendar.MAY == month) {
            nameOfMonth = "Mayo";
        } else if (Calendar.JUNE == month) {
            nameOfMonth = "Junio";
        } else if (Calendar.JULY == month) {
            nameOfMonth = "Julio";
        } else if (Calendar.AUGUST == month) {
            nameOfMonth = "Agosto";
        } else if (Calendar.SEPTEMBER == month) {
            nameOfMonth = "Septiembre";
        } else if (Calendar.OCTOBER == month) {
            nameOfMonth = "Octubre";
        } else if (Calendar.NOVEMBER == month) {
            nameOfMonth = "Noviembre";
        } else if (Calendar.DECEMBER == month) {
            nameOfMonth = "Diciembre";
        }
        return nameOfMonth;
    }

    /**
     * Upper-case three-letter Spanish abbreviations, using the same branches as getNameMonth: a
     * date in August gives "AGO", and a month outside JANUARY to DECEMBER keeps the initial "".
     */
    public static String getNameMonthShort(Calendar dateFact) {
        int month = dateFact.get(Calendar.MONTH);
        String nameOfMonth = "";
        if (month == Calendar.JANUARY) {
            nameOfMonth = "ENE";
        } else if (Calendar.FEBRUARY == month) {
            nameOfMonth = "FEB";
        } else if (Calendar.MARCH == month) {
            nameOfMonth = "MAR";
        } else if (Calendar.APRIL == month) {
            nameOfMonth = "ABR";
        } else if (Calendar.MAY == month) {
            nameOfMonth = "MAY";
        } else if (Calendar.JUNE == month) {
            nameOfMonth = "JUN";
        } else if (Calendar.JULY == month) {
            nameOfMonth = "JUL";
        } else if (Calendar.AUGUST == month) {
            nameOfMonth = "AGO";
        } else if (Calendar.SEPTEMBER == month) {
            nameOfMonth = "SEP";
        } else if (Calendar.OCTOBER == month) {
            nameOfMonth = "OCT";
        } else if (Calendar.NOVEMBER == month) {
            nameOfMonth = "NOV";
        } else if (Calendar.DECEMBER == month) {
            nameOfMonth = "DIC";
        }
        return nameOfMonth;
    }

    public static String getDateFormat(java.util.Date date) {
        // The pattern is fully numeric, so the fifth day of the third month prints as 05/03
        // followed by the four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
        return dateFormat.format(date);
    }

    public static String parserChatTime(java.util.Date dateMessage) {
        // today is cut back to local midnight, so a message from any earlier calendar day counts
        // as before today, even one sent a minute before midnight.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (dateMessage.before(today.getTime())) {
            // An earlier message shows day/month and time, e.g. the third of February at 09:07
            // prints as 3/02 09:07. A message from today, or a future time, shows only HH:mm.
            SimpleDateFormat fmt = new SimpleDateFormat("d/MM HH:mm",Locale.FRANCE);
            return fmt.format(dateMessage);
        } else {
            SimpleDateFormat fmt = new SimpleDateFormat("HH:mm",Locale.FRANCE);
            return fmt.format(dateMessage);
        }
    }

    public static String getTimeKindForm(java.util.Date date){
        // The span is measured from now with a resolution of seconds (e.g. "5 minutes ago"). For
        // older times DateUtils falls back to a numeric date with the year, as these flags
        // request.
        return String.valueOf(DateUtils.getRelativeTimeSpanString(
                date.getTime(), System.currentTimeMillis(),
                DateUtils.SECOND_IN_MILLIS,
                DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
    }

    public static String getFromDays (Context context, java.util.Date date ){
        // daysFrom(today, date) counts forward from date to today, so a past date gives a positive
        // count. A date later than today gives 0 and therefore reads as uploaded today.
        java.util.Date today = Calendar.getInstance().getTime();
        if (daysFrom(today, date) == 0){
            return context.getString(R.string.uploadedToday);
        }else {
            return context.getString(R.string.uploadedNDays, daysFrom(today, date));
        }
    }

    //HELPER
    private static Calendar getDatePart(java.util.Date date){
        // Calendar.getInstance uses the default time zone, so the truncation is to local midnight.
        Calendar cal = Calendar.getInstance();           // get calendar instance
        cal.setTime(date);                               // set cal to date
        cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
        cal.set(Calendar.MINUTE, 0);                 // set minute in hour
        cal.set(Calendar.SECOND, 0);                 // set second in minute
        cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second

        return cal;                                  // return the date part
    }

    /**
     * Steps toDate forward one day at a time until it is no longer before fromDate, which counts
     * calendar-day boundaries; e.g. from Monday 23:00 up to Wednesday 10:00 gives 2. Adding by
     * calendar day, and not by 86,400,000 ms, keeps the count right across daylight-saving
     * changes. The loop runs once per day, and any toDate on or after fromDate's day gives 0.
     */
    public static long daysFrom(java.util.Date fromDate, java.util.Date toDate){
        long inter = 0;
        Calendar cal1 = getDatePart(fromDate);           // get just the date part
        Calendar cal2 = getDatePart(toDate);             // get just the date part
        while(cal2.before(cal1)) {                        // while to < from
            cal2.add(Calendar.DAY_OF_MONTH, 1);  // increment to by a day
            inter++;
        }

        return inter;
    }

}
