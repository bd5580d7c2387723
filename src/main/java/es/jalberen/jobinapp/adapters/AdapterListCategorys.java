/*
 * Lists category ParseObjects in an adapter-backed view, one recycler_item_create_category row
 * each, showing each object's "Type" string. getView inflates a row only when no recycled view is
 * passed in, keeps a ViewHolder in the row's tag, and reuses it on later calls, so only the text
 * changes with position.
 */
package es.jalberen.jobinapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.parse.ParseObject;

import es.jalberen.jobinapp.R;

import java.util.ArrayList;

/*
    Listado de las categorías en CreateJob
 */

public class AdapterListCategorys extends BaseAdapter
{
    private Context mContext;
    private ArrayList<ParseObject> categorysList;

    public AdapterListCategorys(Context mContext, ArrayList<ParseObject> categorysList)
    {
        this.mContext = mContext;

        this.categorysList = categorysList;
    }

    @Override
    public int getCount()
    {
        return categorysList.size();
    }

    @Override
    public ParseObject getItem(int position)
    {
        // Returns the ParseObject itself, so a caller handling a selection can read any of its
        // fields.
        return categorysList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every position reports id 0, so the id cannot tell categories apart.
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View v, ViewGroup parent)
    {
        final ViewHolder holder;

        // The font is set only when a row is first built; recycled rows keep it.
        if(v == null)
        {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = inflater.inflate(R.layout.recycler_item_create_category, parent, false);

            holder = new ViewHolder();

            holder.tvCategory = v.findViewById(R.id.tvCategory);

            Typeface roboto = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
            holder.tvCategory.setTypeface(roboto);

            v.setTag(holder);
        }
        else
            holder = (ViewHolder) v.getTag();

        // The category text is the only thing that depends on position.
        holder.tvCategory.setText(categorysList.get(position).getString("Type"));

        return v;
    }

    private static class ViewHolder
    {
        private TextView tvCategory;
    }
}
