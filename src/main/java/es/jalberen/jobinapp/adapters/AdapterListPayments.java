/*
 * Lists payments, one row per entry, with day, month, job title, jober name and amount as text.
 * Rows are reused through a holder kept in the view's tag. The child lookups and the regular font
 * are applied only when a row is first inflated, and the five texts are reset on every call so a
 * reused row never shows stale values.
 */
package es.jalberen.jobinapp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.mvp.model.PaymentObject;

import java.util.ArrayList;

public class AdapterListPayments extends BaseAdapter {

    private Context mContext;
    private ArrayList<PaymentObject> listPayments;

    public AdapterListPayments(Context mContext, ArrayList<PaymentObject> listPayments) {
        this.mContext = mContext;
        this.listPayments = listPayments;
    }

    @Override
    public int getCount() {
        return listPayments.size();
    }

    @Override
    public PaymentObject getItem(int i) {
        return listPayments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        /* PONEMOS EL HOLDER */
        ViewHolder holder;

        // A row is created only when the list view offers none to reuse; the same regular face is
        // loaded separately for each of the five text fields.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.list_item_payment, viewGroup, false);

            holder = new ViewHolder();

            // REFERENCIAMOS ELEMENTOS
            holder.tvDay = view.findViewById(R.id.tvDay);
            holder.tvMonth = view.findViewById(R.id.tvMonth);
            holder.tvTitle = view.findViewById(R.id.tvTitle);
            holder.tvJoberName = view.findViewById(R.id.tvJoberName);
            holder.tvAmount = view.findViewById(R.id.tvAmount);

            // CONFIGURAR FUENTE TITLE
            Typeface custom_font_title = Typeface.createFromAsset(mContext.getAssets(),  "Hurme/Hurme-Regular.otf");
            holder.tvTitle.setTypeface(custom_font_title);

            // CONFIGURAR FUENTE DAY
            Typeface custom_font_day = Typeface.createFromAsset(mContext.getAssets(),  "Hurme/Hurme-Regular.otf");
            holder.tvDay.setTypeface(custom_font_day);

            // CONFIGURAR FUENTE MONTH
            Typeface custom_font_month = Typeface.createFromAsset(mContext.getAssets(),  "Hurme/Hurme-Regular.otf");
            holder.tvMonth.setTypeface(custom_font_month);
            
            // CONFIGURAR FUENTE AMOUNT
            Typeface custom_font_amount = Typeface.createFromAsset(mContext.getAssets(),  "Hurme/Hurme-Regular.otf");
            holder.tvAmount.setTypeface(custom_font_amount);

            // CONFIGURAR FUENTE JOBERNAME
            Typeface custom_font_joberName = Typeface.createFromAsset(mContext.getAssets(),  "Hurme/Hurme-Regular.otf");
            holder.tvJoberName.setTypeface(custom_font_joberName);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        /* RELLENAMOS */
        holder.tvDay.setText(listPayments.get(i).getDay());
        holder.tvMonth.setText(listPayments.get(i).getMonth());
        holder.tvTitle.setText(listPayments.get(i).getJobTitle());
        holder.tvJoberName.setText(listPayments.get(i).getJoberName());
        holder.tvAmount.setText(listPayments.get(i).getAmount());

        return view;
    }

    private static class ViewHolder {

        private TextView tvDay, tvMonth, tvTitle, tvJoberName, tvAmount;
    }
}
