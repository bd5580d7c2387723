/*
 * Shows the detail screen for one payment record, whose object id arrives in the launching
 * Intent's PAYMENT_ID extra. onCreate starts a chain of two background calls that share one
 * blocking progress dialog. getPayment loads the Saldo row with its linked Job and Jober, stores
 * it in the payment field, and then hands the dialog to getPrice. getPrice asks the cloud function
 * getJobinPayData for the amounts and passes the parsed JSON to fillActivity, which fills the
 * texts and closes the dialog. A failure at either network step closes the dialog and shows the
 * same apology pop-up.
 */
package es.jalberen.jobinapp.configuration.payments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.PopUp;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDetailActivity extends AppCompatActivity {

    private static final String TAG = "PaymentDetail";
    /**
     * Holds the activity itself, so the anonymous callbacks can pass it as their Context for the
     * dialog, the assets and the pop-ups.
     */
    private Context mContext;

    /**
     * Saldo row loaded by getPayment. It is null until that query succeeds, and getPrice and
     * fillActivity read it, so both are reached only from the success path.
     */
    private ParseObject payment;

    public PaymentDetailActivity()
    {
        mContext = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail);

        RelativeLayout btBack = findViewById(R.id.btBack);
        TextView tvTitle = findViewById(R.id.tvTitle);

        tvTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"Hurme/Hurme-Bold.otf"));

        // Loading runs asynchronously, so the detail texts are set later by fillActivity, not
        // within onCreate.
        getPayment();

        btBack.setOnClickListener(new managementButtons());
    }

    private void getPayment()
    {
        // The dialog cannot be cancelled, so the user stays blocked until a callback in the chain
        // dismisses it. It is passed along as an argument rather than kept in a field.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Filters on objectId, so at most one row can match. The selected keys, including the
        // dotted ones into the included Job and Jober pointers, are the fields that getPrice and
        // fillActivity read later.
        ParseQuery query = ParseQuery.getQuery("Saldo");
        query.whereEqualTo("objectId", getIntent().getStringExtra("PAYMENT_ID"));
        query.selectKeys(Arrays.asList("Price", "createdAt", "ChargeId", "Job.Title", "Jober.Name"));
        query.include("Job");
        query.include("Jober");
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    payment = object;
                    // The chain continues only on success, and the dialog stays open into the
                    // cloud call.
                    getPrice(progressDialog);
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e(TAG, "getPayment: " + e.getMessage());
                    PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                }
            }
        });
    }

    /**
     * Calls the cloud function with the stored charge id and the Jober's object id, then parses
     * the result as a JSON object and hands it to fillActivity. A failed call and text that is not
     * a JSON object end in the same way: the dialog is dismissed and the apology pop-up is shown.
     */
    private void getPrice(final ProgressDialog progressDialog)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("chargeId", payment.getString("ChargeId"));
        params.put("joberId", payment.getParseUser("Jober").getObjectId());

        ParseCloud.callFunctionInBackground("getJobinPayData", params, new FunctionCallback<Object>()
        {
            @Override
            public void done(Object object, ParseException e)
            {
                if (e == null) {
                    try {
                        // The result is cast to String before parsing, and the JSONObject
                        // constructor throws JSONException when the text is not a JSON object.
                        fillActivity(progressDialog, new JSONObject((String) object));
                    } catch (JSONException e1) {
                        e1.printStackTrace();

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                    }
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.e(TAG, "getPrice: " + e.getMessage());
                    PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                }
            }
        });
    }

    /**
     * Applies the fonts and writes the job title and Jober name from payment. It then formats the
     * net, tax and total values from the cloud result, each through the qtEuroStr string. If a key
     * is missing, getString throws and the remaining amounts stay unchanged. For example, with net
     * present and tax absent, only tvPrice12 is set. The dialog is still dismissed afterwards.
     */
    private void fillActivity(ProgressDialog progressDialog, JSONObject jsonObject)
    {
        TextView tvPaymentDetail11 = findViewById(R.id.tvPaymentDetail11);
        TextView tvPaymentDetail12 = findViewById(R.id.tvPaymentDetail12);
        TextView tvPaymentDetail21 = findViewById(R.id.tvPaymentDetail21);
        TextView tvPaymentDetail22 = findViewById(R.id.tvPaymentDetail22);
        TextView tvPrice11 = findViewById(R.id.tvPrice11);
        TextView tvPrice12 = findViewById(R.id.tvPrice12);
        TextView tvPrice21 = findViewById(R.id.tvPrice21);
        TextView tvPrice22 = findViewById(R.id.tvPrice22);
        TextView tvPrice3 = findViewById(R.id.tvPrice3);
        TextView tvPrice41 = findViewById(R.id.tvPrice41);
        TextView tvPrice42 = findViewById(R.id.tvPrice42);

        Typeface HurmeBold = Typeface.createFromAsset(mContext.getAssets(),"Hurme/Hurme-Bold.otf");
        tvPaymentDetail11.setTypeface(HurmeBold);
        tvPaymentDetail21.setTypeface(HurmeBold);
        tvPrice41.setTypeface(HurmeBold);
        tvPrice42.setTypeface(HurmeBold);

        Typeface HurmeRegular = Typeface.createFromAsset(mContext.getAssets(),"Hurme/Hurme-Regular.otf");
        tvPaymentDetail12.setTypeface(HurmeRegular);
        tvPaymentDetail22.setTypeface(HurmeRegular);
        tvPrice11.setTypeface(HurmeRegular);
        tvPrice12.setTypeface(HurmeRegular);
        tvPrice21.setTypeface(HurmeRegular);
        tvPrice22.setTypeface(HurmeRegular);
        tvPrice3.setTypeface(HurmeRegular);

        tvPaymentDetail12.setText(payment.getParseObject("Job").getString("Title"));
        tvPaymentDetail22.setText(payment.getParseUser("Jober").getString("Name"));

        try {
            tvPrice12.setText(getString(R.string.qtEuroStr, jsonObject.getString("net")));
            tvPrice22.setText(getString(R.string.qtEuroStr, jsonObject.getString("tax")));
            tvPrice42.setText(getString(R.string.qtEuroStr, jsonObject.getString("total")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Click handler for the back button that closes the screen. Clicks on any other view id are
     * ignored.
     */
    private class managementButtons implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            if(v.getId() == R.id.btBack)
            {
                finish();
            }
        }
    }
}
