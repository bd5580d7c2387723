/*
 * Shows a summary of a JobinPay payment to a Jober and then runs that payment. onCreate sets up
 * Stripe. DownloadJober fetches the Jober's name and thumbnail, setResume fills the header and
 * base price, and calculateComissions chains two cloud functions to show the fees and the total,
 * with one loading dialog covering all three steps. A tap on Pay calls startPayment, which looks
 * for a default card: without one it opens card linking and resumes from onActivityResult, and
 * with one it calls sendPayment. sendPayment either finishes at once, fails, or hands an extra
 * step to Stripe; that outcome comes back through onActivityResult and is confirmed with the
 * stored saldoId.
 */
package es.jalberen.jobinapp.configuration.jobinPay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.StripeIntent;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.mvp.model.CloudResponse;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.Utils;
import es.jalberen.jobinapp.resources.parse.ParseHttpsCloud;
import es.jalberen.jobinapp.resources.tracking.Emma;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResumeActivity extends AppCompatActivity {

    private static final String TAG = "PayResumeActivity";
    @BindView(R.id.btBack) RelativeLayout btBack;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.imageMe) ImageView imageMe;
    @BindView(R.id.tvMe) TextView tvMe;
    @BindView(R.id.imageJober) ImageView imageJober;
    @BindView(R.id.tvNameJober) TextView tvNameJober;
    @BindView(R.id.tvBase) TextView tvBase;
    @BindView(R.id.tvAmountBase) TextView tvAmountBase;
    @BindView(R.id.tvManagement) TextView tvManagement;
    @BindView(R.id.tvAmountManagement) TextView tvAmountManagement;
    @BindView(R.id.tvTotal) TextView tvTotal;
    @BindView(R.id.tvAmountTotal) TextView tvAmountTotal;
    @BindView(R.id.btPay) Button btPay;

    private Stripe mStripe;

    /**
     * Jobin's commission as returned by calculateCommissions; the Double field or the Int field is
     * set depending on the runtime type of the cloud result.
     */
    private double comissionDouble;
    private int comissionInt;

    /**
     * Stripe's fee from calculateStripeCommissions, rounded to two decimals when it comes back as
     * a Double.
     */
    private double comissionStripeDouble;
    private int comissionStripeInt;

    /**
     * Base price plus Jobin's commission; it is sent as the price to calculateStripeCommissions,
     * so Stripe's fee is computed on this sum and not on the bare price.
     */
    private double comissionPlusBase;

    /**
     * The total shown to the user: base, Jobin's commission and Stripe's fee, rounded to two
     * decimals.
     */
    private double comissionPlusBasePlusStripe;

    /**
     * Jobin's commission alone; the management line shows it added to the Stripe fee.
     */
    private double managementCost;

    /**
     * Set when a payment attempt starts and cleared in every branch of the card query callback, so
     * taps on Pay are ignored while that query runs.
     */
    private boolean inPayment = false;

    /**
     * Id returned by payWithJobinPay; confirmJobinPay needs it after Stripe's extra step completes
     * in onActivityResult.
     */
    private String saldoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The configuration must be set before the Stripe client is built, because the client
        // reads its publishable key from PaymentConfiguration through getInstance.
        init("YOUR_STRIPE_PUBLISHABLE_KEY");
        mStripe = new Stripe(this, getInstance().getPublishableKey());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_resume);
        ButterKnife.bind(this);

        // The loading dialog opened here stays open through setResume and both commission calls,
        // and only the last of those dismisses it on success.
        DownloadJober();
    }

    private void DownloadJober() {

        //Show loading
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        //Do the query to download the object
        ParseQuery<ParseObject> query = ParseQuery.getQuery("_User");
        // The Jober's objectId comes from the JOBER_ID extra; only three keys are fetched, which
        // is all setResume reads.
        query.whereEqualTo("objectId", getIntent().getStringExtra("JOBER_ID"));
        query.selectKeys(Arrays.asList("username", "Name", "Thumbnail"));
        query.getFirstInBackground((jober, e) -> {
            if (e == null && jober != null){
                // On success the dialog is not dismissed here; it passes on and is closed once the
                // commission calls finish.
                setResume(jober, progressDialog);
            }
            else if (e != null){
                //Hide loading
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Log.e(TAG, "queryJober: " + e.getMessage());
            }
            else {
                //Hide loading
                if (progressDialog != null && progressDialog.isShowing()){
                    // No error and no object means no match: the dialog closes, the summary stays
                    // empty and nothing is logged.
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void setResume(ParseObject jober, final ProgressDialog progressDialog) {

        //Define fonts
        Typeface hurme_bold = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvTitle.setTypeface(hurme_bold);
        tvAmountBase.setTypeface(hurme_bold);
        tvAmountManagement.setTypeface(hurme_bold);
        tvAmountTotal.setTypeface(hurme_bold);
        Typeface hurme_regular = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvMe.setTypeface(hurme_regular);
        tvNameJober.setTypeface(hurme_regular);
        tvBase.setTypeface(hurme_regular);
        tvManagement.setTypeface(hurme_regular);
        tvTotal.setTypeface(hurme_regular);
        Typeface hurme_light = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        // The pay button uses the same Regular font file as the other regular text.
        btPay.setTypeface(hurme_light);

        //Set current user info
        if (Utils.getUserThumbnail(ParseUser.getCurrentUser()) != null){
            Picasso.get().load(ParseUser.getCurrentUser().getParseFile("Thumbnail").getUrl()).into(imageMe);
        }
        else {
            Picasso.get().load(R.drawable.ic_user_default).into(imageMe);
        }

        //Set Jober info
        if (Utils.getUserThumbnail(jober) != null){
            Picasso.get().load(jober.getParseFile("Thumbnail").getUrl()).into(imageJober);
        }
        else {
            Picasso.get().load(R.drawable.ic_jober_default).into(imageJober);
        }
        tvNameJober.setText(jober.getString("Name"));

        //Set the price
        tvAmountBase.setText(String.format("%s €", getIntent().getStringExtra("PRICE")));

        //Set the comissions
        calculateComissions(progressDialog);

        //Set the click
        btBack.setOnClickListener(new managementButtons());
        btPay.setOnClickListener(new managementButtons());
    }

    /**
     * Gets the total in two chained cloud calls: calculateCommissions on the base price, then
     * calculateStripeCommissions on base plus that commission. For a PRICE of "20", a commission
     * of 1.234 rounds to 1.23, so 21.23 is sent on. A Stripe fee of 0.567 rounds to 0.57, and the
     * screen shows 1.8 € for management and 21.8 € in total, because String.valueOf drops trailing
     * zeros.
     */
    private void calculateComissions(final ProgressDialog progressDialog){
        // PRICE is parsed with Double.parseDouble, so the extra must hold a plain decimal number
        // such as "20" or "19.5".
        double price = Double.parseDouble(getIntent().getStringExtra("PRICE"));

        HashMap<String, Double> params = new HashMap<>();
        params.put("price", price);

        ParseCloud.callFunctionInBackground("calculateCommissions", params, (result, e) -> {
            if (e == null) {
                //Calculate Jobin's commission
                HashMap<String, Double> params2 = new HashMap<>();
                if (result instanceof Double) {
                    // Scaling by 100, rounding and dividing by 100 keeps two decimals, for example
                    // 1.234 becomes 1.23.
                    comissionDouble = Math.round(((Double) result) * 100.0) / 100.0;
                    comissionPlusBase = (price + comissionDouble);
                    managementCost = Math.round(comissionDouble * 100.0) / 100.0;
                    params2.put("price", comissionPlusBase);
                } else if (result instanceof Integer) {
                    comissionInt = (int) result;
                    comissionPlusBase = (price + comissionInt);
                    managementCost = comissionInt;
                    params2.put("price", comissionPlusBase);
                }

                //Calculate Stripes commission and print the text.
                ParseCloud.callFunctionInBackground("calculateStripeCommissions", params2, (result2, e2) -> {
                    if (e2 == null) {
                        if (result2 instanceof Double) {
                            comissionStripeDouble = Math.round((Double) result2 * 100.0) / 100.0;
                            // The total is rounded again after the addition to hide floating-point
                            // noise, for example 21.23 + 0.57 becomes 21.8.
                            comissionPlusBasePlusStripe = Math.round((comissionPlusBase + comissionStripeDouble) * 100.0) / 100.0;
                            double tmpComissions = Math.round((managementCost + comissionStripeDouble) * 100.0) / 100.0;
                            tvAmountManagement.setText(String.format("%s €",
                                    String.valueOf(tmpComissions)));
                            tvAmountTotal.setText(String.format("%s €",
                                    String.valueOf(comissionPlusBasePlusStripe)));

                        } else if (result2 instanceof Integer) {
                            comissionStripeInt = (int) result2;
                            comissionPlusBasePlusStripe = Math.round((comissionPlusBase + comissionStripeInt) * 100.0) / 100.0;
                            double tmpComissions = Math.round((managementCost + comissionStripeInt) * 100.0) / 100.0;
                            tvAmountManagement.setText(String.format("%s €",
                                    String.valueOf(tmpComissions)));
                            tvAmountTotal.setText(String.format("%s €",
                                    String.valueOf(comissionPlusBasePlusStripe)));
                        }
                    } else {
                        // When the second call fails, the fee and total labels keep their layout
                        // text while the dialog still closes below.
                        Log.e(TAG, "ERROR_printComissionsStripe: " + e2.getMessage());
                    }

                    //Hide loading
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                });
            } else {
                //Hide loading
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e(TAG, "ERROR_printComissions: " + e.getMessage());
            }
        });
    }

    /**
     *  =================================================================================
     *  MANAGEMENT BUTTONS *
     *  =================================================================================
     */
    private class managementButtons implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                //Back button
                case R.id.btBack:
                    finish();
                    break;
                //Pay buton
                case R.id.btPay:
                    // The check and the set of inPayment run together, so a second tap during a
                    // running attempt does not start another one.
                    synchronized (this){
                        if (!inPayment){
                            inPayment = true;
                            startPayment();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * A payment needs a default PayCard whose Jober is the current user. If one exists,
     * sendPayment runs. If not, VinculateCardActivity opens, and onActivityResult restarts the
     * payment on RESULT_OK.
     */
    private void startPayment(){

        //Show loading
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        //Check the currentUser has a card default
        ParseQuery<ParseObject> query = ParseQuery.getQuery("PayCard");
        query.whereEqualTo("Jober", ParseUser.getCurrentUser());
        query.whereEqualTo("Default", true);
        query.getFirstInBackground((object, e) -> {
            if (e == null && object != null){
                // sendPayment takes over the dialog and dismisses it when its cloud call returns.
                sendPayment(progressDialog);
                inPayment = false;
            }
            else if (e.getCode() == ParseException.OBJECT_NOT_FOUND){
                //Hide loading
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                inPayment = false;
                Intent vincularTarjeta = new Intent(getApplicationContext(), VinculateCardActivity.class);
                startActivityForResult(vincularTarjeta, Constants.REQUEST_ADD_CARD);
            }
            else {
                //Track pay error
                Mixpanel.trackMixpanel(getApplicationContext(), "Fallo pago JobinPay");

                //Hide loading
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                inPayment = false;
                // Any other query failure is tracked, and the user sees a generic error prompt.
                PopUp.showPromptCall(PayResumeActivity.this, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                Log.e(TAG, "startPayment:queryCard: " + e.getMessage());
            }
        });
    }

    /**
     * Calls the payWithJobinPay HTTPS cloud function with the Jober id, job id and price from the
     * intent extras. The response's result object holds a status, a saldoId and, when present, a
     * clientSecret. "succeeded" shows the confirmation, "requires_action" passes the clientSecret
     * to Stripe, and any other status shows an error.
     */
    private void sendPayment(final ProgressDialog progressDialog){
        //Track pay attempt
        Mixpanel.trackMixpanel(this, "Intento pago JobinPay");
        Emma.trackEmma("intentar_pago_jobinpay");

        JSONObject params = new JSONObject();
        try {
            params.put("joberId", getIntent().getStringExtra("JOBER_ID"));
            params.put("jobId", getIntent().getStringExtra("JOB_ID"));
            // The price is sent as a number parsed from the PRICE extra, not as the
            // commission-inclusive total shown on screen.
            params.put("saldo", Double.parseDouble(getIntent().getStringExtra("PRICE")));

            new ParseHttpsCloud("payWithJobinPay", params) {

                @Override
                protected void onPostExecute(CloudResponse cloudResponse) {
                    if (cloudResponse != null && cloudResponse.getType().equals("SUCCESS")){
                        try {
                            JSONObject info = (new JSONObject(cloudResponse.getResult())).getJSONObject("result");
                            String clientSecret = null;
                            // clientSecret is read only if present, since only the requires_action
                            // branch uses it.
                            if (info.has("clientSecret"))
                                clientSecret = info.getString("clientSecret");
                            // saldoId is stored before the status branch so it is available if
                            // Stripe's step returns through onActivityResult.
                            saldoId = info.getString("saldoId");
                            String status = info.getString("status");
                            if (status.equals("succeeded")) {
                                //Track payment success
                                Mixpanel.trackMixpanel(getApplicationContext(), "Pago JobinPay realizado");
                                Emma.trackEmma("pago_jobinpay_realizado");

                                showConfirmation();
                            } else if (status.equals("requires_action")) {
                                // Stripe runs the next action for this PaymentIntent, and its
                                // result arrives later in onActivityResult.
                                mStripe.handleNextActionForPayment(PayResumeActivity.this, clientSecret);
                            } else {
                                //Track action error
                                Mixpanel.trackMixpanel(PayResumeActivity.this, "Fallo pago pack");

                                PopUp.showPromptCall(PayResumeActivity.this, getString(R.string.error1), getString(R.string.error2));
                                Log.e("ParseHttpsCloud", "buyPack:payLead: " + cloudResponse.getResult());
                            }
                        } catch (JSONException ex) {
                            // A malformed response shows the error popup, and the dialog is still
                            // closed below.
                            PopUp.showPromptCall(PayResumeActivity.this, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                            ex.printStackTrace();
                        }
                    }
                    else {
                        PopUp.showPromptCall(PayResumeActivity.this, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                        Log.e("ParseHttpsCloud", "createConnectCharge: " + ((cloudResponse != null) ? cloudResponse.getResult() : "result null"));
                        Log.d("ver", String.valueOf(cloudResponse));
                    }

                    // The dialog closes after every outcome of the response, including the
                    // requires_action branch.
                    if (progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
            }.execute();
        }
        catch (JSONException e){
            //Hide loading
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            PopUp.showPromptCall(PayResumeActivity.this, getString(R.string.error1), getString(R.string.error2));
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_ADD_CARD){
            if (resultCode == RESULT_OK){
                startPayment();
            }
        }
        // Every result, the card-linking one included, is also passed to mStripe.onPaymentResult.
        mStripe.onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
            @Override
            public void onSuccess(PaymentIntentResult result) {
                StripeIntent.Status status = result.getIntent().getStatus();

                // Only RequiresConfirmation leads to the server confirmation; any other status,
                // such as a failed or cancelled step, shows an error.
                if (status != null && status == StripeIntent.Status.RequiresConfirmation) {
                    try {
                        //Show loading
                        final ProgressDialog progressDialog = new ProgressDialog(PayResumeActivity.this);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage(getString(R.string.messageLoading));
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        //Confirm payment
                        JSONObject params = new JSONObject();
                        // saldoId is the value stored by sendPayment, tying this confirmation to
                        // that payment attempt.
                        params.put("saldoId", saldoId);

                        //HTTPS function parse cloud
                        new ParseHttpsCloud("confirmJobinPay", params){
                            @Override
                            protected void onPostExecute(CloudResponse cloudResponse) {
                                if (cloudResponse != null && cloudResponse.getType().equals("SUCCESS")){
                                    try {
                                        JSONObject info = (new JSONObject(cloudResponse.getResult())).getJSONObject("result");
                                        String status = info.getString("status");
                                        // Only a "succeeded" status from confirmJobinPay counts as
                                        // a completed payment and leads to the confirmation
                                        // dialog.
                                        if (status.equals("succeeded")){
                                            //Track payment success
                                            Mixpanel.trackMixpanel(getApplicationContext(), "Pago JobinPay realizado");
                                            Emma.trackEmma("pago_jobinpay_realizado");

                                            showConfirmation();
                                        }
                                        else {
                                            PopUp.showPromptCall(PayResumeActivity.this, getString(R.string.error1), getString(R.string.error2));
                                            Log.e("ParseHttpsCloud", "confirmJobinPay: stripe callback: ");
                                        }
                                    } catch (JSONException e) {
                                        PopUp.showPromptCall(PayResumeActivity.this, getString(R.string.error1), getString(R.string.error2));
                                        Log.e("ParseHttpsCloud", "confirmJobinPay: stripe callback: ", e);
                                    }
                                }
                                else {
                                    PopUp.showPromptCall(PayResumeActivity.this, getString(R.string.error1), getString(R.string.error2));
                                    Log.e("ParseHttpsCloud", "confirmJobinPay: stripe callback: ");
                                }

                                if (progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                            }
                        }.execute();
                    } catch (JSONException e) {
                        PopUp.showPromptCall(PayResumeActivity.this, getString(R.string.error1), getString(R.string.error2));
                        Log.e("PayResumeActivity", "createStripeSubscription: fetchInBackground: ", e);
                    }
                }
                else {
                    PopUp.showPromptCall(PayResumeActivity.this, getString(R.string.error1), getString(R.string.error2));
                    Log.e("PayResumeActivity", "createStripeSubscription: fetchInBackground: " + status);
                }
            }

            @Override
            public void onError(Exception e) {
                // Reached when Stripe reports an error while processing the result.
                PopUp.showPromptCall(PayResumeActivity.this, getString(R.string.error1), getString(R.string.error2));
                Log.e("PayResumeActivity", "createStripeSubscription: fetchInBackground: " + e.getMessage(), e);
            }
        });
    }

    /**
     *  =================================================================================
     *  SHOW CONFIRMATION *
     *  =================================================================================
     */
    private void showConfirmation () {
        AlertDialog dialog;

        View view = LayoutInflater.from(this).inflate(R.layout.prompt_action_a, null);
        TextView tvAction1 = view.findViewById(R.id.tvAction1);
        TextView tvAction2 = view.findViewById(R.id.tvAction2);
        Button btAction = view.findViewById(R.id.btAction);

        //Define fonts
        Typeface hurme_bold = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvAction1.setTypeface(hurme_bold);
        Typeface hurme_regular = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvAction2.setTypeface(hurme_regular);
        Typeface hurme_regular2 = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        btAction.setTypeface(hurme_regular2);

        //Message text
        dialog = PopUp.generatePopUp(PayResumeActivity.this, view, getResources().getColor(R.color.blueDark), false);
        tvAction1.setText(R.string.payDone1);
        tvAction2.setText(R.string.payDone2);
        btAction.setText(R.string.valorateJober);

        //Action button
        btAction.setOnClickListener(v -> {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            returnIntent.putExtra("JOBER_ID", getIntent().getStringExtra("JOBER_ID"));
            returnIntent.putExtra("JOB_ID", getIntent().getStringExtra("JOB_ID"));
            returnIntent.putExtra("TYPE_OPERATION", "VALORATE");
            // The activity finishes before the dialog is cancelled, closing the screen right after
            // the button press.
            finish();
            dialog.cancel();
        });
    }

    /**
     * Sets the publishable key in the app-wide PaymentConfiguration that Stripe reads.
     */
    private void init(String mPublishableKey){
        PaymentConfiguration.init(this, mPublishableKey);
    }

    /**
     * Returns the PaymentConfiguration for this context; onCreate takes the publishable key from
     * it.
     */
    public PaymentConfiguration getInstance() {
        return PaymentConfiguration.getInstance(this);
    }
}
