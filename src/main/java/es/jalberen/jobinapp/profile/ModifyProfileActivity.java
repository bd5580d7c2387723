/*
 * Lets the signed-in Parse user view and edit their profile name, email and photo. onCreate fills
 * the screen from the current ParseUser through setUserData and routes its five buttons through
 * one managementButtons listener. Name and email open a shared prompt dialog whose action calls
 * saveName or saveEmail, while the photo button starts GetImageActivity, whose result reaches
 * onActivityResult and is uploaded in saveImage. The changed flag, set by a successful name save
 * or photo upload, is read by goBack to pick RESULT_OK or RESULT_CANCELED when the screen closes.
 */
package es.jalberen.jobinapp.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.configuration.ConfigurationActivity;
import es.jalberen.jobinapp.getImage.GetImageActivity;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.Utils;

import java.io.File;

public class ModifyProfileActivity extends AppCompatActivity {

    private static final String TAG = "ModifyProfile";

    private Context mContext;
    private ImageView imProfile;
    private TextView tvName2, tvEmail2, tvPhone2;
    /**
     * Set true after a successful name save or photo upload and false after a failed name save;
     * goBack turns it into the result code.
     */
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        changed = false;

        setContentView(R.layout.activity_modify_profile);

        RelativeLayout btBack = findViewById(R.id.btBack);

        TextView tvTitle = findViewById(R.id.tvTitle);

        RelativeLayout btConfiguration = findViewById(R.id.btConfiguration);

        LinearLayout btPhoto = findViewById(R.id.btPhoto);
        TextView tvPhoto = findViewById(R.id.tvPhoto);
        imProfile = findViewById(R.id.imProfile);
        LinearLayout btName = findViewById(R.id.btName);
        TextView tvName1 = findViewById(R.id.tvName1);
        tvName2 = findViewById(R.id.tvName2);
        LinearLayout btEmail = findViewById(R.id.btEmail);
        TextView tvEmail1 = findViewById(R.id.tvEmail1);
        tvEmail2 = findViewById(R.id.tvEmail2);
        TextView tvPhone1 = findViewById(R.id.tvPhone1);
        tvPhone2 = findViewById(R.id.tvPhone2);

        // Both fonts are read from the app's assets under Hurme/; the regular face goes on the
        // value texts and the labels, the bold one on the title.
        Typeface tfRegular = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        tvPhoto.setTypeface(tfRegular);
        tvName2.setTypeface(tfRegular);
        tvEmail2.setTypeface(tfRegular);
        tvPhone2.setTypeface(tfRegular);
        tvTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf"));
        tfRegular = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        tvName1.setTypeface(tfRegular);
        tvEmail1.setTypeface(tfRegular);
        tvPhone1.setTypeface(tfRegular);

        // Must run after the view fields above are bound, since it writes into imProfile, tvName2,
        // tvEmail2 and tvPhone2.
        setUserData();

