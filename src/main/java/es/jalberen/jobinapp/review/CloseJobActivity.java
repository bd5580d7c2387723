/*
 * Lets the current user choose which jober did a job, then marks that job finished. onCreate reads
 * JOB_ID and TYPE_OPERATION from the launching Intent, and DownloadJobers fills joberListGrid with
 * the senders of aceptoT notifications for that job. Tapping a row asks for confirmation. On
 * confirm, startAction calls the modifyJobType cloud function, saves a finalizado Notifications
 * row to the chosen jober and pushes to their devices. It then returns the jober and job ids
 * through setResult, tagged VALORATE or PAY.
 */
package es.jalberen.jobinapp.review;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.parse.FindCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.adapters.AdapterListCloseJob;
import es.jalberen.jobinapp.mvp.model.JoberSelectedObject;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseJobActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = CloseJobActivity.class.getSimpleName();

    /**
     * Held so that the anonymous callbacks and dialogs below can reach the Activity without using
     * CloseJobActivity.this.
     */
    private Context mContext = this;

    private ListView lvCloseJob;
    /**
     * Row positions in the list are indexes into this list, which is handed to the adapter without
     * a copy.
     */
    private ArrayList<JoberSelectedObject> joberListGrid = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_job);

        RelativeLayout btBack = findViewById(R.id.btBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvCloseJob = findViewById(R.id.tvSubTitle);
        lvCloseJob = findViewById(R.id.lvCloseJob);
        ImageView imEmpty = findViewById(R.id.imEmpty);
        TextView tvJobinPay = findViewById(R.id.tvJobinPay);

        tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf"));
        tvCloseJob.setTypeface(Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf"));
        tvJobinPay.setTypeface(Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf"));

        lvCloseJob.setOnItemClickListener(this);
        lvCloseJob.setEmptyView(imEmpty);

        // TYPE_OPERATION must be present in the launching Intent. PAY also shows the pay-info
        // button, whose clicks go to the same listener as Back.
        if (getIntent().getStringExtra("TYPE_OPERATION").equals("PAY")){

            RelativeLayout rlPay = findViewById(R.id.contJobinPay);
            rlPay.setVisibility(View.VISIBLE);
            rlPay.setOnClickListener(new managementButtons());

        }

        DownloadJobers(tvTitle,tvCloseJob);

        btBack.setOnClickListener(new managementButtons());

    }

    /**
     * One listener serves both buttons and tells them apart by view id.
     */
    private class managementButtons implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            int id = v.getId();

            if (id == R.id.btBack) {

                finish();

            } else if (id == R.id.contJobinPay) {

                PopUp.showPromptJobinPayInfo(mContext);

            }

        }
    }

    /**
     * The blocking, non-cancelable progress dialog stays up until the query callback runs.
     */
    private void DownloadJobers(final TextView tvTitle, final TextView tvCloseJob) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        ParseQuery<ParseObject>  jobAcceptQuery = ParseQuery.getQuery("Notifications");
        jobAcceptQuery.whereEqualTo("ToUser", ParseUser.getCurrentUser());
        // A pointer built from the JOB_ID extra matches the job without fetching it.
        jobAcceptQuery.whereEqualTo("Jobs", ParseObject.createWithoutData("Jobs",getIntent().getStringExtra("JOB_ID")));
        jobAcceptQuery.whereEqualTo("Type","aceptoT");
        // Together with include, only these FromUser fields are fetched, which is all
        // JoberSelectedObject needs.
        jobAcceptQuery.selectKeys(Arrays.asList("FromUser.username",
                "FromUser.Name",
                "FromUser.Thumbnail",
                "FromUser.Level"));
        jobAcceptQuery.include("FromUser");
        jobAcceptQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {

                // Three outcomes: rows found fill the list; no rows change the texts to the
                // empty-job wording; an error is only logged, leaving the texts unchanged and the
                // empty view showing.
                if (e == null && !objects.isEmpty()) {

                    tvTitle.setText(R.string.jobDone);
                    tvCloseJob.setText(R.string.closeJobSelect);

                    for (int i=0; i < objects.size(); i++){

                        // Rows without a FromUser are skipped, so the list can have fewer entries
                        // than the query returned.
                        if (objects.get(i).has("FromUser")){

                            joberListGrid.add(JoberSelectedObject.getJoberSelected(objects.get(i).getParseUser("FromUser")));

                        }

                    }

                    lvCloseJob.setAdapter(new AdapterListCloseJob(mContext, joberListGrid));

                }else if(e == null){

                    tvTitle.setText(R.string.jobEmpty);
                    tvCloseJob.setText(R.string.closeJobDelete);

                }else {

                    Log.e(TAG, "DownloadJobers: " + e.getMessage());
                }

                // The dialog is dismissed in all three outcomes.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });

    }


    /**
     * position indexes joberListGrid directly, which works because the list has no header rows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Mixpanel.trackMixpanel(mContext,"Seleccionar jober");

        showPromptOptions(position);

    }

    private void showPromptOptions(final int position){

        final AlertDialog alertDialog;

        View promptView = LayoutInflater.from(mContext).inflate(R.layout.prompt_action_b, null);

        TextView tvAction1 = promptView.findViewById(R.id.tvAction1);
        TextView tvAction2 = promptView.findViewById(R.id.tvAction2);
        Button btAction = promptView.findViewById(R.id.btAction);
        Button btCancel = promptView.findViewById(R.id.btCancel);

        tvAction2.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"Hurme/Hurme-Bold.otf"));
        tvAction2.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"Hurme/Hurme-Regular.otf"));

        Typeface tfFuturaRegular = Typeface.createFromAsset(mContext.getAssets(),"Hurme/Hurme-Regular.otf");

        btAction.setTypeface(tfFuturaRegular);
        btCancel.setTypeface(tfFuturaRegular);

        alertDialog = PopUp.generatePopUp(mContext, promptView, mContext.getResources().getColor(R.color.extraBlack),false);

        tvAction1.setVisibility(View.GONE);

        // The question names the jober at the tapped position.
        tvAction2.setText(String.format("¿Fue %s quien realizó el trabajo?",joberListGrid.get(position).getNameJober()));
        btAction.setText(R.string.ok);
        btCancel.setText(R.string.cancel);

        btAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog closes before the network work starts, so a second confirm cannot be
                // tapped.
                alertDialog.cancel();

                startAction(position);

            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.cancel();

            }
        });


    }


    /**
     * Runs two writes: the cloud function call and the notification save. Only the save decides
     * success, the result and the error popup.
     */
    private void startAction(final int position) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        HashMap<String, Object> params1 = new HashMap<String, Object>();
        params1.put("modificationType", "finalizado");
        params1.put("idJob", getIntent().getStringExtra("JOB_ID"));

        // Started without a callback, so the save below neither waits for it nor learns whether it
        // failed.
        ParseCloud.callFunctionInBackground("modifyJobType", params1);

        final ParseObject setDone = new ParseObject("Notifications");
        setDone.put("FromUser", ParseUser.getCurrentUser());
        setDone.put("Jobs", ParseObject.createWithoutData("Jobs",getIntent().getStringExtra("JOB_ID")));
        // ToUser points at the chosen jober by id, so the jober object does not need to be
        // fetched.
        setDone.put("ToUser", ParseObject.createWithoutData("_User",joberListGrid.get(position).getIdJober()));
        setDone.put("Type", "finalizado");
        setDone.put("Read",false);
        setDone.put("Hidden",false);
        setDone.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {

                // On success the push is sent first, then the result is set by TYPE_OPERATION. Any
                // other value leaves the screen open with the dialog dismissed.
                if (e == null) {

                    sendPushBeacauseJobIsFinished(position);

                    if (getIntent().getStringExtra("TYPE_OPERATION").equals("VALORATE")){

                        Intent intent = new Intent();
                        intent.putExtra("JOBER_ID",joberListGrid.get(position).getIdJober());
                        intent.putExtra("JOB_ID",getIntent().getStringExtra("JOB_ID"));
                        intent.putExtra("TYPE_OPERATION", "VALORATE");
                        // VALORATE returns the jober and job ids so the caller can go on to the
                        // review.
                        setResult(RESULT_OK,intent);

                        finish();

                    }else if (getIntent().getStringExtra("TYPE_OPERATION").equals("PAY")){

                        // PAY also returns JOBER_NAME, which VALORATE does not include.
                        Intent intent = new Intent();
                        intent.putExtra("JOBER_ID",joberListGrid.get(position).getIdJober());
                        intent.putExtra("JOBER_NAME",joberListGrid.get(position).getNameJober());
                        intent.putExtra("JOB_ID",getIntent().getStringExtra("JOB_ID"));
                        intent.putExtra("TYPE_OPERATION", "PAY");
                        setResult(RESULT_OK,intent);

                        finish();

                    }

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }else {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    Log.e(TAG, "finishNotification: " + e.getMessage());

                    // The screen stays open, so the user can pick a jober again.
                    PopUp.showPromptUnderstood(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry4));

                }

            }
        });

    }

    /**
     * Targets every installation whose user pointer is the chosen jober, so each of their devices
     * receives the push.
     */
    private void sendPushBeacauseJobIsFinished(int position){

        ParseQuery<ParseInstallation> pushQuery = ParseInstallation.getQuery();
        pushQuery.whereEqualTo("user", ParseObject.createWithoutData("_User",joberListGrid.get(position).getIdJober()));

        final ParsePush push = new ParsePush();
        push.setQuery(pushQuery);

        JSONObject data = new JSONObject();
        try {
            // The Spanish text reads "<Name> marked your job in <JOB_NAME> as finished", built
            // from the current user's Name and the JOB_NAME extra.
            data.put("alert",ParseUser.getCurrentUser().getString("Name") + " ha marcado tu trabajo en " + getIntent().getStringExtra("JOB_NAME") + " como finalizado.");
            data.put("title","Jobin App");
            data.put("badge", "Increment");
            data.put("sound", "default");
            data.put("type","notification");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        push.setData(data);
        // Sent without a callback, so a failed push is not reported and does not affect the result
        // already being returned.
        push.sendInBackground();

    }

    /**
     * The incoming data Intent must carry JOBER_ID whenever the result is RESULT_OK.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The payment result is passed up as VALORATE, with the returned JOBER_ID and this
        // screen's JOB_ID.
        if (requestCode == Constants.REQUEST_PAY && resultCode == RESULT_OK) {

            Intent intent = new Intent();
            intent.putExtra("JOBER_ID",data.getStringExtra("JOBER_ID"));
            intent.putExtra("JOB_ID",getIntent().getStringExtra("JOB_ID"));
            intent.putExtra("TYPE_OPERATION", "VALORATE");
            setResult(RESULT_OK,intent);

            finish();

        }

    }

}
