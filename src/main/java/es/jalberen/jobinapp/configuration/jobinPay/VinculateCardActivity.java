/*
 * Collects a cardholder name, card number, MM/yy expiry and CVC, and validates them locally. It
 * then sends them to the savePaymentMethod cloud function together with the current Parse user's
 * object id. If the server answers with status requires_action, the returned payment method id and
 * client secret are confirmed through the Stripe SDK, whose outcome arrives in onActivityResult.
 * Any other successful answer finishes at once. Both success paths return RESULT_OK with the
 * card's last four digits under LAST4. The startSaving flag and a non-cancelable progress dialog
 * keep a second save from starting while one is running.
 */
package es.jalberen.jobinapp.configuration.jobinPay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.parse.ParseUser;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentAuthConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.StripeIntent;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.mvp.model.CloudResponse;
import es.jalberen.jobinapp.resources.Number;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.creditCard.creditCardEditText.CreditCardEditText;
import es.jalberen.jobinapp.resources.creditCard.creditCardEditText.OtherCardTextWatcher;
import es.jalberen.jobinapp.resources.creditCard.utilitiesCard.ErrorDialogFragment;
import es.jalberen.jobinapp.resources.creditCard.utilitiesCard.ProgressDialogFragment;
import es.jalberen.jobinapp.resources.parse.ParseHttpsCloud;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;
import es.jalberen.jobinapp.viewer.WebViewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VinculateCardActivity extends AppCompatActivity {

    private static final String TAG = "VinculateCardActivity";

    private Context mContext = this;

    private EditText etUser;
    /**
     * Its OtherCardTextWatcher formats the number as it is typed, so the code strips spaces before
     * sending or slicing it.
     */
    private CreditCardEditText etCard;
    private EditText etExpiration;
    private EditText etCVC;

    /**
     * Card number with spaces removed. It is kept so LAST4 can be built after the async save
     * returns.
     */
    private String paycardNumber;

    /**
     * Set by the click handler before saveCreditCard runs. It is cleared when validation fails and
     * when the cloud response arrives, so taps during a request are ignored.
     */
    private boolean startSaving = false;
    /**
     * Created in onCreate and used both to start the setup-intent confirmation and to receive its
     * outcome.
     */
    private Stripe mStripe;



    /**
     * Created once in onCreate, then shown and dismissed around each save attempt.
     */
    private ProgressDialogFragment progressFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vinculate_card);

        // PaymentConfiguration has to be initialised before getInstance is called on the next
        // line, which reads the publishable key back for the Stripe client.
        PaymentConfiguration.init(
                this,
                "pk_live_YOUR_PUBLISHABLE_KEY"
        );
        mStripe = new Stripe(this, PaymentConfiguration.getInstance(this).getPublishableKey());

        RelativeLayout backButton = findViewById(R.id.btBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextInputLayout tiUser = findViewById(R.id.tiUser);
        etUser = findViewById(R.id.etUser);
        TextInputLayout tiCard = findViewById(R.id.tiCard);
        etCard = findViewById(R.id.etCard);
        TextInputLayout tiExpiration = findViewById(R.id.tiExpiration);
        etExpiration = findViewById(R.id.etExpiration);
        TextInputLayout tiCVC = findViewById(R.id.tiCVC);
        etCVC = findViewById(R.id.etCVC);
        LinearLayout contStripeInfo = findViewById(R.id.contStripe);
        Button btVinculate = findViewById(R.id.btVinculate);

        Typeface myTypefaceBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Hurme/Hurme-Bold.otf");
        tvTitle.setTypeface(myTypefaceBold);

        Typeface myTypefaceReg = Typeface.createFromAsset(getApplicationContext().getAssets(), "Hurme/Hurme-Regular.otf");
        etUser.setTypeface(myTypefaceReg);
        etCard.setTypeface(myTypefaceReg);
        etExpiration.setTypeface(myTypefaceReg);
        etCVC.setTypeface(myTypefaceReg);
        btVinculate.setTypeface(myTypefaceReg);

        Typeface myTypefaceCb = Typeface.createFromAsset(getApplicationContext().getAssets(), "Hurme/Hurme-Regular.otf");
        tiUser.setTypeface(myTypefaceCb);
        tiCard.setTypeface(myTypefaceCb);
        tiExpiration.setTypeface(myTypefaceCb);
        tiCVC.setTypeface(myTypefaceCb);

        // The AllCaps filter uppercases the cardholder name as it is typed.
        etCard.addTextChangedListener(new OtherCardTextWatcher(etCard));
        etUser.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        progressFragment = ProgressDialogFragment.newInstance(R.string.messageLoading);

        backButton.setOnClickListener(new managementButtons());
        btVinculate.setOnClickListener(new managementButtons()) ;
        contStripeInfo.setOnClickListener(new managementButtons());

        Mixpanel.trackMixpanel(mContext,"Ver añadir tarjeta");

        // The expiry watcher inserts the slash and rejects months above 12. See
        // formatCardExpiringDate.
        etExpiration.addTextChangedListener(mDateEntryWatcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to Stripe, which reports a setup-intent outcome when this result
        // belongs to the authentication started by confirmSetupIntent.
        mStripe.onSetupResult(requestCode, data, new ApiResultCallback<SetupIntentResult>() {
            @Override
            public void onSuccess(@NonNull SetupIntentResult result) {
                StripeIntent.Status status = result.getIntent().getStatus();
                // Any status other than Succeeded shows the generic error and keeps the screen
                // open. startSaving was already cleared when the cloud call returned, so the user
                // can try again.
                if (status == StripeIntent.Status.Succeeded) {
                    Mixpanel.trackMixpanel(mContext,"Tarjeta añadida");
                    Intent intent = new Intent();
                    // Read from the card field, whose text survives a recreation of this screen
                    // behind the authentication, unlike paycardNumber.
                    String number = etCard.getText().toString().replace(" ", "");
                    // For example, "4242 4242 4242 4242" becomes "4242424242424242", and
                    // substring(12) gives "4242".
                    intent.putExtra("LAST4", number.substring(number.length() - 4));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    PopUp.showPromptCall(mContext,getString(R.string.error1),getString(R.string.error2));
                    Log.e(TAG, "stripe callback: status: " + status);
                }
            }

            @Override
            public void onError(@NonNull Exception e) {
                PopUp.showPromptCall(mContext,getString(R.string.error1),getString(R.string.error2));
                Log.e(TAG, "stripe callback: " + e.getMessage(), e);
            }
        });
    }

    private class managementButtons implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btBack:
                    finish();
                    break;

                case R.id.btVinculate:
                    synchronized (this) { //Whole block is part of the synchronized section
                        // Returning here ignores a save click while a previous save is still in
                        // flight.
                        if (startSaving) return;
                        startSaving = true;

                        saveCreditCard();
                    }
                    break;

                // Opens Stripe's site in the in-app WebViewActivity.
                case R.id.contStripe:
                    Intent intentWebView = new Intent(mContext, WebViewActivity.class);
                    intentWebView.putExtra("URL","https://stripe.com/es");
                    mContext.startActivity(intentWebView);
                    break;
            }
        }
    }

    private void saveCreditCard(){
        // The dialog is shown before validation, so the failed-validation branch below has to
        // dismiss it again.
        startProgress();

        String userName = etUser.getText().toString();
        // This local still holds the formatted text with spaces, which validate's 19-character
        // minimum counts. The stripped copy is stored in the field later on.
        String paycardNumber = etCard.getText().toString();
        String paycardExpirationDate = etExpiration.getText().toString();
        String paycardCVC = etCVC.getText().toString();

        //Validamos que los datos sean correctos
        if(!validate(userName,paycardNumber,paycardExpirationDate,paycardCVC)) {
            finishProgress();
            startSaving = false;
            return;
        }

        //Mes y año de la fecha de caducidad (MM/yy)
        Integer month = Number.getInteger(paycardExpirationDate.substring(0, 2));
        Integer year = Number.getInteger(paycardExpirationDate.substring(3, 5));

        JSONObject params = new JSONObject();

        try {
            // Stored in the field so that onPostExecute, which runs after this method has
            // returned, can build LAST4 from it.
            this.paycardNumber = paycardNumber.replace(" ", "");

            params.put("cardHolderName", userName);
            params.put("paycardNumber", this.paycardNumber);
            params.put("month", month);
            params.put("year", year);
            params.put("cvc", paycardCVC);
            // Assumes a Parse user is logged in, since the object id is read from getCurrentUser
            // without a check.
            params.put("joberId", ParseUser.getCurrentUser().getObjectId());

            new ParseHttpsCloud("savePaymentMethod",params){
                @Override
                protected void onPostExecute(CloudResponse result) {
                    // The flag and the dialog are cleared first, so that every outcome below
                    // leaves the screen ready for another attempt.
                    startSaving = false;
                    finishProgress();

                    if(result != null) {
                        Log.i("ParseHttpsCloud","result" + result.toString());
                        if(result.getType().equals("SUCCESS")){
                            try {
                                // Expects the body to hold an object under "result" with
                                // paymentMethodId and status, and optionally clientSecret.
                                JSONObject jsonResponse =  new JSONObject(result.getResult()).getJSONObject("result");
                                String clientSecret;

                                // When the clientSecret key is absent it is left null. It is only
                                // passed on when the status is requires_action.
                                if(jsonResponse.has("clientSecret"))
                                    clientSecret = jsonResponse.getString("clientSecret");
                                else clientSecret = null;

                                String paymentMethodId = jsonResponse.getString("paymentMethodId");

                                // requires_action starts the Stripe authentication. Any other
                                // status is treated as the card already being saved.
                                if(jsonResponse.getString("status").equals("requires_action"))
                                    confirmSetupIntent(paymentMethodId, clientSecret);
                                else {
                                    Mixpanel.trackMixpanel(mContext,"Tarjeta añadida");
                                    Intent intent = new Intent();
                                    // Uses the stripped number kept in the field, so
                                    // "4242424242424242" yields "4242".
                                    intent.putExtra("LAST4", VinculateCardActivity.this.paycardNumber.substring(VinculateCardActivity.this.paycardNumber.length() - 4));
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            } catch (JSONException e) {
                                PopUp.showPromptCall(mContext,getString(R.string.error1),getString(R.string.error2));
                                e.printStackTrace();
                            }
                        } else {
                            String error;
                            try {
                                // A failure body is expected to carry a readable "error" string. A
                                // value that starts with "{" is a serialised object rather than a
                                // message, so it is replaced by the generic error2 text. A missing
                                // key or a non-JSON body also falls back to error2.
                                error = new JSONObject(result.getResult()).getString("error");
                                if (error.startsWith("{")) error = getString(R.string.error2);
                            }catch (JSONException e){
                                error = getString(R.string.error2);
                            }

                            PopUp.showPromptCall(mContext,getString(R.string.error1),error);
                            Log.e("ParseHttpsCloud","saveCustomerId: " + result.getResult());
                        }
                    } else {
                        PopUp.showPromptCall(mContext,getString(R.string.error1),getString(R.string.error2));
                        Log.e("ParseHttpsCloud","saveCustomerId: RESULT NULL");
                    }
                }
            }.execute();
        } catch (JSONException e) {
            finishProgress();
            PopUp.showPromptCall(mContext,getString(R.string.error1),getString(R.string.error2));
            e.printStackTrace();
        }
    }

    private void confirmSetupIntent(String paymentMethodId, String clientSecret) {
        ConfirmSetupIntentParams confirmParams = ConfirmSetupIntentParams
                .create(paymentMethodId, clientSecret);
        // The authentication config is set process-wide before the confirmation starts, with the
        // 3DS2 timeout set to 5.
        PaymentAuthConfig.init(new PaymentAuthConfig.Builder()
                .set3ds2Config(new PaymentAuthConfig.Stripe3ds2Config.Builder().setTimeout(5).build())
                .build());
        // The outcome of this confirmation comes back through onActivityResult.
        mStripe.confirmSetupIntent(this, confirmParams);
    }


    /**
     * Records whether the watcher has appended "/" after a two-digit month. When the text later
     * shrinks back to two characters while this is true, the slash was deleted.
     */
    boolean isSlash = false;
    private TextWatcher mDateEntryWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Non-numeric text in the month part makes Integer.parseInt throw, and the field is then
        // cleared.
        public void afterTextChanged(Editable s) {
            try {
                formatCardExpiringDate(s);
            } catch (NumberFormatException nfe) {
                s.clear();
                nfe.printStackTrace();
            }
        }

    };

    private void formatCardExpiringDate(Editable s) {
        String str = s.toString();

        // Text that already parses as a full MM/yy date is left untouched. Only incomplete text,
        // which reaches the catch block, is reformatted. The setText calls below re-enter this
        // watcher with the new text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yy", Locale.ENGLISH);
        Calendar expirationDate = Calendar.getInstance();
        try {
            expirationDate.setTime(dateFormat.parse(str));
        } catch (ParseException e) {

            // Backspace over the slash: "12/" becomes "12" while isSlash is true, and the text is
            // cut to "1", removing the slash and the last month digit together. The re-entry with
            // "1" changes nothing, because 1 does not satisfy the single-digit rule.
            if(s.length() == 2 && isSlash==true) {
                isSlash = false;
                int month = Integer.parseInt(str);
                if(month <= 12) {
                    etExpiration.setText(etExpiration.getText().toString().substring(0, 1));
                    etExpiration.setSelection(etExpiration.getText().toString().length());
                }else {
                    s.clear();
                    etExpiration.setText("");
                    etExpiration.setSelection(etExpiration.getText().toString().length());
                    Toast.makeText(mContext.getApplicationContext(), getString(R.string.wrongMonth), Toast.LENGTH_LONG).show();
                }

            }else if(s.length() == 2 && isSlash==false){
                // Second month digit typed: "1" then "2" gives "12", which becomes "12/" with
                // isSlash set. "13" instead clears the field and shows the wrong-month toast.
                isSlash = true;
                int month = Integer.parseInt(str);
                if(month <= 12) {
                    etExpiration.setText(etExpiration.getText().toString() + "/");
                    etExpiration.setSelection(etExpiration.getText().toString().length());
                }
                else if(month > 12) {
                    // No slash was added, so the next two digits are a new month.
                    isSlash = false;
                    etExpiration.setText("");
                    etExpiration.setSelection(etExpiration.getText().toString().length());
                    s.clear();
                    Toast.makeText(mContext.getApplicationContext(), getString(R.string.wrongMonth), Toast.LENGTH_LONG).show();
                }

            }else if(s.length() == 1) {
                int month = Integer.parseInt(str);
                // A single digit from 2 to 9 cannot start a two-digit month up to 12, so "5"
                // becomes "05/" at once. "0" and "1" wait for a second digit.
                if (month > 1 && month < 12) {
                    isSlash = true;
                    // The re-entry with "05/" fails to parse and has length 3, so no branch alters
                    // it.
                    etExpiration.setText("0" + etExpiration.getText().toString() + "/");
                    etExpiration.setSelection(etExpiration.getText().toString().length());
                }
            }
        }
    }

    /**
     * Checks run in order, and only the first failing field gets a toast. Lengths are minimums
     * only. The card needs 19 characters, as in "4242 4242 4242 4242" with its spaces, the expiry
     * needs 5 as in "MM/yy", and the CVC needs 3.
     */
    private boolean validate(String userName, String CardNumber, String ExpirationDate, String CVC){
        boolean valid = false;

        if(userName.isEmpty()){
            Toast.makeText(getApplicationContext(), getString(R.string.emptyUserCard), Toast.LENGTH_LONG).show();
        }else if(CardNumber.isEmpty() || CardNumber.length()<19){
            Toast.makeText(getApplicationContext(), getString(R.string.wrongCardNumber), Toast.LENGTH_LONG).show();
        }else if (ExpirationDate.isEmpty() || ExpirationDate.length()<5){
            Toast.makeText(getApplicationContext(), getString(R.string.wrongExpirationDate), Toast.LENGTH_LONG).show();
        }else if (CVC.isEmpty() || CVC.length()<3){
            Toast.makeText(getApplicationContext(), getString(R.string.wrongCVCCode), Toast.LENGTH_LONG).show();
        }else{
            valid = true;
        }

        return valid;
    }

    private void startProgress() {
        progressFragment.show(getSupportFragmentManager(), getResources().getString(R.string.messageLoading));
        // Made non-cancelable so that back or an outside touch cannot dismiss it while the request
        // is running.
        progressFragment.setCancelable(false);
    }


    private void finishProgress() {
        Log.i(TAG, "finishProgress");
        if(progressFragment != null){
            Log.i(TAG, "finishProgress2");
            progressFragment.dismiss();
        }
    }

    private void handleError(String error) {
        // Shows a dialog titled with the validationErrors string and the given error text as its
        // message.
        ErrorDialogFragment errorFragment = ErrorDialogFragment.newInstance(R.string.validationErrors, error);
        errorFragment.show(getSupportFragmentManager(), "Error");
    }

}
