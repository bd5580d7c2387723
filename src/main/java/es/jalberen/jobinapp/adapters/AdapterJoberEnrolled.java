/*
 * Fills a RecyclerView with the people enrolled in a job, and each item becomes one of three kinds
 * of row: a visible jober, a hidden jober, or an empty slot. getItemViewType picks the kind from
 * the item's flags. onCreateViewHolder builds a matching holder over the same row layout, and
 * onBindViewHolder styles that shared layout differently for each kind. All holders extend
 * MainViewHolder, which sends row taps to a listener set during binding. A tap on a visible jober
 * opens the jober profile for a result, a tap on a hidden jober shows a prompt, and a tap on an
 * empty slot does nothing.
 */
package es.jalberen.jobinapp.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.home.fragment.OpenJobFragment;
import es.jalberen.jobinapp.mvp.model.ItemClickListener;
import es.jalberen.jobinapp.mvp.model.JoberEnrolledObject;
import es.jalberen.jobinapp.profile.ProfileJoberActivity;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.Utils;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.ArrayList;

/*
    Adaptador de joberEnroleds
 */

public class AdapterJoberEnrolled extends RecyclerView.Adapter<AdapterJoberEnrolled.MainViewHolder>
{
    /**
     * Used to inflate rows, load fonts, strings and drawables, and, when fragment is null, as the
     * Activity that launches the profile screen.
     */
    private Context mContext;

    // Contenido -------------------------------------------------------------------------------------------------------------------------------------------------------------------

    private ArrayList<JoberEnrolledObject> jobersEnrolledList;

    /**
     * May be null; when set, the profile screen is started from it so the result reaches that
     * fragment.
     */
    private OpenJobFragment fragment;

    // View Holders ----------------------------------------------------------------------------------------------------------------------------------------------------------------

    private class JoberInHolder extends MainViewHolder
    {
        /**
         * Circle behind the picture; its background shows the jober's level as a silver or gold
         * ring.
         */
        private RelativeLayout contImage;

        private ImageView imJober;
        private ImageView imMedal;

        private TextView tvName;
        private TextView tvRate;
        private TextView tvNRate;

        /**
         * All three holders look up views in the same recycler_item_jober layout, and each keeps
         * only the views its kind of row changes.
         */
        JoberInHolder(View v)
        {
            super(v);

            contImage = v.findViewById(R.id.contImage);

            imJober = v.findViewById(R.id.imJober);
            imMedal = v.findViewById(R.id.imMedal);

            tvName      = v.findViewById(R.id.tvName);
            tvRate      = v.findViewById(R.id.tvRate);
            tvNRate     = v.findViewById(R.id.tvNRate);
        }
    }

    /**
     * Row for a jober whose item is hidden: the rating section is swapped for sectionOut, and the
     * review line carries an explanatory text.
     */
    private class JoberOutHolder extends MainViewHolder
    {
        private RelativeLayout contImage;
        private RelativeLayout sectionOut;

        private ImageView imJober;
        private ImageView imMedal;

        private LinearLayout sectionRate;

        private TextView tvName;
        private TextView tvNRate;

        JoberOutHolder(View v)
        {
            super(v);

            contImage = v.findViewById(R.id.contImage);

            imJober = v.findViewById(R.id.imJober);
            imMedal = v.findViewById(R.id.imMedal);

            sectionRate     = v.findViewById(R.id.sectionRate);

            tvName          = v.findViewById(R.id.tvName);
            tvNRate         = v.findViewById(R.id.tvNRate);
            sectionOut      = v.findViewById(R.id.sectionOut);
        }
    }

    /**
     * Row for an item with no jober: a dashed placeholder with a hint that depends on the job
     * type, and no rating or arrow.
     */
    private class JoberEmptyHolder extends MainViewHolder
    {
        private RelativeLayout contImage;

        private ImageView imJober;
        private ImageView imArrow;

        private LinearLayout sectionRate;

        private TextView tvName;
        private TextView tvNRate;

