/*
 * Spinner adapter that shows each entry as a row with a text label and a flag image. The
 * constructor takes a pair of parallel arrays: the strings become the adapter's items, and the
 * integers are image resources read at the same position. Both the closed spinner and its
 * drop-down list go through getCustomView, so they look the same.
 */
package es.jalberen.jobinapp.resources;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.jalberen.jobinapp.R;

public class SpinnerAdapter extends ArrayAdapter<String> {

    private Context mContext;
    private String[] prefix;
    private Integer[] flags;

    /**
     * country.second must hold at least as many entries as country.first, since each row indexes
     * both arrays at the same position.
     */
    public SpinnerAdapter(Context mContext, Pair<String[], Integer[]> country) {

        super(mContext, R.layout.spinner_layout, R.id.tvSpinner, country.first);
        this.mContext = mContext;
        this.prefix = country.first;
        this.flags = country.second;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and the passed convertView is replaced, so rows
        // are never reused.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.spinner_layout, parent, false);

        TextView textView = convertView.findViewById(R.id.tvSpinner);
        textView.setText(prefix[position]);
        textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));

        ImageView imageView = convertView.findViewById(R.id.imSpinner);
        imageView.setImageResource(flags[position]);

        return convertView;
    }
}
