/*
 * Shows a user's rating summary and latest reviews for the user whose id arrives in the JOBER_ID
 * intent extra. onCreate sets up a vertical RecyclerView and calls downloadJober, which fetches
 * that user's Points, Reviews and Level, fills the header through setDataJober and then chains
 * downloadReviews with the same progress dialog. The spinner therefore stays up until the review
 * list is built or one of the queries fails.
 */
package es.jalberen.jobinapp.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.adapters.AdapterJoberReview;
import es.jalberen.jobinapp.mvp.model.ReviewJoberObject;

import java.util.ArrayList;
import java.util.Arrays;

public class ReviewsActivity extends AppCompatActivity {

    private static final String TAG = "ReviewsActivity";

    private Context mContext;

    /**
     * Filled only by downloadReviews and handed to the adapter once, after the whole query result
     * is processed.
     */
    private ArrayList<ReviewJoberObject> reviewsData;

    private RecyclerView recyclerReviews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        reviewsData = new ArrayList<>();

        setContentView(R.layout.activity_reviews);

        RelativeLayout btBack = findViewById(R.id.btBack);


        recyclerReviews = findViewById(R.id.recyclerReviews);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerReviews.setLayoutManager(llm);
        recyclerReviews.setItemAnimator(new DefaultItemAnimator());

        downloadJober();

        btBack.setOnClickListener(view -> finish());
    }

    /**
     * On success the progress dialog is not dismissed here; it is passed on to downloadReviews,
     * which dismisses it after its own query. Only the failure branch, where no user came back,
     * dismisses it directly.
     */
    private void downloadJober() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        ParseQuery<ParseUser> parseQuery = ParseUser.getQuery();
        parseQuery.whereEqualTo("objectId", getIntent().getStringExtra("JOBER_ID"));
        // Only these keys are fetched, and they are all that setDataJober reads; the returned
        // object also serves as the pointer value in the review query.
        parseQuery.selectKeys(Arrays.asList("Points", "Reviews", "Level"));
        parseQuery.getFirstInBackground((jober, e) -> {
            if (jober != null) {
                setDataJober(jober);
                downloadReviews(jober, progressDialog);
            } else {
                Log.e(TAG, "downloadJober: " + e.getMessage());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void setDataJober(ParseUser jober) {
        TextView tvReviews = findViewById(R.id.tvReviews);
        TextView tvPointsText = findViewById(R.id.tvPoints1);
        TextView tvPoints = findViewById(R.id.tvPoints2);
        RatingBar ratingBar = findViewById(R.id.starsJober);


        Typeface tfBold = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvReviews.setTypeface(tfBold);
        tvPoints.setTypeface(tfBold);
        tvPointsText.setTypeface(Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf"));

        // The singular label is used only for exactly one review; 0 and 2 both get the plural
        // form.
        int reviews = jober.getInt("Reviews");
        if (reviews == 1) {
            tvReviews.setText(String.format("%s Valoración", String.valueOf(reviews)));
        } else {
            tvReviews.setText(String.format("%s Valoraciones", String.valueOf(reviews)));
        }
        tvPoints.setText(String.valueOf(jober.getDouble("Points")));
        // Stars show the rounded points: 3.6 shows 4 stars and 3.4 shows 3, while the text above
        // keeps the unrounded value.
        ratingBar.setRating((int) Math.round(jober.getDouble("Points")));
    }

    /**
     * Loads up to 60 reviews of this user, newest first, including the linked User and Job objects
     * so their selected fields arrive in the same query. Reviews whose Job or User is missing are
     * logged by id and skipped. The adapter is set even when the list ends up empty; on a query
     * error no adapter is set.
     */
    private void downloadReviews(final ParseUser jober, final ProgressDialog progressDialog) {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Review");
        parseQuery.whereEqualTo("Jober", jober);
        parseQuery.selectKeys(Arrays.asList("User.username", "User.Name", "Job.Title", "createdAt",
                "Text", "Stars", "Response"));
        parseQuery.include("User");
        parseQuery.include("Job");
        parseQuery.setLimit(60);
        parseQuery.orderByDescending("createdAt");
        parseQuery.findInBackground((reviews, e) -> {
            if (e == null) {
                for (ParseObject review : reviews) {
                    ParseObject job = review.getParseObject("Job");
                    if (job == null) {
                        Log.e(TAG, "Job NULL:review ID: " + review.getObjectId());
                        continue;
                    }

                    ParseUser user = review.getParseUser("User");
                    if (user == null) {
                        Log.e(TAG, "User NULL:review ID: " + review.getObjectId());
                        continue;
                    }

                    reviewsData.add(ReviewJoberObject.getReviewInstance(review));
                }
                recyclerReviews.setAdapter(new AdapterJoberReview(mContext, reviewsData));
            } else {
                Log.e(TAG, "downloadReviews: " + e.getMessage());
            }
            // Dismissed on both branches, closing the dialog that downloadJober opened.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }
}
