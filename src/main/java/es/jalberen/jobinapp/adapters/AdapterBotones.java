/*
 * Fills a RecyclerView with a row per VerticalObject, each showing a label and an icon drawn from
 * parallel arrays, and turns a tap into a job-creation activity started for a result. The caller's
 * list is held by reference and rewritten in place by filter(), while originalItems keeps a
 * snapshot taken at construction to restore or re-filter from. Each bind attaches a fresh
 * ItemClickListener, which VerticalHolder calls with the row's adapter position at tap time. The
 * activity chosen depends only on that position: 0 and 1 open Create1_1Activity, and 2 opens
 * Create2Activity.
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

import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.job.createJob.Create1_1Activity;
import es.jalberen.jobinapp.job.createJob.Create2Activity;
import es.jalberen.jobinapp.mvp.model.ItemClickListener;
import es.jalberen.jobinapp.mvp.model.VerticalObject;
import es.jalberen.jobinapp.resources.Constants;

import java.util.ArrayList;

/**
 * Shows one row per entry in verticalList. Row i takes its icon from icons[i], its label
 * from names[i] and its click data from verticalList, so both arrays must be at least as
 * long as the unfiltered list.
 */
public class AdapterBotones extends RecyclerView.Adapter<AdapterBotones.MainViewHolder> {
    /**
     * Must be an Activity, because taps cast it to start activities for a result.
     */
    private Context mContext;
    private ArrayList<VerticalObject> verticalList;
    private Integer[] icons;
    private String[] names;
    /**
     * Copied once in the constructor, so later filtering always starts from the list as first
     * passed in.
     */
    private ArrayList<VerticalObject> originalItems;
    /**
     * Read only when the row at position 2 is tapped.
     */
    private String thirdVerticalId,thirdVerticalType;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_VERTICAL = 0;
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_SPACE = 2;


