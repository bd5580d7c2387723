/*
 * First step of a three-screen review flow: it loads the worker's name and the job title from
 * Parse using the JOBER_ID and JOB_ID extras, fills the shared review layout and waits for a star
 * rating. A star choice made by the user opens SetReview2Activity for result, forwarding both ids
 * and the rating. When that chain ends with RESULT_OK, this screen returns RESULT_OK to its caller
 * with TYPE_OPERATION set to DELETE and the job id, then closes. A loading dialog covers the
 * screen from the start of DownloadData until setData finishes or a query fails.
 */
package es.jalberen.jobinapp.review;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This activity asks for the star rating of the worker of a job.
 **/

public class SetReview1Activity extends AppCompatActivity {

    private static final String TAG = "SetReview1Activity";
    /**
     * Kept as a field so the lambdas and the anonymous rating listener can reach the activity as a
     * Context; inside the anonymous class, this would be the listener.
     */
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_review);

        // Everything beyond the bare layout is set up only after both downloads succeed. If either
        // query fails, setData never runs, so the rating section is not made visible and the back
        // button gets no listener.
        DownloadData();

    }

    private void DownloadData() {
        Mixpanel.trackMixpanel(mContext, "Comenzar añadir review");

        // Create a progressdialog
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        // Set progressdialog message
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        // Non-cancelable so the user cannot touch the half-filled screen; the success path in
        // setData and both error branches below each dismiss it.
        progressDialog.setCancelable(false);
        // Show progressdialog
        progressDialog.show();

        // obtain the worker data
        ParseQuery<ParseUser> queryUsers = ParseUser.getQuery();
        // Send objectId of the worker to the query
        queryUsers.whereEqualTo("objectId", getIntent().getStringExtra("JOBER_ID"));
        // Retrieve the necessary data of worker
        List<String> keysUsers = Arrays.asList(
                "Name",
                "username");
        // Limits the fetched user to these two fields; only Name is read later, in setData.
        queryUsers.selectKeys(keysUsers);
        // The job query starts only inside this callback, so the two lookups run one after the
        // other and setData receives both objects together. A null user sends control to the error
        // branch.
        queryUsers.getFirstInBackground((parseUserObject, parseException) -> {
            // The query was successful.
            if (parseUserObject != null) {
                // obtain the job data
                ParseQuery<ParseObject> queryJobs = ParseQuery.getQuery("Jobs");
                // Send objectId of the job to the query
                queryJobs.whereEqualTo("objectId", getIntent().getStringExtra("JOB_ID"));
                // Retrieve the necessary data of job
                queryJobs.selectKeys(Collections.singletonList("Title"));
                queryJobs.getFirstInBackground((parseJobObject, parseJobException) -> {
                    // The query was successful.
                    if (parseJobException == null) {
                        // Hands the dialog over so that setData dismisses it only after the views
                        // are filled.
                        setData(parseUserObject, parseJobObject, progressDialog);
                    }
                    // Something went wrong
                    else {
                        if (null != progressDialog && progressDialog.isShowing())
                            progressDialog.dismiss();
                        Log.e(TAG, "DownloadData:queryJob: " + parseJobException.getMessage());
                    }
                });
            }
            // Something went wrong
            else {
                Log.e(TAG, "DownloadData:queryJober: " +  parseException.getMessage());
                if (null != progressDialog && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Binds the downloaded values into the layout shared by all three review screens, makes only
     * this step's section visible and attaches the listeners. It is the only place the dialog is
     * dismissed on success.
     */
    private void setData(ParseUser parseUserObject, ParseObject parseJobObject, ProgressDialog progressDialog) {
        RelativeLayout btBack = findViewById(R.id.btBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvSubTitle1 = findViewById(R.id.tvSubTitle1);
        TextView tvSubTitle2 = findViewById(R.id.tvSubTitle2);
        TextView tvSection11 = findViewById(R.id.tvSection11);
        TextView tvSection12 = findViewById(R.id.tvSection12);
        RatingBar rbSection1 = findViewById(R.id.rbSection1);

        // set fonts
        Typeface hurmeBold = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvTitle.setTypeface(hurmeBold);
        tvSection11.setTypeface(hurmeBold);
        Typeface hurmeRegular = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvSubTitle1.setTypeface(hurmeRegular);
        tvSubTitle2.setTypeface(hurmeRegular);
        tvSection12.setTypeface(Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf"));

        // set the data
        String setReviewTitle = getString(R.string.setReview1,
                parseUserObject.getString("Name"));
        tvTitle.setText(setReviewTitle);
        tvSubTitle2.setText(
                parseJobObject.getString("Title"));

        //Show review form
        findViewById(R.id.section1).setVisibility(View.VISIBLE);

        // Listen for ratings
        rbSection1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            // fromUser filters out changes made from code, and the greater-than-zero test ignores
            // clearing the bar. Only a real star choice, such as 3.5, moves on, and each such
            // change starts a new SetReview2Activity.
            @Override
            public void onRatingChanged(RatingBar ratingBar, float newRating, boolean fromUser) {
                // only ratings above zero set by the user go on to the next step
                if (newRating > 0) {
                    if (fromUser) {
                        Mixpanel.trackMixpanel(mContext, "Puntuacion review añadida");
                        Intent intentSetReview21 = new Intent(getApplicationContext(),
                                SetReview2Activity.class);
                        intentSetReview21.putExtra("JOB_ID", getIntent().getStringExtra("JOB_ID"));
                        intentSetReview21.putExtra("JOBER_ID", getIntent().getStringExtra("JOBER_ID"));
                        // Sent as a float; SetReview2Activity casts it to int, so 3.5 stars is
                        // sent to the server as 3.
                        intentSetReview21.putExtra("RATING", newRating);
                        // Started for result with REQUEST_REVIEW so that onActivityResult can
                        // close this screen once the rest of the flow succeeds.
                        startActivityForResult(intentSetReview21, Constants.REQUEST_REVIEW);
                    }
                }
            }
        });

        // Listen for Clicks
        btBack.setOnClickListener(v -> finish());

        // Dismiss progressdialog
        if (null != progressDialog && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK from the REQUEST_REVIEW chain closes this screen. Backing out of the text
        // step calls finish without setting a result, so the caller sees RESULT_CANCELED and the
        // rating screen stays open for another try.
        if ((requestCode == Constants.REQUEST_REVIEW) && (resultCode == RESULT_OK)) {
            Intent intentHome = new Intent();
            intentHome.putExtra("TYPE_OPERATION", "DELETE"); // type of operation with the worker
            intentHome.putExtra("JOB_ID", getIntent().getStringExtra("JOB_ID")); // send the job id
            // The caller receives the DELETE operation together with the job id of the reviewed
            // job.
            setResult(RESULT_OK, intentHome);
            finish();
        }
    }

}