        managementButtons managementButtons = new managementButtons();
        btBack.setOnClickListener(managementButtons);
        btConfiguration.setOnClickListener(managementButtons);
        btPhoto.setOnClickListener(managementButtons);
        btName.setOnClickListener(managementButtons);
        btEmail.setOnClickListener(managementButtons);
    }

    /**
     * Copies the current user's picture, Name, email and Phone onto the screen. Email and Phone
     * texts are replaced only when the user has those keys, so otherwise the layout's own text
     * stays; the email text switches to the blackJobin colour only in that case.
     */
    private void setUserData() {
        ParseUser jober = ParseUser.getCurrentUser();
        // When Utils finds a thumbnail, the picture is loaded from the Thumbnail file's URL;
        // otherwise the bundled default user icon is shown.
        if (Utils.getUserThumbnail(jober) != null) {
            Picasso.get().load(jober.getParseFile("Thumbnail").getUrl()).into(imProfile);
        } else {
            Picasso.get().load(R.drawable.ic_user_default).into(imProfile);
        }
        tvName2.setText(jober.getString("Name"));
        if (jober.has("email")) {
            tvEmail2.setText(jober.getEmail());
            tvEmail2.setTextColor(ContextCompat.getColor(mContext, R.color.blackJobin));
        }
        if (jober.has("Phone")) {
            tvPhone2.setText(jober.getString("Phone"));
        }
    }

    /**
     * Builds one dialog for editing either the name (isName true) or the email, prefilled with the
     * current value and with a matching keyboard type. Its action button passes the typed text to
     * saveName or saveEmail, which close the dialog only when the input passes their checks.
     */
    private void showPromptModify(boolean isName) {
        View promptView = LayoutInflater.from(mContext).inflate(R.layout.prompt_modify_data, null);

        TextView tvTitle = promptView.findViewById(R.id.tvTitle);
        final EditText etData = promptView.findViewById(R.id.etData);
        RelativeLayout btBack = promptView.findViewById(R.id.btBack);
        Button btAction = promptView.findViewById(R.id.btAction);

        tvTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf"));
        etData.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));
        btAction.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf"));

        if (isName) {
            tvTitle.setText(R.string.name);
            etData.setText(ParseUser.getCurrentUser().getString("Name"));
            etData.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        } else {
            tvTitle.setText(R.string.email);
            etData.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            ParseUser jober = ParseUser.getCurrentUser();
            if (jober.has("email")) {
                etData.setText(jober.getEmail());
            }
        }

        final AlertDialog alertD = PopUp.generatePopUp(mContext, promptView, mContext.getResources().getColor(android.R.color.white), false);

        // The dialog's back button only cancels it; nothing is saved.
        btBack.setOnClickListener(v -> alertD.cancel());

        btAction.setOnClickListener(view -> {
            String data = etData.getText().toString();
            if (isName) {
                saveName(data, alertD);
            } else {
                saveEmail(data, alertD);
            }
        });
    }

    /**
     * Accepts names of at least three characters with no digit anywhere: "Ana" is saved, while
     * "Al" and "Ana2" only show the nameMin toast and leave the dialog open.
     */
    private void saveName(String name, final AlertDialog alertD) {
        if (!name.isEmpty() && name.length() >= 3 && !name.matches(".*\\d+.*")) {
            final ParseUser jober = ParseUser.getCurrentUser();
            String oldName = jober.getString("Name");
            // The new name is put on the local user before the save; if the save fails, the old
            // name is put back and queued with saveEventually, and changed is cleared.
            jober.put("Name", name);
            jober.saveInBackground(e -> {
                if (e == null) {
                    changed = true;
                    tvName2.setText(name);
                    Toast.makeText(getBaseContext(), getString(R.string.changesSaved), Toast.LENGTH_LONG).show();
                } else {
                    changed = false;
                    jober.put("Name", oldName);
                    jober.saveEventually();
                }
            });
            // The keyboard is toggled and the dialog closed right after the save starts, without
            // waiting for its callback, so the name on screen updates only later, when the
            // callback succeeds.
            hideBoard();
            alertD.cancel();
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.nameMin), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Whether the address is valid is decided by Utils.isEmailValid; an invalid one shows a prompt
     * and keeps the dialog open. A successful email save updates the text but does not set
     * changed, so an email change alone still leaves the result as RESULT_CANCELED.
     */
    private void saveEmail(String email, final AlertDialog alertD) {
        if (Utils.isEmailValid(email)) {
            final ParseUser jober = ParseUser.getCurrentUser();
            // The new email is set on the local user before saving. On failure it is reverted, so
            // later saves do not send it again, and an error prompt is shown.
            jober.setEmail(email);
            jober.saveInBackground(e -> {
                if (e == null) {
                    tvEmail2.setText(email);
                    Toast.makeText(getBaseContext(), getString(R.string.changesSaved), Toast.LENGTH_LONG).show();
                } else {
                    jober.revert("email");
                    PopUp.showPromptCall(mContext, getString(R.string.errorSorry1), getString(R.string.errorSorry2));
                }
            });
            hideBoard();
            alertD.cancel();
        } else {
            PopUp.showPromptUnderstood(mContext, getString(R.string.errorSorry1), getString(R.string.mustValidEmail));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // GetImageActivity returns the chosen image path in the "RESULT" extra.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_IMAGES) {
            String imgPath = data.getStringExtra("RESULT");
            saveImage(imgPath);
        }
    }

    /**
     * Uploads the image at imgPath as a ParseFile under a progress dialog that cannot be
     * cancelled. Only after the file upload succeeds are Thumbnail and UserPic both pointed at it
     * and the user saved in the background with no callback; changed is set and the picture shown
     * from the file URL before that user save completes. The dialog is dismissed on success and on
     * failure alike.
     */
    private void saveImage(String imgPath) {
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.messageLoading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        final ParseFile imageParse = new ParseFile(new File(imgPath));
        imageParse.saveInBackground((SaveCallback) e -> {
            if (e == null) {
                ParseUser jober = ParseUser.getCurrentUser();
                jober.put("Thumbnail", imageParse);
                jober.put("UserPic", imageParse);
                jober.saveInBackground();
                changed = true;
                Picasso.get().load(imageParse.getUrl()).into(imProfile);
            } else {
                Log.e(TAG, "imageParse.saveInBackground:" + e.getMessage());
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Calls toggleSoftInput, which flips the soft keyboard's current shown or hidden state; the
     * call is skipped when the input service is unavailable.
     */
    private void hideBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Returns the launching intent with RESULT_OK if changed is set, otherwise RESULT_CANCELED,
     * then finishes; both the system back key and the on-screen back button end here.
     */
    private void goBack() {
        Intent intent = getIntent();
        if (changed) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Manage the pressing of the buttons
     */
    private class managementButtons implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; an id not listed matches no case and does
            // nothing.
            switch (v.getId()) {
                case R.id.btBack:
                    goBack();
                    break;
                case R.id.btConfiguration:
                    startActivity(new Intent(getApplicationContext(), ConfigurationActivity.class));
                    break;
                case R.id.btPhoto:
                    Intent intent = new Intent(mContext, GetImageActivity.class);
                    startActivityForResult(intent, Constants.REQUEST_IMAGES);
                    break;
                case R.id.btName:
                    showPromptModify(true);
                    break;
                case R.id.btEmail:
                    showPromptModify(false);
                    break;
            }
        }
    }
}
