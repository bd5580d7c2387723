/*
 * Shows a list of jobers, each row with a photo, a name and a medal that depends on the jober's
 * level. The list given to the constructor is held by reference and read on every call, so
 * getCount and getView reflect its current contents. getView inflates a row only when the list
 * view hands in no row to reuse. It stores the looked-up child views in a holder as the row's tag,
 * then rebinds every field for the given position.
 */
package es.jalberen.jobinapp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.mvp.model.JoberSelectedObject;
import es.jalberen.jobinapp.resources.Utils;

import java.util.ArrayList;

public class AdapterListCloseJob extends BaseAdapter {

    private Context mContext;
    private ArrayList<JoberSelectedObject> jobersList;

    public AdapterListCloseJob(Context mContext, ArrayList<JoberSelectedObject> jobersList) {
        this.mContext = mContext;
        this.jobersList = jobersList;
    }

    @Override
    public int getCount() {
        return jobersList.size();
    }

    @Override
    public JoberSelectedObject getItem(int i) {
        return jobersList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        ViewHolder holder;

        // A null view means there is no row to reuse, so a new one is inflated. Its children are
        // looked up once and the font is set once, since these stay with the row while it is
        // reused.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.list_item_jober_close_job, parent, false);

            holder = new ViewHolder();

            holder.contImage = view.findViewById(R.id.contImage);
            holder.imJober = view.findViewById(R.id.imJober);
            holder.imMedal = view.findViewById(R.id.imMedal);
            holder.tvName = view.findViewById(R.id.tvName);

            // CONFIGURAR FUENTE
            Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(),  "Hurme/Hurme-Regular.otf");
            holder.tvName.setTypeface(custom_font);
            
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // FOTO JOBER
        if(jobersList.get(i).getImageJober() != null){
            Picasso.get()
                    .load(jobersList.get(i).getImageJober())
                    .into(holder.imJober);
        } else {
            Picasso.get()
                    .load(R.drawable.ic_jober_default)
                    .into(holder.imJober);
        }

        holder.tvName.setText(jobersList.get(i).getNameJober());

        // ICONO MEDALLA
        switch(jobersList.get(i).getLevelJober()){
            case 1:
                holder.contImage.setBackground(null);
                holder.imMedal.setVisibility(View.GONE);
                break;

            case 2:
                holder.contImage.setBackground(Utils.getDrawableSrc(mContext, R.drawable.container_circular_silver));
                Picasso.get()
                        .load(R.drawable.ic_medal_silver)
                        .into(holder.imMedal);
                holder.imMedal.setVisibility(View.VISIBLE);
                break;

            case 3:
                holder.contImage.setBackground(Utils.getDrawableSrc(mContext, R.drawable.container_circular_gold));
                Picasso.get()
                        .load(R.drawable.ic_medal_gold)
                        .into(holder.imMedal);
                holder.imMedal.setVisibility(View.VISIBLE);
                break;
        }

        return view;
    }

    private class ViewHolder {
        private RelativeLayout contImage;
        private ImageView imJober, imMedal;
        private TextView tvName;
    }
}
