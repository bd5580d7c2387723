/*
 * Shows reviews in a RecyclerView, one recycler_item_review row per ReviewJoberObject.
 * onCreateViewHolder inflates a row, and its holder looks up the row's views once.
 * onBindViewHolder sets the fonts, fills in the reviewer, date, job name, stars and text, and
 * shows the answer block only when the answer is neither null nor empty.
 */
package es.jalberen.jobinapp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.mvp.model.ReviewJoberObject;

import java.util.ArrayList;

/*
    Adaptador de las valoraciones de los jobers
 */

public class AdapterJoberReview extends RecyclerView.Adapter<AdapterJoberReview.ReviewJoberHolder>
{
    /**
     * Used only to load font assets; rows are inflated with the parent's context.
     */
    private Context mContext;

    // Contenido -------------------------------------------------------------------------------------------------------------------------------------------------------------------

    private ArrayList<ReviewJoberObject> reviewsList;

    // View Holders ----------------------------------------------------------------------------------------------------------------------------------------------------------------

    class ReviewJoberHolder extends RecyclerView.ViewHolder
    {
        private TextView tvNameJober;
        private TextView tvDayReview;

        private TextView  tvNameJob;
        private RatingBar ratingBarJob;
        private TextView  tvTextReview;

        private LinearLayout contAnswer;

        private TextView tvAnswer1;
        private TextView tvAnswer2;

        /**
         * Looks up every view once per row, so binding does not search the view tree again.
         */
        ReviewJoberHolder(View itemView)
        {
            super(itemView);
            tvNameJober   = itemView.findViewById(R.id.tvNameJober);
            tvDayReview   = itemView.findViewById(R.id.tvDayReview);
            tvNameJob     = itemView.findViewById(R.id.tvNameJob);
            ratingBarJob  = itemView.findViewById(R.id.ratingBarJob);
            tvTextReview  = itemView.findViewById(R.id.tvTextReview);
            contAnswer    = itemView.findViewById(R.id.contAnswer);
            tvAnswer1     = itemView.findViewById(R.id.tvAnswer1);
            tvAnswer2     = itemView.findViewById(R.id.tvAnswer2);
        }
    }

    // Constructor -----------------------------------------------------------------------------------------------------------------------------------------------------------------

    public AdapterJoberReview(Context mContext, ArrayList<ReviewJoberObject> reviewsList)
    {
        this.mContext = mContext;
        // Kept by reference; getItemCount and onBindViewHolder read the caller's current list.
        this.reviewsList = reviewsList;
    }

    // Overrides -------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public int getItemCount()
    {
        // An empty list gives zero rows.
        return reviewsList.size();
    }

    @Override
    public ReviewJoberHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_review, parent, false);

        return new ReviewJoberHolder(itemView);
    }

    /*
        Mostrar cada valoración y, si la hay, su respuesta
     */

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(ReviewJoberHolder holder, int position)
    {
        // Both typefaces are loaded from assets on every bind.
        Typeface hurme = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");

        holder.tvNameJob.setTypeface(hurme);
        holder.tvAnswer1.setTypeface(hurme);

        Typeface hurmeMedium = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");

        holder.tvNameJober.setTypeface(hurmeMedium);
        holder.tvDayReview.setTypeface(hurmeMedium);
        holder.tvTextReview.setTypeface(hurmeMedium);
        holder.tvAnswer2.setTypeface(hurmeMedium);

        holder.tvNameJob.setText(reviewsList.get(position).getNameJob());
        holder.tvNameJober.setText(reviewsList.get(position).getNameUser());
        holder.tvDayReview.setText(reviewsList.get(position).getDayReview());
        // Sets the RatingBar to the review's star value.
        holder.ratingBarJob.setRating(reviewsList.get(position).getStarsReview());
        holder.tvTextReview.setText(reviewsList.get(position).getTextReview());

        // A null answer and an empty answer both hide the block. Hiding it in the else branch
        // stops a recycled row from keeping the previous review's answer.
        if(reviewsList.get(position).getTextReviewAnswer() != null && !reviewsList.get(position).getTextReviewAnswer().equals(""))
        {
            holder.contAnswer.setVisibility(View.VISIBLE);
            holder.tvAnswer2.setText(reviewsList.get(position).getTextReviewAnswer());
        }
        else
            holder.contAnswer.setVisibility(View.GONE);
    }
}
