package es.jalberen.jobinapp.resources;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Pair;

import es.jalberen.jobinapp.R;

import java.util.Arrays;
import java.util.Locale;

public class Phone {

    private static String[] prefixList = {"+34", "+351", "+33"};
    private static Integer[] flagList = {R.drawable.ic_flag_spain, R.drawable.ic_flag_portugal, R.drawable.ic_flag_france};

    /**
     * Index 0 of both arrays is the detected country. Unknown countries keep Spain first.
     */
    public static Pair<String[], Integer[]> getFlags(Context context){
        switch (getCurrentLocale(context)){
            case "ES":
                break;
            case "PT":
                return switchCountry("+351", R.drawable.ic_flag_portugal);
            case "FR":
                return switchCountry("+33", R.drawable.ic_flag_france);
        }
        return new Pair<>(prefixList,
                flagList);
    }

    /**
     * prefix and flags are copies of the static arrays, so a swap leaves them in order for later
     * calls. The two arrays stay parallel.
     */
    private static Pair<String[], Integer[]> switchCountry(String country, int flag){
        String[] prefix = prefixList.clone();
        Integer[] flags = flagList.clone();
        swap(prefix, 0, Arrays.asList(prefix).indexOf(country));
        swap(flags, 0, Arrays.asList(flags).indexOf(flag));

        return new Pair<>(prefix,
                flags);
    }

    private static <T> void swap ( T a[], int i, int j ) {
        T t = a[i];
        a[i] = a[j];
        a[j] = t;
    }

    private static String getCurrentLocale(Context context){
        TelephonyManager tm =  (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkCountryIso = tm.getNetworkCountryIso();
        // Empty when no network is available. The configured locale is used instead.
        if (networkCountryIso.isEmpty()){
            return context.getResources().getConfiguration().locale.getCountry();
        }else {
            // network ISO codes come in lower case, the locale ones in upper case
            return networkCountryIso.toUpperCase(Locale.ROOT);
        }
    }

}
