/*
 * Shows the screen for a job that found no jober, reusing the auto-closing layout with its image
 * and third button hidden. The first button asks the reUploadJob cloud function to republish the
 * job whose id came in the JOB_ID extra. The second button opens DeleteJobActivity for that id.
 * Either path sets RESULT_OK and closes on success, so the caller learns the job was dealt with.
 * Both buttons share one click handler type that branches on the view id.
 */
package es.jalberen.jobinapp.job.autoClosing;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.ParseCloud;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.job.DeleteJobActivity;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.HashMap;

/**
 * This class contains the notification not found jober info
 */

public class NotFoundJoberActivity extends AppCompatActivity {

    /**
     * Kept so the inner click listener can pass the activity as a Context; inside that class a
     * plain this would be the listener.
     */
    private Context mContext = this;

    private static final String TAG = "NotFoundJober";

    //--------------------------------------------------------------------VARIABLES BUTTER KNIFE---------------------------------------------------------------//

    // View binding
    @BindView(R.id.imAutoClosing)
    ImageView imAutoClosing;
    @BindView(R.id.tvAutoClosing1)
    TextView tvAutoClosing1;
    @BindView(R.id.tvAutoClosing2)
    TextView tvAutoClosing2;
    @BindView(R.id.btAutoClosing1)
    Button btAutoClosing1;
    @BindView(R.id.btAutoClosing2)
    Button btAutoClosing2;
    @BindView(R.id.btAutoClosing3)
    Button btAutoClosing3;

    //--------------------------------------------------------------------LIFE CYCLE METHODS---------------------------------------------------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it.
        setContentView(R.layout.activity_auto_closing);

        // Init butterknife
        ButterKnife.bind(this);

        // Fonts
        Typeface fonTitle = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvAutoClosing1.setTypeface(fonTitle);

        Typeface font = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        btAutoClosing1.setTypeface(font);
        btAutoClosing2.setTypeface(font);

        Typeface fontText = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvAutoClosing2.setTypeface(fontText);

        // Change resources
        imAutoClosing.setVisibility(View.GONE);
        // Only two buttons are used here, so the image and the third button are set to GONE, which
        // also frees their space in the layout.
        btAutoClosing3.setVisibility(View.GONE);

        // Components
        tvAutoClosing1.setText(R.string.notFound1);
        tvAutoClosing2.setText(R.string.notFound2);
        btAutoClosing1.setText(R.string.searchJobers);
        btAutoClosing2.setText(R.string.deleteJob);

        // Listeners
        btAutoClosing1.setOnClickListener(new managementButtons());
        // Each button gets its own listener instance; they hold no state, so the id switch in
        // onClick alone decides the action.
        btAutoClosing2.setOnClickListener(new managementButtons());
    }

    //--------------------------------------------------------------------FUNCTIONS METHODS---------------------------------------------------------------//

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the deletion comes back OK, this screen reports OK to its own caller and closes.
        if (requestCode == Constants.REQUEST_JOB_DELETE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());

            finish();
        }
    }

    /**
     * Shows a blocking spinner, sends the job id and the platform tag to the cloud function, and
     * closes with RESULT_OK once the call succeeds.
     */
    private void reUploadJob() {
        // Progress dialog
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        // Not cancelable, so the user cannot back out while the call is pending.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Query
        HashMap<String, Object> jobChange = new HashMap<>();
        jobChange.put("idJob", getIntent().getStringExtra("JOB_ID"));
        jobChange.put("device", "android");
        ParseCloud.callFunctionInBackground("reUploadJob", jobChange, (object, e) -> {
            if (e == null) {
                Mixpanel.trackMixpanel(this, "Cierre automatico: resubir trabajo");

                // An empty Intent is returned, so the caller gets only the OK code.
                setResult(RESULT_OK, new Intent());

                finish();
            } else {
                // On failure the screen stays open, so the user can try again or delete the job
                // instead.
                PopUp.showPromptUnderstood(this,
                        getString(R.string.errorSorry1),
                        getString(R.string.errorSorry4));

                Log.e(TAG, "reUploadJob: " + e.getMessage());
            }

            // This runs after either branch, so the spinner is removed once the call's result has
            // been handled.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        });
    }

    //--------------------------------------------------------------------SUBCLASS METHODS---------------------------------------------------------------//

    // Subclass for listen click button opened or other actions
    private class managementButtons implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btAutoClosing1:
                    // Re-upload job
                    reUploadJob();
                    break;
                case R.id.btAutoClosing2:
                    // Track event
                    Mixpanel.trackMixpanel(mContext, "Cierre automatico: eliminar trabajo");

                    // Delete job
                    Intent deleteJob = new Intent(mContext, DeleteJobActivity.class);
                    // The same JOB_ID extra this screen received is forwarded, so deletion targets
                    // the job shown here.
                    deleteJob.putExtra("JOB_ID", getIntent().getStringExtra("JOB_ID"));
                    // Launched for a result with REQUEST_JOB_DELETE, which onActivityResult
                    // matches to close this screen after a successful delete.
                    startActivityForResult(deleteJob, Constants.REQUEST_JOB_DELETE);
                    break;
                default:
                    break;
            }
        }
    }

}
