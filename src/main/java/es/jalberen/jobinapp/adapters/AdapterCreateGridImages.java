/*
 * Shows the images picked for a job in a grid, where an entry equal to "EMPTY_PHOTO" is drawn as
 * an add tile instead of a photo. Both kinds use the same holder class with different layouts.
 * Photos are loaded from local file paths, and a long press asks Create3Activity to confirm
 * deletion. Tapping the add tile starts the image picker for a result, so the context must be a
 * Create3Activity.
 */
package es.jalberen.jobinapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.getImage.GetImageActivity;
import es.jalberen.jobinapp.job.createJob.Create3Activity;
import es.jalberen.jobinapp.mvp.model.ItemClickListener;
import es.jalberen.jobinapp.resources.Constants;

import java.io.File;
import java.util.ArrayList;

public class AdapterCreateGridImages extends RecyclerView.Adapter<AdapterCreateGridImages.ImageHolder> {

    private Context mContext;
    /**
     * Local file paths of the chosen images, plus the "EMPTY_PHOTO" placeholder entry; the list is
     * the caller's, not a copy.
     */
    private ArrayList<String> imagesList;

    private final int TYPE_PHOTO = 0;
    private final int TYPE_EMPTY = 1;


    public AdapterCreateGridImages(Context context, ArrayList<String> imagesList) {

        this.mContext = context;
        this.imagesList = imagesList;

    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType){

            case TYPE_PHOTO:
                return new ImageHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_grid_image, parent, false));
            default:
                // The add tile reuses ImageHolder with its own layout; the holder still looks up
                // R.id.image in it.
                return new ImageHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_grid_create_image, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {

        // "EMPTY_PHOTO" marks the slot used to add a new image
        switch (imagesList.get(position)){

            case "EMPTY_PHOTO":
                return TYPE_EMPTY;
            default:
                return TYPE_PHOTO;
        }
    }


    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {

        // Only photo tiles load an image and take long presses. The delete prompt receives the
        // adapter position at press time, so it stays correct after earlier tiles are removed.
        if (holder.getItemViewType() == TYPE_PHOTO){

            Picasso.get().load(new File(imagesList.get(position))).into(holder.image);

            holder.image.setOnLongClickListener(view -> {
                ((Create3Activity)mContext).showPromptDelete(holder.getAdapterPosition());
                return true;
            });
        }

        // Every tile gets a tap listener, but taps on photo tiles do nothing. Only the add tile
        // launches GetImageActivity, under the REQUEST_IMAGES request code.
        holder.setClickListener((view, position1) -> {

                if (holder.getItemViewType() == TYPE_EMPTY){

                    Intent intent = new Intent(mContext, GetImageActivity.class);
                    ((Activity)mContext).startActivityForResult(intent, Constants.REQUEST_IMAGES);
                }
        });
    }


    /**
     * Shared holder for both tile kinds; it forwards whole-tile taps with the current adapter
     * position to the listener set in onBindViewHolder.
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
