/*
 * Binds closed jobs to list rows showing the job name, the jober name, the review day, a star
 * rating, the review text and an optional answer. The list is held by reference, and replaceData
 * swaps in a new one and calls notifyDataSetChanged so the list view asks again for the count and
 * rows. getView reuses rows through a holder stored in the tag. Fonts and the hidden divider are
 * set only when a row is first inflated.
 */
package es.jalberen.jobinapp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.mvp.model.JobClosedObject;

import java.util.List;

public class AdapterListJobClosed extends BaseAdapter {

    private Context mContext;
    private List<JobClosedObject> jobsClosedObject;

    public AdapterListJobClosed(Context mContext, List<JobClosedObject> jobsClosedObject) {
        this.mContext = mContext;
        setList(jobsClosedObject);
    }

    /**
     * Replacing the reference alone would not redraw anything; the notify call makes the list view
     * query getCount and getView again against the new data.
     */
    public void replaceData(List<JobClosedObject> list) {
        setList(list);
        notifyDataSetChanged();
    }

    /**
     * Stores the list as given, without copying, so later changes made by the caller are seen on
     * the next redraw.
     */
    private void setList(List<JobClosedObject> list) {
        this.jobsClosedObject = list;
    }

    @Override
    public int getCount() {
        return jobsClosedObject.size();
    }

    @Override
    public JobClosedObject getItem(int i) {
        return jobsClosedObject.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // Work done here runs once per row: the child lookups, the bold face for the job name, the
        // regular face for the other texts, and hiding the divider. Nothing later shows the
        // divider again.
        if (view == null) {

            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.recycler_item_job_closed, viewGroup, false);

            holder = new ViewHolder();

            holder.tvNameJob = view.findViewById(R.id.tvNameJob);
            holder.tvNameJober = view.findViewById(R.id.tvNameJober);
            holder.tvDayReview = view.findViewById(R.id.tvDayReview);
            holder.ratingBarJob = view.findViewById(R.id.ratingBarJob);
            holder.tvTextReview = view.findViewById(R.id.tvTextReview);
            holder.contAnswer = view.findViewById(R.id.contAnswer);
            holder.tvAnswer1 = view.findViewById(R.id.tvAnswer1);
            holder.tvAnswer2 = view.findViewById(R.id.tvAnswer2);
            holder.line = view.findViewById(R.id.line);

            // CONFIGURAR FUENTES
            Typeface custom_font1 = Typeface.createFromAsset(mContext.getAssets(),  "Hurme/Hurme-Bold.otf");
            holder.tvNameJob.setTypeface(custom_font1);
            Typeface custom_font2 = Typeface.createFromAsset(mContext.getAssets(),  "Hurme/Hurme-Regular.otf");
            holder.tvNameJober.setTypeface(custom_font2);
            holder.tvDayReview.setTypeface(custom_font2);
            holder.tvTextReview.setTypeface(custom_font2);
            holder.tvAnswer2.setTypeface(custom_font2);

            Typeface custom_font3 = Typeface.createFromAsset(mContext.getAssets(),  "Hurme/Hurme-Regular.otf");
            holder.tvAnswer1.setTypeface(custom_font3);

            holder.line.setVisibility(View.GONE);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvNameJob.setText(jobsClosedObject.get(i).getNameJob());
        holder.tvNameJober.setText(jobsClosedObject.get(i).getNamejober());
        holder.tvDayReview.setText(jobsClosedObject.get(i).getDayReview());
        holder.ratingBarJob.setRating(jobsClosedObject.get(i).getnStars());
        holder.tvTextReview.setText(jobsClosedObject.get(i).getReviewText());

        // RESPUESTA
        if(jobsClosedObject.get(i).getReviewAnswer() != null && !jobsClosedObject.get(i).getReviewAnswer().equals("")){
            holder.contAnswer.setVisibility(View.VISIBLE);
            holder.tvAnswer2.setText(jobsClosedObject.get(i).getReviewAnswer());
        } else {
            holder.contAnswer.setVisibility(View.GONE);
        }

        return view;
    }

    private static class ViewHolder {
        private TextView tvNameJob, tvNameJober, tvDayReview, tvTextReview, tvAnswer1, tvAnswer2;
        private RatingBar ratingBarJob;
        private LinearLayout contAnswer;
        private View line;
    }
}
