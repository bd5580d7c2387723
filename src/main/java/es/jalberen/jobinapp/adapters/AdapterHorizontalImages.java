/*
 * Shows a list of image references in a horizontal strip, loading each one with Picasso. Tapping
 * an image opens ImageActivity with the whole list and the tapped index. The adapter keeps the
 * caller's list rather than a copy and reads it on every bind.
 */
package es.jalberen.jobinapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.image.ImageActivity;
import es.jalberen.jobinapp.mvp.model.ItemClickListener;

import java.util.ArrayList;

public class AdapterHorizontalImages extends RecyclerView.Adapter<AdapterHorizontalImages.ImageHolder> {

    private Context mContext;
    private ArrayList<String> photosList;


    public AdapterHorizontalImages(Context context, ArrayList<String> photosList) {

        this.mContext = context;
        this.photosList = photosList;

    }

    @Override
    public int getItemCount() {
        return photosList.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ImageHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_horizontal_image, parent, false));

    }


    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {

        // Each entry is passed to Picasso as a string; the bound position is used only here, for
        // loading.
        Picasso.get().load(photosList.get(position)).into(holder.image);

        // The listener's own position parameter hides the bind-time one. It holds the adapter
        // position at tap time, and that index is sent under "POSITION" together with the full
        // list under "URL".
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(mContext, ImageActivity.class);
                intent.putExtra("URL", photosList);
                intent.putExtra("POSITION", position);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * The holder caches the image view and forwards whole-item taps, with getAdapterPosition, to
     * the listener. That listener must be set before a tap, and onBindViewHolder sets it on every
     * bind.
     */
    class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView image;
        private ItemClickListener clickListener;

        ImageHolder(View itemView) {
            super(itemView);


            image = itemView.findViewById(R.id.image);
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

}
