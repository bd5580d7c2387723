package es.jalberen.jobinapp.job;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.parse.ParseCloud;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.HashMap;

// Activity to show a prompt to delete the offer or not
public class DeleteJobActivity extends AppCompatActivity {

    // Variables
    private static final String TAG = "DeleteJobActivity";
    /**
     * The activity itself is used as the context for the popups and tracking calls made inside the
     * lambdas.
     */
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_job);

        // Declare variables for the views
        TextView tvDelete1 = findViewById(R.id.tvDelete1);
        TextView tvDelete2 = findViewById(R.id.tvDelete2);

        Button btWait = findViewById(R.id.btWait);
        Button btDelete = findViewById(R.id.btDelete);

        // Inflating the fonts for the content
        Typeface regular = Typeface.createFromAsset(getAssets(),"Hurme/Hurme-Regular.otf");
        tvDelete1.setTypeface(regular);
        btWait.setTypeface(regular);
        btDelete.setTypeface(regular);
        tvDelete2.setTypeface(Typeface.createFromAsset(getAssets(),"Hurme/Hurme-Regular.otf"));

        // OnClickListener for the activity
        btWait.setOnClickListener(view -> finish());
        // Deletion starts only from this button. btWait just closes the screen without calling the
        // cloud function.
        btDelete.setOnClickListener(view -> deleteJob());
    }

    private void deleteJob () {

        // Calling the api of parse to modify the state of the job to "eliminado" or "deleted"
        // Show progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(DeleteJobActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        // The dialog cannot be cancelled, so the user cannot tap again while the request is
        // pending. Only the callback closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Calling the api with parameters to make the modification
        HashMap<String, Object> params = new HashMap<>();
        params.put("modificationType", "eliminado");
        // The starting intent must carry JOB_ID. If it is missing, null is sent as idJob.
        params.put("idJob", getIntent().getStringExtra("JOB_ID"));
        // Success depends only on a non-null result. If both the result and the error are null, no
        // prompt is shown, and only the dialog dismissal below runs.
        ParseCloud.callFunctionInBackground("modifyJobType", params, (result, e) -> {
            if (result != null) {
                // Show a prompt that everything was okay
                showPromptDeleted();
            } else if (e != null) {
                // Log the error and tell the user
                String function = "modifyJobType";
                // The function name and the error message are joined without a separator.
                String mensaje = function + e.getMessage();
                Log.e(TAG, mensaje);
                PopUp.showPromptUnderstood(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry4));
            }

            // This runs after either branch, so the loading dialog is always closed when the
            // callback fires.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    // Prompt to show when everything was modified
    private void showPromptDeleted () {

        // Layout inflater with context
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        // Inflate with the content and the layout to use for create
        final View contentView = layoutInflater.inflate(R.layout.prompt_action_a, null);
        TextView tvAction1 = contentView.findViewById(R.id.tvAction1);
        TextView tvAction2 = contentView.findViewById(R.id.tvAction2);
        Button btAction = contentView.findViewById(R.id.btAction);

        // Set the content on the prompt
        tvAction1.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"Hurme/Hurme-Bold.otf"));
        tvAction2.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"Hurme/Hurme-Regular.otf"));
        btAction.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"Hurme/Hurme-Regular.otf"));

        tvAction1.setText(R.string.deleted1);
        tvAction2.setText(R.string.deleted2);
        btAction.setText(R.string.close);

        // When the dialog is created
        AlertDialog alertDialog = PopUp.generatePopUp(mContext, contentView, mContext.getResources().getColor(R.color.extraBlack), true);

        // Save on mixpanel that user has delete a job
        Mixpanel.trackMixpanel(mContext, "Eliminar oferta");

        // Click to return to the job list
        btAction.setOnClickListener(view -> {
            // Return an ok result to update list of offers
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            // The caller reads JOB_ID and TYPE_OPERATION "DELETE" to decide which offer to drop
            // from its list.
            returnIntent.putExtra("JOB_ID", getIntent().getStringExtra("JOB_ID"));
            returnIntent.putExtra("TYPE_OPERATION", "DELETE");
            finish();
            alertDialog.cancel();
        });
    }
}
