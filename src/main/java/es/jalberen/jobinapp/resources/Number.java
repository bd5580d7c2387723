/*
 * Numeric helpers for prices, percentages, parsing and review averages.
 */
package es.jalberen.jobinapp.resources;

import java.util.Locale;

public class Number {


    public static String calculateIVAString (double price){
        // Adds 21% and rounds to whole units, e.g. 100 gives "121".
        return String.format(Locale.FRANCE, "%.0f", price * 1.21);
    }

    public static double round2Dec (double number){
        // Rounds to two decimals, e.g. 1.006 becomes 100.6, then 101, and then 1.01.
        return Math.round(number*100.0)/100.0;
    }

    public static Integer getInteger(String number){
        int numberInt = 0;
        try {
            // Null or unparseable input gives 0.
            numberInt = Integer.parseInt(number);
        } catch (NumberFormatException mE) {
            mE.printStackTrace();
        }
        return numberInt;
    }

    public static double calcularPorcentaje (double price, int percent){
        return price /100 * percent;
    }

    public static float calculateAverageReview (int sum, int numberOfReviews){
        // Because the division is done in float, a numberOfReviews of 0 gives NaN or Infinity and
        // no exception.
        return (float) sum /numberOfReviews;
    }

}
