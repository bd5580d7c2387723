/*
 * Reads a nine-character phone number and a dial prefix chosen from a flag spinner, looks up the
 * Parse user whose Phone matches, and asks a cloud function to send a verification code. It calls
 * logInUser for a found user who is Active and whose Jober flag is false, and registerUser when no
 * user is found. A popup then takes the six-character code and logs in with it; registration goes
 * on to RegisterNameActivity, and login goes to TermsConditionsActivity when the stored Terms date
 * is older than the config's termsUpdate. Both paths end in onSignInSuccess, which runs tracking
 * and finishes with RESULT_OK. The fields phone and prefix are shared by every step, while
 * startCheck and startCode keep repeated taps from starting overlapping lookups or sends.
 */
package es.jalberen.jobinapp.signIn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.parse.LogInCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.mvp.model.CloudResponse;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.Hubspot;
import es.jalberen.jobinapp.resources.Phone;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.SpinnerAdapter;
import es.jalberen.jobinapp.resources.parse.ParseHttpsCloud;
import es.jalberen.jobinapp.resources.parse.ParseSession;
import es.jalberen.jobinapp.resources.tracking.Emma;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;
import es.jalberen.jobinapp.signIn.register.RegisterNameActivity;

import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerificationActivity extends AppCompatActivity {

    private static final String TAG = "PhoneVerification";
    private EditText etPhone;

    /**
     * Context for dialogs, popups and tracking calls; onCreate assigns it the same activity again
     * while building the spinner adapter.
     */
    private Context mContext = this;
    /**
     * Typed digits with spaces removed, set on each send tap. The lookup, both cloud requests, the
     * resend button and the name step all read this value rather than the text field.
     */
    private String phone;
    /**
     * Dial code put in front of phone for the cloud requests and the PHONE extra, but not for the
     * Phone lookup; it stays "+34" until SpinnerListener stores a selection.
     */
    private String prefix = "+34";
    /**
     * True from a send tap until validation fails or the lookup callback ends; taps made in
     * between are ignored.
     */
    private boolean startCheck = false;
    /**
     * Set while startSendCode hands off to a send method and cleared once that request has been
     * started.
     */
    private boolean startCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification);

        //Assign variable.
        RelativeLayout btBack = findViewById(R.id.btBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvSubTitle = findViewById(R.id.tvSubTitle);
        AppCompatSpinner spinner = findViewById(R.id.mySpinner);
        TextView tvVerification = findViewById(R.id.tvVerification);
        etPhone = findViewById(R.id.etPhone);
        Button btSendCode = findViewById(R.id.btSendCode);

        //Assign fonts.
        Typeface light = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvSubTitle.setTypeface(light);
        etPhone.setTypeface(light);
        tvVerification.setTypeface(light);
        tvTitle.setTypeface(bold);
        btSendCode.setTypeface(light);

        //Set spinner adapter.
        spinner.setAdapter(new SpinnerAdapter(mContext = PhoneVerificationActivity.this, Phone.getFlags(mContext)));
        spinner.setOnItemSelectedListener(new SpinnerListener());

        etPhone.requestFocus();
        // Both buttons get their own managementButtons instance, and onClick tells them apart by
        // view id.
        btBack.setOnClickListener(new managementButtons());
        btSendCode.setOnClickListener(new managementButtons());

        Mixpanel.trackMixpanel(mContext, "Iniciar verificacion telefono");
    }

    private class managementButtons implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {
                case R.id.btBack:
                    finish();
                    break;
                case R.id.btSendCode:
                    // The lock is the managementButtons instance itself, so the startCheck flag is
                    // what actually drops a second tap on the send button.
                    synchronized (this) {
                        if (!startCheck) {
                            startCheck = true;
                            // Only spaces are removed, so "600 111 222" becomes "600111222", which
                            // has nine characters and passes validatePhone.
                            phone = etPhone.getText().toString().replace(" ", "");
                            startProcess();
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Also called by the resend button, which reuses the stored phone value without reading
     * etPhone again.
     */
    private void startProcess() {
        if (!validatePhone()) {
            return;
        }
        checkPhoneNumber();
    }

    private void checkPhoneNumber() {
        // Non-cancellable spinner, either dismissed by an error branch below or passed on to
        // startSendCode, whose send methods dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(PhoneVerificationActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        ParseQuery<ParseUser> query = ParseUser.getQuery();
        // whereMatches takes a regular expression, so the typed text is quoted and matches only
        // itself. The stored "Phone" is compared against the bare digits, without the dial prefix.
        query.whereMatches("Phone", Pattern.quote(phone));
        // Four outcomes: an inactive user is refused, a non-Jober user gets a login code, a Jober
        // user is refused, and no user (or OBJECT_NOT_FOUND) leads to registration.
        query.getFirstInBackground((userReceived, e) -> {
            if (e == null && userReceived != null) {
                if (!userReceived.getBoolean("Active")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    PopUp.showPromptCall(mContext, getString(R.string.error3), getString(R.string.userNotActive));
                    Log.e(TAG, "checkPhoneNumber:userReceived == NOT ACTIVE");
                } else if (!userReceived.getBoolean("Jober")) {
                    startSendCode(userReceived, progressDialog);
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorNumber2));
                    Log.e(TAG, "checkPhoneNumber:userReceived == null");
                }

            } else if ((e != null) && (e.getCode() != ParseException.OBJECT_NOT_FOUND)) {
                if (e.getCode() == ParseException.INVALID_SESSION_TOKEN) { // Invalid session: log out and ask to try again.
                    ParseUser.logOutInBackground();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    PopUp.showPromptCall(mContext, getString(R.string.error1), "Ha habido un problema con tu sesión. Vuelve a intentarlo");
                    Log.e(TAG, "checkPhoneNumber: " + e.getMessage());
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                    Log.e(TAG, "checkPhoneNumber: " + e.getMessage());
                }
            } else {
                // Reached when the query ends without an error and without a user, or with
                // OBJECT_NOT_FOUND; a null user selects the registration path in startSendCode.
                startSendCode(null, progressDialog);
            }
            // Runs after every branch, so the send button works again even while a code request
            // started above is still in flight.
            startCheck = false;
        });
    }

    /**
     * A null userCode means the number is new and is registered; otherwise the existing user gets
     * a login code. The progress dialog passes to the chosen method, which dismisses it.
     */
    private void startSendCode(ParseUser userCode, ProgressDialog progressDialog) {
        synchronized (this) {
            if (startCode) return;
            startCode = true;
            if (userCode == null) {
                sendRegisterCode(progressDialog);
            } else {
                sendLoginCode(userCode, progressDialog);
            }
        }
    }

    private void sendRegisterCode(ProgressDialog progressDialog) {
        try {
            JSONObject params = new JSONObject();
            // With prefix "+34" and phone "600111222" this sends "+34600111222".
            params.put("phone", prefix + phone);
            params.put("fromMaster", false);
            new ParseHttpsCloud("registerUser", params) {
                @Override
                protected void onPostExecute(CloudResponse response) {
                    if (response != null) {
                        if (response.getType().equals("SUCCESS")) {
                            try {
                                // On success the result text is JSON whose "result" field is the
                                // new user's objectId; that user is fetched so the code popup has
                                // a ParseUser, and caseRegister later logs in with that objectId.
                                JSONObject object = new JSONObject(response.getResult());
                                ParseQuery<ParseUser> query = ParseUser.getQuery();
                                query.whereEqualTo("objectId", object.getString("result"));
                                query.getFirstInBackground((user, e) -> {
                                    // Dismissed before branching, so the spinner goes away whether
                                    // or not the user fetch worked.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    if (e == null && user != null) {
                                        showPromptEnterCode(user, false);
                                    } else {
                                        if (e != null) {
                                            Log.e("ParseHttpsCloud", "registerUser: queryPhone: " + e.getMessage());
                                        }
                                        PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                                    }
                                });
                            } catch (JSONException e) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                                e.printStackTrace();
                            }
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                            Log.e("ParseHttpsCloud", "registerUser: " + response.getResult());
                        }
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                        Log.e("ParseHttpsCloud", "registerUser: RESULT NULL");
                    }
                }
            }.execute();
            // Cleared right after execute() returns, not in onPostExecute, so the guard covers
            // only the hand-off and not the wait for the response.
            startCode = false;
        } catch (JSONException e) {
            e.printStackTrace();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
        }
    }

    private void sendLoginCode(ParseUser userCode, ProgressDialog progressDialog) {
        try {
            JSONObject params = new JSONObject();
            // Unlike registration, the login request carries the existing user's objectId along
            // with the full number.
            params.put("userId", userCode.getObjectId());
            params.put("phone", prefix + phone);
            params.put("fromMaster", false);
            new ParseHttpsCloud("logInUser", params) {
                @Override
                protected void onPostExecute(CloudResponse response) {
                    if (response != null) {
                        if (response.getType().equals("SUCCESS")) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // A SUCCESS type alone is not enough; the popup opens only when the
                            // response also carries a result.
                            if (response.getResult() != null) {
                                showPromptEnterCode(userCode, true);
                            } else {
                                PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                            }
                        } else {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                            Log.e("ParseHttpsCloud", "registerUser: " + response.getResult());
                        }
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                        Log.e("ParseHttpsCloud", "registerUser: RESULT NULL");
                    }
                }
            }.execute();
            // As in sendRegisterCode, the flag is released as soon as the request is started.
            startCode = false;
        } catch (JSONException e) {
            e.printStackTrace();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
        }
    }

    private void showPromptEnterCode(ParseUser userCode, boolean fromLogin) {
        //Inflate the code input view for the popup.
        View alertCustomdialog = LayoutInflater.from(mContext).inflate(R.layout.prompt_code, null);
        RelativeLayout btBack = alertCustomdialog.findViewById(R.id.btBack);
        TextView tvTitle = alertCustomdialog.findViewById(R.id.tvTitle);
        TextView tvSubTitle = alertCustomdialog.findViewById(R.id.tvSubTitle);
        PinEntryEditText etCode = alertCustomdialog.findViewById(R.id.etCode);
        LinearLayout btCode1 = alertCustomdialog.findViewById(R.id.btCode1);
        TextView tvCode1 = alertCustomdialog.findViewById(R.id.tvCode1);
        TextView tvCode2 = alertCustomdialog.findViewById(R.id.tvCode2);
        Button btCode2 = alertCustomdialog.findViewById(R.id.btCode2);

        //Assign fonts.
        Typeface light = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        Typeface bold = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf");
        tvTitle.setTypeface(light);
        btCode2.setTypeface(light);
        if (etCode != null) {
            etCode.setTypeface(light);
        }
        tvSubTitle.setTypeface(light);
        tvCode1.setTypeface(light);
        tvCode2.setTypeface(bold);

        //Generate Pop-Up
        final AlertDialog dialog = PopUp.generatePopUp(mContext, alertCustomdialog, mContext.getResources().getColor(R.color.extraBlack), true);
        Mixpanel.trackMixpanel(mContext, "Codigo verificacion enviado");

        //Show the keyboard for the code input.
        if (etCode != null) {
            // The keyboard is forced open now and again whenever the code field regains focus
            // inside the dialog.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            etCode.requestFocus();
            etCode.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            });
        }

        //Activate RESEND CODE after 15 seconds.
        btCode1.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btCode1.setVisibility(View.VISIBLE);
            }
        }, 15000);

        //Set listeners.
        btBack.setOnClickListener(v -> dialog.cancel());

        // Resend closes this popup and reruns the whole lookup with the stored phone and the
        // current prefix, so the user's state is checked again before a new code is sent.
        btCode1.setOnClickListener(v -> {
            dialog.cancel();
            startProcess();
        });

        btCode2.setOnClickListener(v -> {
            // If etCode is missing, this placeholder has six characters, so it passes validateCode
            // and is sent as the code.
            String editTextCode = "noCode";

            if (etCode != null) {
                editTextCode = etCode.getText().toString();
            }

            if (!validateCode(editTextCode)) {
                return;
            }
            // A login logs in with the found user's username; a registration uses the new user's
            // objectId, as caseRegister expects.
            if (fromLogin) {
                caseLogin(userCode.getUsername(), editTextCode, dialog);
            } else {
                caseRegister(userCode.getObjectId(), editTextCode, dialog);
            }
        });
    }

    /**
     * Logs in with the new user's objectId as username and the code as password. It stamps
     * "Updated" and opens the name step only after that save succeeds. Its result is handled
     * in onActivityResult.
     */
    private void caseRegister(String userCodeObjectId, String editTextCode, AlertDialog dialog) {
        ProgressDialog progressDialog = new ProgressDialog(PhoneVerificationActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // On success, Updated is stamped and saved first; both spinners close in the save
        // callback, and a failed login shows errorSign1.
        ParseUser.logInInBackground(userCodeObjectId, editTextCode, (user, e) -> {
            if (user != null && e == null) {
                // The timestamp is the device clock at the moment the login succeeds.
                user.put("Updated", Calendar.getInstance().getTime());
                user.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The code popup closes whether or not the save succeeded, so a failed
                        // save needs a new code request.
                        dialog.cancel();
                        if (e == null) {
                            Mixpanel.trackMixpanel(mContext, "Verificacion completada");
                            Intent intent = new Intent(mContext, RegisterNameActivity.class);
                            intent.putExtra("FROM_HOME", false);
                            intent.putExtra("PHONE", prefix + phone);
                            // The name step returns to onActivityResult with
                            // REQUEST_REGISTER_NAME.
                            startActivityForResult(intent, Constants.REQUEST_REGISTER_NAME);
                        } else {
                            PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                            Log.e(TAG, "caseRegister:user.saveInBackground: " + e.getMessage());
                        }
                    }
                });
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e(TAG, "caseRegister:" + e.getMessage());
                PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSign1));
            }
        });
    }

    /**
     * Only RESULT_OK continues. The name step after registration finishes with fromLogin false,
     * skipping login tracking. Accepted terms finish as a login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new spinner is shown here because onSignInSuccess, through checkJob, is what dismisses
        // it.
        if (resultCode == RESULT_OK) {
            ProgressDialog progressDialog = new ProgressDialog(PhoneVerificationActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.messageLoading));
            progressDialog.setCancelable(false);
            progressDialog.show();

            if (requestCode == Constants.REQUEST_REGISTER_NAME) {
                onSignInSuccess(progressDialog, false);
            } else if (requestCode == Constants.REQUEST_TERMS) {
                onSignInSuccess(progressDialog, true);
            }
        }
    }

    private void caseLogin(String userCodeUserName, String editTextCode, AlertDialog dialog) {
        ProgressDialog progressDialog = new ProgressDialog(PhoneVerificationActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Three outcomes: a successful login, a user who comes back along with an error and is not
        // Active, or any other failure.
        ParseUser.logInInBackground(userCodeUserName, editTextCode, new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                if (user != null && e == null) {
                    // The code popup closes before the terms check, since both of its outcomes
                    // leave this screen.
                    dialog.cancel();
                    Mixpanel.trackMixpanel(mContext, "Verificacion completada");
                    user.put("Updated", Calendar.getInstance().getTime());
                    // Saved without a callback, so the flow goes on without waiting for the
                    // Updated write.
                    user.saveInBackground();
                    // Acceptance counts when Terms is not before termsUpdate: an equal date passes
                    // because before() is false, while a Terms date earlier than termsUpdate, or
                    // no Terms field at all, opens the terms screen.
                    if (user.has("Terms") && !user.getDate("Terms").before(ParseConfig.getCurrentConfig().getDate("termsUpdate"))) {
                        onSignInSuccess(progressDialog, true);
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Intent intent = new Intent(mContext, TermsConditionsActivity.class);
                        // A RESULT_OK from the terms screen comes back through onActivityResult as
                        // a login.
                        startActivityForResult(intent, Constants.REQUEST_TERMS);
                    }
                } else if ((user != null) && (!user.getBoolean("Active"))) {
                    dialog.cancel();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The session is logged out before leaving, and the caller gets
                    // RESULT_CANCELED with the original intent.
                    ParseUser.logOut();
                    Toast.makeText(getBaseContext(), getString(R.string.userNotActive), Toast.LENGTH_LONG).show();
                    Intent intent = getIntent();
                    setResult(RESULT_CANCELED, intent);
                    finish();
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Logs e.toString(), so this branch expects the login to have reported an
                    // exception.
                    Log.e(TAG, "caseLogin:LogInBackgroundError: " + e.toString());
                    PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSign1));
                }
            }
        });
    }

    private void onSignInSuccess(ProgressDialog progressDialog, boolean fromLogin) {
        // Runs on both paths; only a login adds the Mixpanel, Emma and Hubspot calls for the
        // current user.
        ParseSession.updateFirebaseInstallation(mContext);
        if (fromLogin) {
            ParseUser user = ParseUser.getCurrentUser();
            Mixpanel.trackUserMixpanel(mContext, user);
            Mixpanel.trackMixpanel(mContext, "Iniciar sesion", "With", "Phone");
            Emma.loginUserEmma(user);
            Emma.trackUserEmma(user);
            Hubspot.updateUserInHubspot(false, false);
        }
        // checkJob decides whether the screen closes and dismisses the spinner.
        checkJob(progressDialog);
    }

    private void checkJob(ProgressDialog progressDialog) {
        // With no current user the screen stays open and shows error2; otherwise it returns
        // RESULT_OK to its caller.
        if (ParseUser.getCurrentUser() == null) {
            PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.error2));
        } else {
            setResult(RESULT_OK, getIntent());
            finish();
        }

        // Done after both branches, so the spinner never outlives this step.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private boolean validatePhone() {
        // Only the length is checked: any nine characters pass, and an empty string already fails
        // the length test.
        if (phone.isEmpty() || phone.length() != 9) {
            Toast.makeText(getApplicationContext(), getString(R.string.telephone9numbers), Toast.LENGTH_LONG).show();
            // Cleared here because checkPhoneNumber, whose callback would otherwise reset the
            // flag, never runs after a failed validation.
            startCheck = false;
            return false;
        }
        return true;
    }

    private boolean validateCode(String editTextCode) {
        // The code must be exactly six characters; its content is left to the Parse login to
        // accept or reject.
        if (editTextCode.isEmpty() || editTextCode.length() != 6) {
            Toast.makeText(getApplicationContext(), getString(R.string.errorSign1), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    //SPINNER

    public class SpinnerListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The prefix becomes the selected item's toString(), so it depends on the items
            // supplied by SpinnerAdapter and Phone.getFlags.
            prefix = parent.getItemAtPosition(position).toString();
        }

        @Override
        public void onNothingSelected(AdapterView parent) {
            // Do nothing.
        }
    }

}
