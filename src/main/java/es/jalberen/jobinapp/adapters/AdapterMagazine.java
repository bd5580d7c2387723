/*
 * Feeds blog posts into a RecyclerView, each item showing an image, a title and a subtitle, and
 * opens a detail screen when an item is tapped. onCreateViewHolder builds a holder that looks up
 * its views and listens for taps on the whole item. onBindViewHolder sets fonts, loads the image,
 * fills the texts and gives the holder a listener. A tap goes from the holder's onClick to that
 * listener, which reads the post id at the tapped position and starts the detail activity for a
 * result.
 */
package es.jalberen.jobinapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.magazine.MagazineDetailsActivity;
import es.jalberen.jobinapp.mvp.model.BlogMainObject;
import es.jalberen.jobinapp.mvp.model.ItemClickListener;
import es.jalberen.jobinapp.resources.Constants;

import java.util.List;

public class AdapterMagazine extends RecyclerView.Adapter<AdapterMagazine.BlogItemHolder> {

    private List<BlogMainObject> listBlogs;
    private Context mContext;

    public AdapterMagazine(List<BlogMainObject> listBlogs, Context mContext) {
        this.listBlogs = listBlogs;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return listBlogs.size();
    }

    @NonNull
    @Override
    public BlogItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHolder = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_blog_main, parent, false);
        return new BlogItemHolder(viewHolder);
    }

    @Override
    public void onBindViewHolder(BlogItemHolder holder, int position) {

        // CONFIGURAR FUENTE
        Typeface custom_font_title = Typeface.createFromAsset(mContext.getAssets(),  "Hurme/Hurme-Bold.otf");
        holder.tvTitle.setTypeface(custom_font_title);
        Typeface custom_font_subtitle = Typeface.createFromAsset(mContext.getAssets(),  "Hurme/Hurme-Regular.otf");
        holder.tvSubtitle.setTypeface(custom_font_subtitle);

        // CARGAMOS IMAGEN
        Picasso.get()
                .load(listBlogs.get(position).getImage())
                .into(holder.imBlog);

        // CARGAMOS TEXTOS
        holder.tvTitle.setText(listBlogs.get(position).getTitle());
        holder.tvSubtitle.setText(listBlogs.get(position).getSubtitle());

        // CLICK LISTENER
        holder.setClickListener((view, pos) -> {
            Intent i = new Intent(mContext, MagazineDetailsActivity.class);
            i.putExtra("POST_ID", listBlogs.get(pos).getIdPost());
            ((Activity)mContext).startActivityForResult(i, Constants.REQUEST_POST);
        });
    }


    class BlogItemHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private ImageView imBlog;
        private TextView tvTitle, tvSubtitle;

        private ItemClickListener itemClickListener;

        // CLICK LISTENER
        void setClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        BlogItemHolder(@NonNull View itemView) {
            super(itemView);

            imBlog = itemView.findViewById(R.id.imBlog);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubtitle = itemView.findViewById(R.id.tvSubtitle);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The holder's current adapter position is used. RecyclerView reports -1 while the
            // holder is unbound or a change is pending, and then the tap is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                itemClickListener.onClick(view, getAdapterPosition());
        }
    }

}