        JoberEmptyHolder(View v)
        {
            super(v);

            contImage = v.findViewById(R.id.contImage);

            imJober = v.findViewById(R.id.imJober);

            sectionRate     = v.findViewById(R.id.sectionRate);

            tvName          = v.findViewById(R.id.tvName);
            tvNRate         = v.findViewById(R.id.tvNRate);

            imArrow        = v.findViewById(R.id.imArrow);
        }
    }

    /**
     * getItemViewType returns these values, RecyclerView passes them back to onCreateViewHolder as
     * viewType, and onBindViewHolder reads them again through holder.getItemViewType, so the three
     * values must stay distinct.
     */
    private final int TYPE_IN       = 0;
    private final int TYPE_OUT      = 1;
    private final int TYPE_EMPTY    = 2;

    // Constructor -----------------------------------------------------------------------------------------------------------------------------------------------------------------

    AdapterJoberEnrolled(Context mContext, ArrayList<JoberEnrolledObject> jobersEnrolledList, OpenJobFragment fragment)
    {
        this.mContext = mContext;

        // Kept by reference, so getItemCount and every bind read the caller's current list.
        this.jobersEnrolledList = jobersEnrolledList;

        this.fragment    = fragment;
    }

    // Overrides -------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public int getItemCount()
    {
        // An empty list gives zero rows and no binds.
        return jobersEnrolledList.size();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        MainViewHolder holder;

        // Any viewType other than TYPE_IN or TYPE_OUT, including TYPE_EMPTY, gets the empty
        // holder. Each row is inflated with attachToRoot false because RecyclerView attaches the
        // view itself.
        switch(viewType)
        {
            case TYPE_IN:
                holder = new JoberInHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_jober, parent, false));
                break;
            case TYPE_OUT:
                holder = new JoberOutHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_jober, parent, false));
                break;
            default:
                holder = new JoberEmptyHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_jober, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The jober flag is checked first, so a non-jober item is TYPE_EMPTY whatever its hidden
        // flag says; for example isJober true and isHidden true gives TYPE_OUT (1), and isJober
        // false and isHidden true gives TYPE_EMPTY (2).
        if(jobersEnrolledList.get(position).getIsJober())
            if(jobersEnrolledList.get(position).getIsHidden())
                return TYPE_OUT;
            else
                return TYPE_IN;
        else
            return TYPE_EMPTY;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position)
    {
        // The typefaces are read from assets again on every bind, not cached in the adapter.
        Typeface hurmeRegular = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        Typeface hurmeBold    = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf");
        Typeface hurmeMedium  = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");

        // holder.getItemViewType returns the type the holder was created for, so each cast below
        // matches its holder class.
        switch (holder.getItemViewType())
        {
            case TYPE_IN:
                JoberInHolder joberInHolder = (JoberInHolder) holder;

                joberInHolder.tvName.setTypeface(hurmeRegular);
                joberInHolder.tvRate.setTypeface(hurmeBold);
                joberInHolder.tvNRate.setTypeface(hurmeMedium);

                // A null image URL loads the default drawable, so a recycled row never shows the
                // previous jober's picture.
                if(jobersEnrolledList.get(position).getImageJober() != null)
                    Picasso.get().load(jobersEnrolledList.get(position).getImageJober()).into(joberInHolder.imJober);
                else
                    Picasso.get().load(R.drawable.ic_jober_default).into(joberInHolder.imJober);

                joberInHolder.tvName.setText(jobersEnrolledList.get(position).getNameJober());
                joberInHolder.tvRate.setText(String.valueOf(jobersEnrolledList.get(position).getRatingJober()));
                // The nReviews format string gets the review count as its argument.
                joberInHolder.tvNRate.setText(mContext.getString(R.string.nReviews, jobersEnrolledList.get(position).getReviewsJober()));

                // Level 2 gives a silver ring and medal, and level 3 gives gold. Any other level
                // clears the ring and hides the medal, so a reused row keeps no earlier badge.
                switch(jobersEnrolledList.get(position).getLevelJober())
                {
                    case 2:
                        joberInHolder.contImage.setBackground(Utils.getDrawableSrc(mContext,R.drawable.container_circular_silver));
                        Picasso.get().load(R.drawable.ic_medal_silver).into(joberInHolder.imMedal);
                        joberInHolder.imMedal.setVisibility(View.VISIBLE);

                        break;

                    case 3:
                        joberInHolder.contImage.setBackground(Utils.getDrawableSrc(mContext,R.drawable.container_circular_gold));

                        Picasso.get().load(R.drawable.ic_medal_gold).into(joberInHolder.imMedal);
                        joberInHolder.imMedal.setVisibility(View.VISIBLE);

                        break;

                    default:
                        joberInHolder.contImage.setBackground(null);
                        joberInHolder.imMedal.setVisibility(View.GONE);
                        break;
                }

                break;

            case TYPE_OUT:
                final JoberOutHolder joberOutHolder = (JoberOutHolder) holder;

                joberOutHolder.tvName.setTypeface(hurmeRegular);
                joberOutHolder.tvNRate.setTypeface(hurmeMedium);

                // The hidden row drops the rating block and shows sectionOut; the name stays, and
                // the review line is reused for the joberOut1 text.
                joberOutHolder.sectionRate.setVisibility(View.GONE);
                joberOutHolder.sectionOut.setVisibility(View.VISIBLE);

                joberOutHolder.tvName.setText(jobersEnrolledList.get(position).getNameJober());
                joberOutHolder.tvNRate.setText(R.string.joberOut1);

                if(jobersEnrolledList.get(position).getImageJober() != null)
                    Picasso.get().load(jobersEnrolledList.get(position).getImageJober()).into(joberOutHolder.imJober);
                else
                    Picasso.get().load(R.drawable.ic_jober_default).into(joberOutHolder.imJober);

                switch(jobersEnrolledList.get(position).getLevelJober())
                {
                    case 2:
                        joberOutHolder.contImage.setBackground(Utils.getDrawableSrc(mContext,R.drawable.container_circular_silver));
                        Picasso.get().load(R.drawable.ic_medal_silver).into(joberOutHolder.imMedal);
                        joberOutHolder.imMedal.setVisibility(View.VISIBLE);

                        break;

                    case 3:
                        joberOutHolder.contImage.setBackground(Utils.getDrawableSrc(mContext,R.drawable.container_circular_gold));

                        Picasso.get().load(R.drawable.ic_medal_gold).into(joberOutHolder.imMedal);
                        joberOutHolder.imMedal.setVisibility(View.VISIBLE);

                        break;

                    default:
                        break;
                }

                break;

            case TYPE_EMPTY:
                JoberEmptyHolder joberEmptyHolder = (JoberEmptyHolder) holder;

                // An empty slot gets a grey name, no rating or arrow, a dashed grey ring, and the
                // generic icon centred inside at a fixed size.
                joberEmptyHolder.tvName.setTextColor(ContextCompat.getColor(mContext,R.color.silver));

                joberEmptyHolder.sectionRate.setVisibility(View.GONE);

                joberEmptyHolder.imArrow.setVisibility(View.GONE);

                joberEmptyHolder.contImage.setBackground(Utils.getDrawableSrc(mContext,R.drawable.container_circular_transparent_dash_line_grey_midium));

                Picasso.get().load(R.drawable.ic_jober).into(joberEmptyHolder.imJober);
                joberEmptyHolder.imJober.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                // getDimension returns pixels as a float, and the cast drops any fraction; the new
                // size takes effect on the next layout pass.
                joberEmptyHolder.imJober.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.jober_icon_size);
                joberEmptyHolder.imJober.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.jober_icon_size);

                // Switching on a String throws NullPointerException on null, so getJobType must be
                // non-null for empty slots. "bid", "transport" and "fixed" each show their own
                // hint on up to three 14sp lines and hide the second line; any other type shows
                // the two-line joberEmpty1/joberEmpty2 hint.
                switch (jobersEnrolledList.get(position).getJobType())
                {
                    case "bid":
                        joberEmptyHolder.tvName.setTypeface(hurmeMedium);
                        joberEmptyHolder.tvName.setText(R.string.joberEmptyBid);
                        joberEmptyHolder.tvName.setMaxLines(3);
                        joberEmptyHolder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

                        joberEmptyHolder.tvNRate.setVisibility(View.GONE);
                        break;

                    case "transport":
                        joberEmptyHolder.tvName.setTypeface(hurmeMedium);
                        joberEmptyHolder.tvName.setText(R.string.joberEmptyTransport);
                        joberEmptyHolder.tvName.setMaxLines(3);
                        joberEmptyHolder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

                        joberEmptyHolder.tvNRate.setVisibility(View.GONE);
                        break;

                    case "fixed":
                        joberEmptyHolder.tvName.setTypeface(hurmeMedium);
                        joberEmptyHolder.tvName.setText(R.string.joberEmptyFixed);
                        joberEmptyHolder.tvName.setMaxLines(3);
                        joberEmptyHolder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

                        joberEmptyHolder.tvNRate.setVisibility(View.GONE);
                        break;

                    default:
                        joberEmptyHolder.tvName.setTypeface(hurmeRegular);
                        joberEmptyHolder.tvNRate.setTypeface(hurmeMedium);

                        joberEmptyHolder.tvName.setText(R.string.joberEmpty1);
                        joberEmptyHolder.tvNRate.setText(R.string.joberEmpty2);

                        joberEmptyHolder.tvNRate.setVisibility(View.VISIBLE);
                        break;
                }

                jobersEnrolledList.get(position).getPriceBid();

                break;

            default:
                break;
        }

        // The listener is set again on every bind. It uses the position given at tap time and
        // checks the view type again then, so it follows the row if the list has moved since
        // binding.
        holder.setClickListener((view, pos) ->
        {
            if(getItemViewType(pos) == TYPE_IN)
            {
                // The tracking event is sent before the profile screen is launched.
                Mixpanel.trackMixpanel(mContext,"Ver detalle jober");

                Intent intent = new Intent(mContext,ProfileJoberActivity.class);
                // The profile screen gets the job id, the jober id, and FROM_NOTIFICATION false.
                intent.putExtra("JOB_ID",jobersEnrolledList.get(pos).getJobId());
                intent.putExtra("JOBER_ID",jobersEnrolledList.get(pos).getIdJober());
                intent.putExtra("FROM_NOTIFICATION",false);

                // The result goes to the fragment's onActivityResult when there is a fragment.
                // Otherwise mContext must be an Activity, or the cast throws ClassCastException.
                if(fragment != null)
                    fragment.startActivityForResult(intent, Constants.REQUEST_JOB_OPERATION);
                else
                    ((Activity)mContext).startActivityForResult(intent, Constants.REQUEST_JOB_OPERATION);
            }
            else
                if(getItemViewType(pos) == TYPE_OUT)
                {
                    // Shows a prompt built from joberOut1, the same text the hidden row shows, and
                    // joberOut2.
                    PopUp.showPromptUnderstood(
                            mContext,
                            mContext.getString(R.string.joberOut1),
                            mContext.getString(R.string.joberOut2));
                }
        });
    }

    /**
     * Base of all three holders. At creation it registers itself as the row view's click handler,
     * and each click is passed to the ItemClickListener that onBindViewHolder sets.
     */
    class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private ItemClickListener clickListener;

        MainViewHolder(View v)
        {
            super(v);

            v.setOnClickListener(this);
        }

        /**
         * Replaced on each bind, so a recycled holder never keeps the listener from an earlier
         * position.
         */
        void setClickListener(ItemClickListener itemClickListener)
        {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view)
        {
            // No position while the row is being removed or the list is changing: nothing to open.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                clickListener.onClick(view, getAdapterPosition());
        }
    }
}
