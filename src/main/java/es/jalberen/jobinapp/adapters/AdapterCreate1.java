/*
 * Lists job verticals for the first step of job creation, mixing tappable vertical rows with
 * category header rows and spacer rows, and filters them by a search string. The constructor takes
 * a snapshot of the initial rows, and filter rebuilds the displayed list from that snapshot before
 * notifying the view. Tapping a vertical records a tracking event, then starts either the category
 * picker or the next creation step for a result, which relies on the context being an Activity.
 */
package es.jalberen.jobinapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.job.createJob.CategoryActivity;
import es.jalberen.jobinapp.job.createJob.Create2Activity;
import es.jalberen.jobinapp.mvp.model.ItemClickListener;
import es.jalberen.jobinapp.mvp.model.VerticalObject;
import es.jalberen.jobinapp.resources.Categorys;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.ArrayList;

public class AdapterCreate1 extends RecyclerView.Adapter<AdapterCreate1.MainViewHolder> {

    private Context mContext;
    /**
     * The displayed rows. This is the same list object the caller passed in, so filter's clear and
     * refill also change the caller's list.
     */
    private ArrayList<VerticalObject> verticalList;
    /**
     * Copy of the rows as they were at construction. It is the source for every filter call, so
     * later changes to the caller's list are not picked up.
     */
    private ArrayList<VerticalObject> originalItems;
    /**
     * Public view-type codes: vertical rows, category headers and spacers.
     */
    public static final int TYPE_VERTICAL = 0;
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_SPACE = 2;


    public AdapterCreate1(Context context, ArrayList<VerticalObject> verticalList) {

        this.mContext = context;
        this.verticalList = verticalList;

        originalItems = new ArrayList<>();
        originalItems.addAll(this.verticalList);
    }

    @Override
    public int getItemCount() {
        return verticalList.size();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType){

            case TYPE_VERTICAL:
                return new VerticalHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_create_1_vertical, parent, false));
            case TYPE_CATEGORY:
                return new CategoryHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_create_1_category, parent, false));
            // Spacers, and any other code, get a plain MainViewHolder with the spacer layout, and
            // onBindViewHolder binds nothing to it.
            default:
                return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_create_1_space, parent, false));
        }
    }

    /**
     * Rebuilds the displayed rows from the snapshot. An empty query restores every row. Otherwise
     * a row stays when its lowercased type contains the query; the query itself is not lowercased.
     * For example "plumbing" keeps a row typed "Plumbing". Header rows are matched the same way,
     * and a spacer's empty type contains no non-empty query, so spacers drop out whenever a filter
     * is active.
     */
    public void filter(String charText) {

        if (charText.length() == 0) {

            this.verticalList.clear();
            this.verticalList.addAll(this.originalItems);

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                this.verticalList.clear();

                for (int i = 0; i < originalItems.size(); i++) {
                    if (originalItems.get(i).getType().toLowerCase().contains(charText)) {

                        this.verticalList.add(originalItems.get(i));
                        Log.d("v",originalItems.get(i).getType());
                    }
                }
            }else {

                this.verticalList.clear();

                for (int i = 0; i < originalItems.size(); i++) {
                    if (originalItems.get(i).getType().toLowerCase().contains(charText)) {

                        this.verticalList.add(originalItems.get(i));
                        Log.d("v",originalItems.get(i).getType());
                    }
                }
            }

        }
        // The whole list may have changed, so a full data-set change is signalled.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // "CATEGORY" rows are section headers; an empty type marks a spacer row
        if (verticalList.get(position).getIdVertical().equals("CATEGORY")){

            // A CATEGORY row with any non-empty type is a header and shows that type as its label.
            if (verticalList.get(position).getType().isEmpty()){
                return TYPE_SPACE;
            }
            return TYPE_CATEGORY;
        }
        return TYPE_VERTICAL;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {

        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");

        // Spacer rows need no binding and fall through the switch.
        switch (holder.getItemViewType()){

            case TYPE_VERTICAL:
                final VerticalHolder verticalHolder = (VerticalHolder) holder;
                verticalHolder.tvNameVertical.setTypeface(font);
                verticalHolder.tvNameVertical.setText(verticalList.get(position).getType());
                Picasso.get().load(verticalList.get(position).getIconVertical()).into(verticalHolder.iconVertical);
                // The listener is reinstalled on each bind and reads the row at the position
                // tapped. The tracking event records whether a user is logged in and which
                // vertical was picked. If Categorys.hasCategory reports subcategories, the
                // category picker opens, with the vertical id sent as both VERTICAL_ID and
                // SUB_VERTICAL_ID. Otherwise the flow goes straight to Create2Activity. Both cases
                // use the REQUEST_JOB_CREATE request code.
                verticalHolder.setClickListener(new ItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {

                        if (ParseUser.getCurrentUser() != null){
                            Mixpanel.trackMixpanel(mContext, "Paso 1 completado", "With","User","Vertical",verticalList.get(position).getType());
                        }else {
                            Mixpanel.trackMixpanel(mContext, "Paso 1 completado", "With","No User","Vertical",verticalList.get(position).getType());
                        }
                        if (Categorys.hasCategory(verticalList.get(position).getIdVertical())){
                            Intent intent = new Intent(mContext, CategoryActivity.class);
                            intent.putExtra("VERTICAL_ID",verticalList.get(position).getIdVertical());
                            intent.putExtra("SUB_VERTICAL_ID",verticalList.get(position).getIdVertical());
                            intent.putExtra("VERTICAL_TYPE",verticalList.get(position).getType());
                            ((Activity) mContext).startActivityForResult(intent, Constants.REQUEST_JOB_CREATE);
                        }else {
                            Intent intent = new Intent(mContext, Create2Activity.class);
                            intent.putExtra("VERTICAL_ID",verticalList.get(position).getIdVertical());
                            intent.putExtra("VERTICAL_TYPE",verticalList.get(position).getType());
                            ((Activity) mContext).startActivityForResult(intent, Constants.REQUEST_JOB_CREATE);
                        }
                    }
                });
                break;

            case TYPE_CATEGORY:
                CategoryHolder categoryHolder = (CategoryHolder) holder;
                categoryHolder.tvCategory.setTypeface(font);
                categoryHolder.tvCategory.setText(verticalList.get(position).getType());
                break;
        }
    }


    /**
     * Only this holder wires up tap handling; the base MainViewHolder has none, so header and
     * spacer rows ignore taps. setClickListener must run before a tap, and onBindViewHolder does
     * that for every vertical row.
     */
    private class VerticalHolder extends MainViewHolder implements View.OnClickListener{

        private TextView tvNameVertical;
        private ImageView iconVertical;
        private ItemClickListener clickListener;

        VerticalHolder(View itemView) {
            super(itemView);

            tvNameVertical =  itemView.findViewById(R.id.tvNameVertical);
            iconVertical = itemView.findViewById(R.id.iconVertical);
            itemView.setOnClickListener(this);
        }

        void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            clickListener.onClick(view, getAdapterPosition());
        }
    }


    private class CategoryHolder extends MainViewHolder{

        private TextView tvCategory;

        CategoryHolder(View itemView) {
            super(itemView);

            tvCategory= itemView.findViewById(R.id.tvCategory);
        }
    }

    /**
     * Minimal base holder, used directly for spacer rows and extended by the other two holders.
     */
    class MainViewHolder extends RecyclerView.ViewHolder{

        MainViewHolder(View itemView) {
            super(itemView);
        }

    }


}
