/*
 * Second review step: it reloads the worker name and job title the same way as the rating screen,
 * shows a text box and submits the review text through the setReview cloud function, together with
 * both ids and the star rating received as extras. The startReview flag is set by the click
 * handler and cleared on every outcome of setReview, so a second submission cannot start while one
 * is running. On success the returned review id opens SetReview3Activity for result. A RESULT_OK
 * coming back from it is passed up as RESULT_OK, and this screen closes.
 */
package es.jalberen.jobinapp.review;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.mvp.model.CloudResponse;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.parse.ParseHttpsCloud;
import es.jalberen.jobinapp.resources.tracking.Emma;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity shows a form to write a rating to a worker
 **/

public class SetReview2Activity extends AppCompatActivity {

    private static final String TAG = "SetReview2Activity";
    private Context mContext = this;
    /**
     * Assigned in setData. setReview can only run after that, because the submit listener is
     * attached in the same method, so the field is set whenever setReview reads it.
     */
    private EditText etSection2;
    /**
     * True while a submission is in progress. Only the submit click handler sets it. It is reset
     * on a failed length check, on a JSON failure and after the cloud response arrives, whatever
     * that response is.
     */
    private boolean startReview = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_review);

        // As in the rating step, the form and its listeners appear only after both Parse lookups
        // succeed.
        DownloadData();

    }

    private void DownloadData() {

        // Create a progressdialog
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        // Set progressdialog message
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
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
        queryUsers.selectKeys(keysUsers);
        // Nested lookups: the job query starts only once the user has been found, so setData
        // receives both results together. Any failure dismisses the dialog and only writes to the
        // log, without showing the form.
        queryUsers.getFirstInBackground(new GetCallback<ParseUser>() {
            @Override
            public void done(ParseUser parseUserObject, ParseException parseException) {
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
            }
        });
    }

    private void setData(ParseUser parseUserObject, ParseObject parseJobObject, ProgressDialog progressDialog) {
        RelativeLayout btBack = findViewById(R.id.btBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvSubTitle1 = findViewById(R.id.tvSubTitle1);
        TextView tvSubTitle2 = findViewById(R.id.tvSubTitle2);
        TextView tvSection21 = findViewById(R.id.tvSection21);
        TextView tvSection22 = findViewById(R.id.tvSection22);
        etSection2 = findViewById(R.id.etSection2);
        Button btSection2 = findViewById(R.id.btSection2);

        // set fonts
        Typeface hurmeBold = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvTitle.setTypeface(hurmeBold);
        tvSection21.setTypeface(hurmeBold);
        Typeface hurmeRegular = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvSubTitle1.setTypeface(hurmeRegular);
        tvSubTitle2.setTypeface(hurmeRegular);
        tvSection22.setTypeface(hurmeRegular);
        etSection2.setTypeface(hurmeRegular);
        btSection2.setTypeface(Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf"));

        // set the data
        String setReviewTitle = getString(R.string.setReview1,
                parseUserObject.getString("Name"));
        tvTitle.setText(setReviewTitle);
        tvSubTitle2.setText(
                parseJobObject.getString("Title"));

        // Show review form
        findViewById(R.id.section2).setVisibility(View.VISIBLE);

        // Listen for Clicks
        btBack.setOnClickListener(new managementButtons());
        // Each button gets its own managementButtons instance; both go through the same switch on
        // the view id.
        btSection2.setOnClickListener(new managementButtons());

        // Dismiss progressdialog
        if (null != progressDialog && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Validates the text, then posts the review and handles the response. The caller must already
     * have set startReview; each branch that does not reach the cloud call resets it here right
     * away.
     */
    private void setReview() {
        // An empty box and a box shorter than ten characters get the same toast. The length counts
        // every character, spaces included, so "Good work" (9) is refused and "Great job!" (10)
        // passes.
        if (!etSection2.getText().toString().isEmpty()) {
            if (etSection2.getText().length() >= 10) {

                // Create a progressdialog
                final ProgressDialog progressDialog = new ProgressDialog(mContext);
                // Set progressdialog message
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(getString(R.string.messageLoading));
                progressDialog.setCancelable(false);
                // Show progressdialog
                progressDialog.show();

                // Parameters for the setReview cloud function: the two ids from the intent, the
                // star count and the typed text.
                JSONObject params = new JSONObject();
                try {
                    params.put("joberId", getIntent().getStringExtra("JOBER_ID"));
                    params.put("jobId", getIntent().getStringExtra("JOB_ID"));
                    // The float rating is cut off, not rounded: 4.5 stars becomes 4. If the RATING
                    // extra is absent, the default 4.0 gives 4.
                    params.put("stars", (int) getIntent().getFloatExtra("RATING", 4));
                    params.put("text", etSection2.getText().toString());
                    // Set up with the cloud function name and these params, then started by
                    // execute() below; onPostExecute receives the CloudResponse.
                    new ParseHttpsCloud("setReview", params) {

                        @Override
                        protected void onPostExecute(CloudResponse cloudResponse) {
                            // A null response and a response whose type is not SUCCESS both show
                            // the same error prompt. In every case, the flag and the dialog are
                            // reset at the end of this method.
                            if (cloudResponse != null) {

                                if (cloudResponse.getType().equals("SUCCESS")) {

                                    // Mixpanel track new review
                                    Mixpanel.trackMixpanel(mContext,
                                            "Review enviada",
                                            "Points", (int) getIntent().getFloatExtra("RATING", 4),
                                            "Vertical", getIntent().getStringExtra("VERTICAL_TYPE"));

                                    //Mixpanel people increment numbers of reviews
                                    Mixpanel.incrementPropertyMixpanel(mContext, "Nº de reviews", 1);

                                    // Emma track sent review
                                    Emma.trackEmma("review_enviada");

                                    // getResult is a JSON string whose result key holds the new
                                    // review's objectId. SetReview3Activity uses it as REVIEW_ID
                                    // to load that review.
                                    try {
                                        // Converts the string to JSON
                                        JSONObject result = new JSONObject(cloudResponse.getResult());
                                        Intent intentSetReview31 = new Intent(getApplicationContext(),
                                                SetReview3Activity.class);
                                        intentSetReview31.putExtra("REVIEW_ID", result.getString("result"));
                                        // Started for result so that its RESULT_OK closes this
                                        // screen through onActivityResult.
                                        startActivityForResult(intentSetReview31, Constants.REQUEST_REVIEW);
                                    }
                                    catch (JSONException e) {
                                        // The type was SUCCESS but the result could not be parsed:
                                        // the user sees the generic error and stays on this
                                        // screen.
                                        PopUp.showPromptUnderstood(mContext,
                                                getString(R.string.errorSorry1),
                                                getString(R.string.errorSorry4));
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    Log.e("ParseHttpsCloud", "setReview: NOT SUCCESS");
                                    PopUp.showPromptUnderstood(mContext,
                                            getString(R.string.errorSorry1),
                                            getString(R.string.errorSorry4));
                                }

                            }
                            // Something went wrong
                            else {
                                PopUp.showPromptUnderstood(mContext,
                                        getString(R.string.errorSorry1),
                                        getString(R.string.errorSorry4));
                                Log.e("ParseHttpsCloud", "deleteStripeCustomer: RESULT NULL");
                            }
                            // Cleared on every path of this callback, so after an error the button
                            // can submit again.
                            startReview = false;
                            if (null != progressDialog && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }

                    }.execute();
                }
                catch (JSONException e) {
                    // Building the params failed before any request was made, so the in-progress
                    // state is undone here and the user is told.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    startReview = false;
                    PopUp.showPromptUnderstood(mContext,
                            getString(R.string.errorSorry1),
                            getString(R.string.errorSorry4));
                    e.printStackTrace();
                }
            }
            else{
                Toast.makeText(getApplicationContext(), getString(R.string.review10char), Toast.LENGTH_LONG).show();
                startReview = false;
            }

        }
        else{
            Toast.makeText(getApplicationContext(), getString(R.string.review10char), Toast.LENGTH_LONG).show();
            startReview = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes the success of the last step upward: the empty RESULT_OK intent lets
        // SetReview1Activity finish in turn.
        if ((requestCode == Constants.REQUEST_REVIEW) && (resultCode == RESULT_OK)) {
            Intent intentReturn = new Intent();
            setResult(RESULT_OK, intentReturn);
            finish();
        }
    }

    /**
     * Class managementButtons
     * This manages the clicks of all the activity
     */
    private class managementButtons implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btBack:
                    finish();
                    break;
                case R.id.btSection2:
                    // startReview is checked and set before setReview runs, so a repeated tap is
                    // ignored while the flag is set.
                    synchronized (this) {
                        if (!startReview) {
                            startReview = true;
                            setReview();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
