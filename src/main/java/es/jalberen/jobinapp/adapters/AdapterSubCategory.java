/*
 * Shows Parse category objects in a RecyclerView, each item holding two texts read from the
 * object's DefaultTitle and Type fields. The holder looks up both text views once when created,
 * and onBindViewHolder sets their font and text for the bound position.
 */
package es.jalberen.jobinapp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;

import es.jalberen.jobinapp.R;

import java.util.ArrayList;

public class AdapterSubCategory extends RecyclerView.Adapter<AdapterSubCategory.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so the count and binding follow the caller's list; changes still need a
     * notify call on the adapter before the RecyclerView redraws.
     */
    private ArrayList<ParseObject> categorysList;

    public AdapterSubCategory(Context mContext, ArrayList<ParseObject> categorysList) {
        this.mContext = mContext;
        this.categorysList = categorysList;
    }

    @Override
    public int getItemCount() {
        return categorysList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_detail_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // FUENTES
        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        holder.tvCategory1.setTypeface(custom_font);
        Typeface custom_font2 = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        holder.tvCategory2.setTypeface(custom_font2);

        // CARGAMOS TEXTOS
        holder.tvCategory1.setText(categorysList.get(position).getString("DefaultTitle"));
        holder.tvCategory2.setText(categorysList.get(position).getString("Type"));
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCategory1;
        private TextView tvCategory2;


        ViewHolder(View itemView) {
            super(itemView);

            tvCategory1 = itemView.findViewById(R.id.tvCategory1);
            tvCategory2 = itemView.findViewById(R.id.tvCategory2);

        }
    }
}
