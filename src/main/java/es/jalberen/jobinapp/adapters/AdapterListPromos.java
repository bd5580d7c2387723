/*
 * Shows a list of promotions mixed with header rows in one list, telling items apart by their
 * object id: an item with no id is a header, any other is a promo. getItemViewType makes that
 * choice and getViewTypeCount declares two types, so the list view reuses promo rows only for
 * promos and header rows only for headers. Promo rows get their texts and colours rebound on every
 * call. Header rows are only inflated, given their font and tagged.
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
import es.jalberen.jobinapp.mvp.model.PromoObject;

import java.util.ArrayList;

public class AdapterListPromos extends BaseAdapter {

    private Context mContext;
    private ArrayList<PromoObject> dataPromos;

    /**
     * Type values handed to the list view must lie between 0 and getViewTypeCount() minus one,
     * which is why they are 0 and 1.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_HEADER = 1;

    public AdapterListPromos(Context mContext, ArrayList<PromoObject> dataPromos) {
        this.mContext = mContext;
        this.dataPromos = dataPromos;
    }

    @Override
    public int getCount() {
        return dataPromos.size();
    }

    @Override
    public PromoObject getItem(int i) {
        return dataPromos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Because the list view recycles rows per type, a non-null view reaching a branch was
        // built by that same branch, so its tag holds the matching holder for the cast.
        int type = getItemViewType(i);

        switch (type) {
            case TYPE_NORMAL:

                PromoHolder holderItem;

                // The bold face goes on the title and the regular face on the subtitle and time,
                // set once per new row.
                if (view == null) {
                    LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = vi.inflate(R.layout.list_item_promo, viewGroup, false);

                    holderItem = new PromoHolder();

                    // REFERENCIAMOS ELEMENTOS
                    holderItem.tvTitle = view.findViewById(R.id.tvTitle);
                    holderItem.tvSubtitle = view.findViewById(R.id.tvSubtitle);
                    holderItem.tvTime = view.findViewById(R.id.tvTime);

                    // CONFIGURAR FUENTES
                    Typeface custom_font_items_title = Typeface.createFromAsset(mContext.getAssets(),  "Hurme/Hurme-Bold.otf");
                    holderItem.tvTitle.setTypeface(custom_font_items_title);

                    Typeface custom_font_items = Typeface.createFromAsset(mContext.getAssets(),  "Hurme/Hurme-Regular.otf");
                    holderItem.tvSubtitle.setTypeface(custom_font_items);
                    holderItem.tvTime.setTypeface(custom_font_items);


                    view.setTag(holderItem);
                } else {
                    holderItem = (PromoHolder) view.getTag();
                }

                // Expired promos, marked by the time text "Caducada", are shown in grey; the
                // others use the normal colours. This is decided on every bind, as rows are reused.
                if(dataPromos.get(i).getTimeString().equals("Caducada")){
                    holderItem.tvTitle.setTextColor(mContext.getResources().getColor(R.color.silver));
                    holderItem.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.silver));
                } else {
                    holderItem.tvTitle.setTextColor(mContext.getResources().getColor(R.color.blueDark));
                    holderItem.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.blackJobin));
                }

                // RELLENAMOS
                holderItem.tvTitle.setText(dataPromos.get(i).getTitle());
                holderItem.tvSubtitle.setText(dataPromos.get(i).getSubTitle());
                holderItem.tvTime.setText(dataPromos.get(i).getTimeString());

                break;

            // A header row is set up only when inflated; a reused header row is returned as it is,
            // and no text is written to it here.
            case TYPE_HEADER:

                HeaderHolder holderHeader;

                if (view == null) {
                    LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = vi.inflate(R.layout.list_item_promo_header, viewGroup, false);

                    holderHeader = new HeaderHolder();

                    // REFERENCIAMOS ELEMENTOS
                    holderHeader.tvHeader = view.findViewById(R.id.tvHeader);

                    // CONFIGURAR FUENTES
                    Typeface custom_font_header = Typeface.createFromAsset(mContext.getAssets(),  "Hurme/Hurme-Regular.otf");
                    holderHeader.tvHeader.setTypeface(custom_font_header);

                    view.setTag(holderHeader);
                }

                break;
        }

        return view;
    }

    private class HeaderHolder {
        private TextView tvHeader;
    }

    private class PromoHolder {
        private TextView tvTitle, tvSubtitle, tvTime;
    }

    @Override
    public int getItemViewType(int position) {
        if (dataPromos.get(position).getObjectId() == null) {
            return TYPE_HEADER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


}
