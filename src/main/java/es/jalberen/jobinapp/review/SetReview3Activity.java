/*
 * Last review step: it loads the saved review by the REVIEW_ID extra, shows the worker and job
 * taken from it and offers two answers, and the chosen answer is written to the review's
 * RecommendJobin field. A yes answer, once saved, opens a prompt that offers to rate the app; a no
 * answer returns right away. Both ways end in goBack, which returns RESULT_OK so that the earlier
 * review screens close too. The review fetched in onCreate is kept in a field, and leaveReview
 * later changes and saves it.
 */
package es.jalberen.jobinapp.review;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.Utils;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.Arrays;
import java.util.List;

/**
 * This activity shows the two options(Yes/No) after sending your review.
 **/

public class SetReview3Activity extends AppCompatActivity {

    private static final String TAG = "SetReview3Activity";
    private Context mContext = this;
    /**
     * Set in the click handler before leaveReview is called, so that repeated taps on the two
     * answer buttons are ignored while it is true.
     */
    private boolean leavingReview = false;
    /**
     * Filled by the query callback in onCreate before fillActivity attaches the buttons, so
     * leaveReview, which only the buttons call, always has it.
     */
    private ParseObject review;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_review);

        // Create a progressdialog
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        // Set progressdialog message
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        progressDialog.setCancelable(false);
        // Show progressdialog
        progressDialog.show();
        // Obtain the review query
        ParseQuery<ParseObject> queryReview = ParseQuery.getQuery("Review");
        // Send objectId of the review to the query
        queryReview.whereEqualTo("objectId", getIntent().getStringExtra("REVIEW_ID"));
        // Retrieve the necessary data of the review
        queryReview.include("Job");
        // include fetches the pointed-to Job and Jober objects along with the review, so
        // fillActivity can read their fields without further queries.
        queryReview.include("Jober");
        List<String> keysReview = Arrays.asList(
                "RecommendJobin",
                "Jober.Name",
                "Jober.username",
                "Job.Title");
        // The dotted keys limit the included objects to the listed fields. RecommendJobin is
        // selected because leaveReview updates it on this same object.
        queryReview.selectKeys(keysReview);
        // Unlike the earlier steps, a failure here also shows an error prompt to the user.
        queryReview.getFirstInBackground((parseReviewObject, parseReviewException) -> {
            // The query was successful.
            if (parseReviewException == null) {
                // Store the review object
                review = parseReviewObject;
                fillActivity(progressDialog);
            }
            // Something went wrong
            else {
                if (null != progressDialog && progressDialog.isShowing())
                    progressDialog.dismiss();
                Log.e(TAG, parseReviewException.getMessage());
                PopUp.showPromptUnderstood(mContext,
                        getString(R.string.errorSorry1),
                        getString(R.string.errorSorry4));
            }
        });
    }

    /**
     * Fills the shared layout from the stored review, makes only this step's section visible,
     * attaches the listeners and then dismisses the loading dialog.
     */
    private void fillActivity(ProgressDialog progressDialog) {
        RelativeLayout btBack = findViewById(R.id.btBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvSubTitle1 = findViewById(R.id.tvSubTitle1);
        TextView tvSubTitle2 = findViewById(R.id.tvSubTitle2);
        TextView tvSection31 = findViewById(R.id.tvSection31);
        TextView tvSection32 = findViewById(R.id.tvSection32);
        Button btSection31 = findViewById(R.id.btSection31);
        Button btSection32 = findViewById(R.id.btSection32);

        // set fonts
        Typeface hurmeBold = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvTitle.setTypeface(hurmeBold);
        tvSection31.setTypeface(hurmeBold);
        Typeface hurmeRegular = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvSubTitle1.setTypeface(hurmeRegular);
        tvSubTitle2.setTypeface(hurmeRegular);
        tvSection32.setTypeface(hurmeRegular);
        btSection31.setTypeface(Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf"));
        btSection32.setTypeface(Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf"));

        // set the data
        if (review.has("Jober")){
            // Each read from the review is guarded by has, so a review without its worker, job or
            // title leaves that text as the layout has it instead of failing.
            String setReviewTitle = getString(R.string.setReview1,
                    review.getParseUser("Jober").getString("Name"));
            tvTitle.setText(setReviewTitle);
        }
        if (review.has("Job") && review.getParseObject("Job").has("Title")) {
            tvSubTitle2.setText(review.getParseObject("Job").getString("Title"));
        }

        //Show setReview form
        findViewById(R.id.section3).setVisibility(View.VISIBLE);

        // Listen for Clicks
        btBack.setOnClickListener(new managementButtons());
        // Yes and no share one listener class; the view id decides which boolean is passed to
        // leaveReview.
        btSection31.setOnClickListener(new managementButtons());
        btSection32.setOnClickListener(new managementButtons());

        // Dismiss progressdialog
        if (null != progressDialog && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Writes the answer to RecommendJobin and saves it in the background. The callback first
     * closes the dialog and then, on success, branches on the answer. On failure an error prompt
     * appears and the screen stays, so the user can answer again.
     */
    private void leaveReview(boolean recommendJobin){

        // Create a progressdialog
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Set progressdialog message
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        progressDialog.setCancelable(false);
        // Show progressdialog
        progressDialog.show();

        // Update new field value
        review.put("RecommendJobin", recommendJobin);
        review.saveInBackground(e -> {
            if (null != progressDialog && progressDialog.isShowing())
                progressDialog.dismiss();
            // Review successful
            if (e == null) {
                // A saved yes leads to the rate-the-app prompt, while a saved no returns at once;
                // each records a tracking event with the answer.
                if (recommendJobin) {
                    Mixpanel.trackMixpanel(mContext, "Review Jobin", "Result", "true");
                    showPromptFinishReview();
                }
                else {
                    Mixpanel.trackMixpanel(mContext, "Review Jobin", "Result", "false");
                    goBack();
                }
            }
            // Something went wrong
            else {
                Log.e(TAG, "leaveReview: " + e.getMessage());
                PopUp.showPromptUnderstood(mContext,
                        getString(R.string.errorSorry1),
                        getString(R.string.errorSorry4));
            }
        });

        leavingReview = false;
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
                case R.id.btSection31:
                    // leavingReview is checked and set before leaveReview runs, so a repeated tap
                    // is ignored while the flag is set.
                    synchronized (this) {
                        if (!leavingReview) {
                            leavingReview = true;
                            leaveReview(true);
                        }
                    }
                    break;
                case R.id.btSection32:
                    synchronized (this) {
                        if (!leavingReview) {
                            leavingReview = true;
                            leaveReview(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns RESULT_OK with an empty intent. SetReview2Activity then returns RESULT_OK itself,
     * and SetReview1Activity closes the flow.
     */
    private void goBack(){
        Intent intentReturn = new Intent();
        setResult(RESULT_OK, intentReturn);
        finish();
    }

    /**
     * Shown only after a yes answer has been saved. Both buttons close the dialog and then call
     * goBack, and the rate button calls Utils.rateApp first, so either choice ends the review
     * flow.
     */
    private void showPromptFinishReview() {
        // Inflate prompt layout
        LayoutInflater linf = LayoutInflater.from(mContext);
        // A null parent is passed because the view becomes the dialog's content; the annotation
        // silences the lint warning about inflating without a root.
        @SuppressLint("InflateParams")
        View promptView = linf.inflate(R.layout.prompt_action_b, null);
        TextView tvAction1 = promptView.findViewById(R.id.tvAction1);
        TextView tvAction2 = promptView.findViewById(R.id.tvAction2);
        Button btAction = promptView.findViewById(R.id.btAction);
        Button btCancel = promptView.findViewById(R.id.btCancel);

        // set font
        tvAction1.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                "Hurme/Hurme-Bold.otf"));
        tvAction2.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                "Hurme/Hurme-Regular.otf"));
        Typeface hurmeRegular = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        btAction.setTypeface(hurmeRegular);
        btCancel.setTypeface(hurmeRegular);
        // show popup
        final AlertDialog dialogPopUp = PopUp.generatePopUp(mContext, promptView,
                mContext.getResources().getColor(R.color.extraBlack), false);

        // setText
        tvAction1.setText(getString(R.string.finishReview1));
        tvAction2.setText(getString(R.string.finishReview2));
        btAction.setText(getString(R.string.rateNow));
        btCancel.setText(getString(R.string.noThanks));

        // listener to the btAction button click
        btAction.setOnClickListener(v -> {
            dialogPopUp.cancel();
            Utils.rateApp(mContext);
            goBack();
        });
        // listener to the btCancel button click
        btCancel.setOnClickListener(v -> {
            dialogPopUp.cancel();
            goBack();
        });
    }

}