    public AdapterBotones(Context mContext, ArrayList<VerticalObject> verticalList, Integer[] icons,
                          String[] names,String thirdVerticalId,String thirdVerticalType) {
        this.mContext = mContext;
        this.verticalList = verticalList;
        this.icons = icons;
        this.names = names;
        this.thirdVerticalId = thirdVerticalId;
        this.thirdVerticalType = thirdVerticalType;
        originalItems = new ArrayList<>();
        originalItems.addAll(verticalList);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType gives TYPE_VERTICAL for every position, so this switch builds a
        // VerticalHolder for each row.
        MainViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_CATEGORY:
                viewHolder = new CategoryHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.recycler_item_create_1_category, parent, false));
                break;
            case TYPE_VERTICAL:
                viewHolder = new VerticalHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.recycler_item_create_1_vertical, parent, false));
                break;
            default:
                viewHolder = new MainViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.recycler_item_create_1_space, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // The font is loaded from assets again on every bind.
        final Typeface font = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        switch (holder.getItemViewType()) {

            case TYPE_CATEGORY:
                CategoryHolder categoryHolder = (CategoryHolder) holder;
                categoryHolder.tvCategory.setTypeface(font);
                categoryHolder.tvCategory.setText(verticalList.get(position).getType());
                break;

            case TYPE_VERTICAL:
                final VerticalHolder verticalHolder = (VerticalHolder) holder;
                verticalHolder.tvNameVertical.setTypeface(font);
                // names and icons are indexed by the row's position in the current, possibly
                // filtered, list.
                verticalHolder.tvNameVertical.setText(names[position]);
                //Picture
                Picasso.get().load(icons[position]).into(verticalHolder.iconVertical);

                // A new listener replaces the previous one each time a recycled holder is rebound.
                verticalHolder.setClickListener(new ItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // This position comes from getAdapterPosition at tap time and hides the
                        // bind-time parameter. A value outside 0 to 2, including RecyclerView's
                        // no-position value of -1, matches no case and starts nothing.
                        switch (position){
                            case 0:
                                Intent primerBoton = new Intent(mContext, Create1_1Activity.class);
                                primerBoton.putExtra("VERTICAL_ID", verticalList.get(position).getIdVertical());
                                primerBoton.putExtra("VERTICAL_TYPE", verticalList.get(position).getType());
                                // The "tipo" extra tells the two Create1_1Activity launches apart:
                                // "1" here and "2" for the second row.
                                primerBoton.putExtra("tipo","1");
                                ((Activity)mContext).startActivityForResult(primerBoton, Constants.REQUEST_JOB_CREATE);
                                break;

                            case 1:
                                Intent segundoBoton = new Intent(mContext, Create1_1Activity.class);
                                segundoBoton.putExtra("VERTICAL_ID", verticalList.get(position).getIdVertical());
                                segundoBoton.putExtra("VERTICAL_TYPE", verticalList.get(position).getType());
                                segundoBoton.putExtra("tipo","2");
                                ((Activity)mContext).startActivityForResult(segundoBoton, Constants.REQUEST_JOB_CREATE);
                                break;

                            case 2:
                                Log.d("boton",thirdVerticalId);
                                Log.d("boton2",thirdVerticalId);
                                Intent tercerBoton = new Intent(mContext, Create2Activity.class);
                                tercerBoton.putExtra("VERTICAL_ID", verticalList.get(position).getIdVertical());
                                tercerBoton.putExtra("VERTICAL_TYPE", verticalList.get(position).getType());
                                // putExtra with an existing key replaces its value, so
                                // Create2Activity receives the constructor's third vertical id and
                                // type, not those of verticalList at position 2.
                                tercerBoton.putExtra("VERTICAL_ID", thirdVerticalId);
                                tercerBoton.putExtra("VERTICAL_TYPE", thirdVerticalType);
                                ((Activity)mContext).startActivityForResult(tercerBoton, Constants.REQUEST_JOB_CREATE);
                                break;
                        }
                    }
                });

                break;

        }
    }

    @Override
    public int getItemCount() {

        // The row count follows verticalList, so filtering never leaves a row without its click
        // data.
        return verticalList.size();
    }

    @Override
    public int getItemViewType(int position) {

        return TYPE_VERTICAL;
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class CategoryHolder extends MainViewHolder {
        private TextView tvCategory;

        CategoryHolder(View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tvCategory);
        }
    }

    /**
     * Forwards taps on the whole row to the listener set during binding; a tap before
     * setClickListener is called would hit a null listener.
     */
    private class VerticalHolder extends MainViewHolder implements View.OnClickListener {

        private ImageView iconVertical;
        private TextView tvNameVertical;
        private ItemClickListener clickListener;

        VerticalHolder(View itemView) {
            super(itemView);
            tvNameVertical = itemView.findViewById(R.id.tvNameVertical);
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

    public void filter(String query) {
        // An empty query restores every original item, in its original order.
        if (query.length() == 0) {
            verticalList.clear();
            verticalList.addAll(originalItems);
        } else {
            // Both SDK branches apply the same test, so the Android version does not change the
            // result.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                verticalList.clear();
                for(int i=0;i<originalItems.size();i++) {
                    // Only the type is lowercased; the query is matched as given. For example,
                    // "ab" matches the type "Abc", but "Ab" matches nothing.
                    if (originalItems.get(i).getType().toLowerCase().contains(query)) {
                        verticalList.add(originalItems.get(i));
                        Log.d("v",originalItems.get(i).getType());
                    }
                }
            }else{
                verticalList.clear();

                for(int i=0;i<originalItems.size();i++) {
                    if (originalItems.get(i).getType().toLowerCase().contains(query)) {
                        verticalList.add(originalItems.get(i));
                        Log.d("v",originalItems.get(i).getType());
                    }
                }
            }
        }
        // Every row is rebound, so each label, icon and listener follows its new position.
        notifyDataSetChanged();
    }
}
