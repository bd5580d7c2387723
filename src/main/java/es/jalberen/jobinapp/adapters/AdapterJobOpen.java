/*
 * Feeds a RecyclerView of open jobs, choosing one of three row holders per job from its job type
 * string. getItemViewType maps the type to a constant, and onCreateViewHolder builds the matching
 * holder over the same item layout. onBindViewHolder casts the holder back by recomputing that
 * type, so the switches must stay in step. Each row fills a header, nests an AdapterJoberEnrolled
 * list of the job's jobers and wires buttons to the shared HomeFragmentPresenter, while a tap on
 * the whole row reports the job through MainHolder. replaceData swaps the backing list and redraws
 * every row.
 */
package es.jalberen.jobinapp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.home.fragment.HomeFragmentPresenter;
import es.jalberen.jobinapp.home.fragment.OpenJobFragment;
import es.jalberen.jobinapp.mvp.model.JobHomeOpenObject;

import java.util.List;

public class AdapterJobOpen extends RecyclerView.Adapter<AdapterJobOpen.MainHolder> {


    /**
     * View type constants returned by getItemViewType and switched on when creating and binding;
     * their values must stay distinct.
     */
    private final int TYPE_LEAD = 0;
    private final int TYPE_BID = 1;
    private final int TYPE_TRANSPORT_FIXED = 2;
    private Context mContext;
    /**
     * Read by position in every bind, click handler and count. The constructor stores the caller's
     * list itself, and replaceData swaps in a new one.
     */
    private List<JobHomeOpenObject> listJobsOpen;
    private HomeFragmentPresenter mPresenter;
    /**
     * Handed to every nested AdapterJoberEnrolled so that jober rows can reach the fragment.
     */
    private OpenJobFragment fragment;

    public AdapterJobOpen(Context mContext, List<JobHomeOpenObject> listJobsOpen, HomeFragmentPresenter mPresenter, OpenJobFragment fragment) {
        this.mContext = mContext;
        this.listJobsOpen = listJobsOpen;
        this.mPresenter = mPresenter;
        this.fragment = fragment;
    }

    /**
     * Set a list
     *
     * @param jobs with jobs
     */
    public void replaceData(List<JobHomeOpenObject> jobs) {
        // Redraws the whole set because no per-item difference is computed, so any visible row may
        // be rebound against the new list.
        setList(jobs);
        notifyDataSetChanged();
    }

    private void setList(List<JobHomeOpenObject> jobs) {
        listJobsOpen = jobs;
    }

    @Override
    public int getItemCount() {
        // The list must not be null here; an empty list simply shows no rows.
        return listJobsOpen.size();
    }

    @NonNull
    @Override
    public MainHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type inflates the same recycler_item_job_open layout; only the holder class, and
        // so the extra fields bound, differ. Any other value, including TYPE_LEAD, gets a lead
        // holder.
        switch (viewType) {
            case TYPE_BID:
                return new ViewHolderBid(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_job_open, parent, false), mPresenter);
            case TYPE_TRANSPORT_FIXED:
                return new ViewHolderTransportFixed(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_job_open, parent, false), mPresenter);
            default:
                return new ViewHolderLead(LayoutInflater.from(mContext).inflate(R.layout.recycler_item_job_open, parent, false), mPresenter);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: "fixed" and "transport" give 2, "bid" gives 1, and anything else, such as
        // "lead", gives 0. Matching is exact and case-sensitive, so "Bid" becomes a lead row, and
        // a null type throws from the string switch.
        switch (listJobsOpen.get(position).getJobType()) {
            case "fixed":
            case "transport":
                return TYPE_TRANSPORT_FIXED;
            case "bid":
                return TYPE_BID;
            default:
                return TYPE_LEAD;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MainHolder holder, int position) {

        // Recomputes the type instead of checking the holder class. The casts below hold because
        // RecyclerView only hands back holders that were created for the same view type.
        switch (getItemViewType(position)) {
            case TYPE_BID:
                ViewHolderBid vBid = (ViewHolderBid) holder;

                Typeface typeHurmeBold = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf");
                vBid.tvHeader.get(0).setTypeface(typeHurmeBold);
                vBid.tvHeader.get(1).setTypeface(typeHurmeBold);

                Typeface typeHurmeRegular = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
                vBid.tvBid.get(0).setTypeface(typeHurmeRegular);
                vBid.tvButtons.get(0).setTypeface(typeHurmeRegular);
                vBid.tvButtons.get(1).setTypeface(typeHurmeRegular);
                vBid.tvButtons.get(2).setTypeface(typeHurmeRegular);

                typeHurmeRegular = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
                vBid.tvBid.get(1).setTypeface(typeHurmeRegular);

                // Header index 0 (tvType) gets the vertical and index 1 (tvTitle) the job title,
                // following the @BindViews order.
                vBid.tvHeader.get(0).setText(listJobsOpen.get(position).getTypeVertical());
                vBid.tvHeader.get(1).setText(listJobsOpen.get(position).getTitleJob());

                //Llistat de joboers
                vBid.rvJobers.setLayoutManager(new LinearLayoutManager(mContext));
                // A fresh nested adapter is set on every bind, so a recycled row does not keep the
                // previous job's jobers.
                vBid.rvJobers.setAdapter(new AdapterJoberEnrolled(mContext, listJobsOpen.get(position).getListJobers(), fragment));
                // A "bidWinner" job shows the bid box and paints the pay and review icons and
                // labels black. Any other state hides the box and greys them. Both branches set
                // the colours because a recycled holder keeps whatever the last bound row left.
                if (listJobsOpen.get(position).getState().equals("bidWinner")) {
                    vBid.contBid.setVisibility(View.VISIBLE);
                    vBid.imList.get(0).setColorFilter(ContextCompat.getColor(mContext, R.color.blackJobin));
                    vBid.imList.get(1).setColorFilter(ContextCompat.getColor(mContext, R.color.blackJobin));
                    vBid.tvButtons.get(0).setTextColor(ContextCompat.getColor(mContext, R.color.blackJobin));
                    vBid.tvButtons.get(1).setTextColor(ContextCompat.getColor(mContext, R.color.blackJobin));
                } else {
                    vBid.contBid.setVisibility(View.GONE);
                    vBid.imList.get(0).setColorFilter(ContextCompat.getColor(mContext, R.color.greyMidium50));
                    vBid.imList.get(1).setColorFilter(ContextCompat.getColor(mContext, R.color.greyMidium50));
                    vBid.tvButtons.get(0).setTextColor(ContextCompat.getColor(mContext, R.color.greyMidium50));
                    vBid.tvButtons.get(1).setTextColor(ContextCompat.getColor(mContext, R.color.greyMidium50));
                }

                // Shows the first jober's bid through the qtEuro format, so a bid job needs at
                // least one jober, since get(0) on an empty list throws.
                vBid.tvBid.get(0).setText(mContext.getString(R.string.qtEuro, listJobsOpen.get(position).getListJobers().get(0).getPriceBid()));
                vBid.tvBid.get(1).setText(mContext.getString(R.string.budget));

                // The listener rereads the job's state when clicked, so pay, and review below,
                // only reach the presenter while the job is "bidWinner".
                vBid.btList.get(0).setOnClickListener(view -> {
                    if (listJobsOpen.get(position).getState().equals("bidWinner"))
                        mPresenter.onClickPayJober(listJobsOpen.get(position));
                });


                vBid.btList.get(1).setOnClickListener(view -> {
                    if (listJobsOpen.get(position).getState().equals("bidWinner"))
                        mPresenter.onClickReviewJober(listJobsOpen.get(position));
                });

                // Delete has no state check and works in every state.
                vBid.btList.get(2).setOnClickListener(view -> {
                    mPresenter.onClickDeleteJob(listJobsOpen.get(position));
                });

                break;
            case TYPE_TRANSPORT_FIXED:

                ViewHolderTransportFixed vFixed = (ViewHolderTransportFixed) holder;

                typeHurmeBold = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf");
                vFixed.tvHeader.get(0).setTypeface(typeHurmeBold);
                vFixed.tvHeader.get(1).setTypeface(typeHurmeBold);

                typeHurmeRegular = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
                vFixed.tvBid.get(0).setTypeface(typeHurmeRegular);

                typeHurmeRegular = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
                vFixed.tvBid.get(1).setTypeface(typeHurmeRegular);

                // Fixed and transport rows hide all action buttons, so no button listeners are set
                // for them.
                vFixed.contButtons.setVisibility(View.GONE);
                vFixed.tvHeader.get(0).setText(listJobsOpen.get(position).getTypeVertical());
                vFixed.tvHeader.get(1).setText(listJobsOpen.get(position).getTitleJob());

                //Llistat de joboers
                vFixed.rvJobers.setLayoutManager(new LinearLayoutManager(mContext));
                vFixed.rvJobers.setAdapter(new AdapterJoberEnrolled(mContext, listJobsOpen.get(position).getListJobers(), fragment));

                // The bid box here shows the job's own price rather than a jober's bid, with the
                // fixed price label underneath.
                vFixed.contBid.setVisibility(View.VISIBLE);
                Log.e("ADAPTER", "PRICE: " + listJobsOpen.get(position).getPrice());
                vFixed.tvBid.get(0).setText(listJobsOpen.get(position).getPrice());
                vFixed.tvBid.get(1).setText(mContext.getString(R.string.fixedPrice));

                break;
            default:
                // Lead rows never touch contBid or contButtons and wire all three buttons with no
                // state check, unlike bid rows.
                ViewHolderLead vLead = (ViewHolderLead) holder;

                typeHurmeBold = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf");
                vLead.tvHeader.get(0).setTypeface(typeHurmeBold);
                vLead.tvHeader.get(1).setTypeface(typeHurmeBold);

                typeHurmeRegular = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
                vLead.tvButtons.get(0).setTypeface(typeHurmeRegular);
                vLead.tvButtons.get(1).setTypeface(typeHurmeRegular);
                vLead.tvButtons.get(2).setTypeface(typeHurmeRegular);


                vLead.tvHeader.get(0).setText(listJobsOpen.get(position).getTypeVertical());
                vLead.tvHeader.get(1).setText(listJobsOpen.get(position).getTitleJob());

                //Llistat de joboers
                vLead.rvJobers.setLayoutManager(new LinearLayoutManager(mContext));
                vLead.rvJobers.setAdapter(new AdapterJoberEnrolled(mContext, listJobsOpen.get(position).getListJobers(), fragment));

                vLead.btList.get(0).setOnClickListener(view -> mPresenter.onClickPayJober(listJobsOpen.get(position)));

                vLead.btList.get(1).setOnClickListener(view -> mPresenter.onClickReviewJober(listJobsOpen.get(position)));

                vLead.btList.get(2).setOnClickListener(view -> mPresenter.onClickDeleteJob(listJobsOpen.get(position)));
                break;

        }

    }

    /**
     * Adds no fields: lead rows use only the views that MainHolder binds.
     */
    class ViewHolderLead extends MainHolder {

        ViewHolderLead(View convertView, HomeFragmentPresenter mPresenter) {
            super(convertView, mPresenter);
        }
    }

    /**
     * Holder for bid rows. Its extra fields are filled by the ViewHolderBid binding after the
     * shared MainHolder fields.
     */
    class ViewHolderBid extends MainHolder {

        @BindView(R.id.contBid)
        LinearLayout contBid;
        @BindViews({R.id.tvBid1, R.id.tvBid2})
        List<TextView> tvBid;
        @BindViews({R.id.imPay, R.id.imValorate})
        List<ImageView> imList;

        ViewHolderBid(View convertView, HomeFragmentPresenter mPresenter) {
            super(convertView, mPresenter);
        }
    }

    /**
     * Like ViewHolderBid but without icons, because fixed and transport rows hide the buttons.
     */
    class ViewHolderTransportFixed extends MainHolder {

        @BindView(R.id.contBid)
        LinearLayout contBid;
        @BindViews({R.id.tvBid1, R.id.tvBid2})
        List<TextView> tvBid;

        ViewHolderTransportFixed(View convertView, HomeFragmentPresenter mPresenter) {
            super(convertView, mPresenter);
        }
    }

    /**
     * ButterKnife.bind in the constructor uses the binding for the runtime subclass, so subclass
     * fields are already filled once this constructor returns.
     */
    class MainHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //Rv de jobers inscrits
        @BindView(R.id.rvJobers)
        RecyclerView rvJobers;
        @BindView(R.id.contButtons)
        LinearLayout contButtons;

        @BindViews({R.id.tvType, R.id.tvTitle})
        List<TextView> tvHeader;

        /**
         * List order fixes the indices used when binding: 0 is pay, 1 is review and 2 is delete.
         */
        @BindViews({R.id.btPay, R.id.btValorate, R.id.btDelete})
        List<LinearLayout> btList;

        @BindViews({R.id.tvPay, R.id.tvValorate, R.id.tvDelete})
        List<TextView> tvButtons;

        private HomeFragmentPresenter mPresenter;

        MainHolder(View convertView, HomeFragmentPresenter mPresenter) {
            super(convertView);
            ButterKnife.bind(this, convertView);
            this.mPresenter = mPresenter;
            // The whole item view is clickable, separately from the buttons inside it.
            convertView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With a null presenter, row taps do nothing. The position is read at click time, so
            // the job looked up is the one now at that row's place in the list.
            if (mPresenter != null) {
                mPresenter.onJobSelected(listJobsOpen.get(getAdapterPosition()));
            }
        }
    }
}
