package es.jalberen.jobinapp.signIn.register;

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

import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.home.HomeActivity;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.tracking.Emma;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Asks for the full name. From home (FROM_HOME true), it saves the name to the current user and
 * goes home. In registration, it asks for the email, then saves the user with its starting
 * fields, then opens the photo step, and finally returns RESULT_OK.
 */
public class RegisterNameActivity extends AppCompatActivity {


    private Context mContext = this;

    private static final String TAG = "RegisterName";

    private EditText etName;

    private boolean checkName = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_name);

        RelativeLayout btBack = findViewById(R.id.btBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvSubTitle = findViewById(R.id.tvSubTitle);

        etName = findViewById(R.id.etName);
        Button btName = findViewById(R.id.btName);

        //Establecemos la tipografia de los TextView
        Typeface tfTitle = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        Typeface tfBody = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        Typeface tfButton = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        btName.setTypeface(tfButton);
        tvSubTitle.setTypeface(tfBody);
        etName.setTypeface(tfBody);
        tvTitle.setTypeface(tfTitle);

        etName.requestFocus();

        btBack.setOnClickListener(new managementButtons());
        btName.setOnClickListener(new managementButtons());
    }


    private class managementButtons implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int i = v.getId();

            if (i == R.id.btBack) {
                finish();
            } else if (i == R.id.btName) {

                synchronized (this) {

                    if (!checkName) {
                        checkName = true;

                        checkName();
                    }

                }
            }

        }
    }


    //Comprobaremos si el nombre completo es correcto
    private void checkName() {

        String checkName = etName.getText().toString();

        // Names under 3 characters or with any digit are rejected. For example, "Al" and "Ana2"
        // fail and "Ana" passes. The text is not trimmed, so spaces count toward the length.
        if(checkName.isEmpty() || (checkName.length() < 3) || checkName.matches(".*\\d+.*")) {

            //El nombre completo es muy corto o contiene números
            Toast.makeText(getApplicationContext(), getString(R.string.nameMin), Toast.LENGTH_LONG).show();

        } else {

            if (getIntent().getBooleanExtra("FROM_HOME", false)) {

                //En el caso de que se venga desde la opción del menu de editar nombre
                saveCurrentUserName();

            } else {

                Mixpanel.trackMixpanel(mContext,"Registro nombre completado");

                //Vamos a indicar el correo electrónico del jobinero
                Intent iEmail = new Intent(mContext, RegisterEmailActivity.class);
                iEmail.putExtra("FROM_HOME", false);
                // FROM_HOME false makes the email screen run its registration path.
                startActivityForResult(iEmail, Constants.REQUEST_REGISTER_EMAIL);
            }

        }

        // The flag is cleared on every path, including right after the email screen is launched or
        // the save is queued.
        this.checkName = false;
    }

    //Guardaremos los detalles del nombre completo de un jobinero en parse
    private void saveCurrentUserName() {

        //Indicamos que estamos cargando la información en un diálogo
        final ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setMessage(getString(R.string.messageLoading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        final ParseUser user = ParseUser.getCurrentUser();

        // Adding a char to a String appends the character '0', not the number 48. So "abc" becomes
        // "abc0", and each later save adds another '0'.
        String newUserName = user.getUsername() + '0';
        user.setUsername(newUserName);
        user.put("Name", etName.getText().toString());

        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {



                if (e == null) {

                    //Sin problemas y deberíamos volver de nuevo al home
                    Intent iHome = new Intent(mContext, HomeActivity.class);
                    startActivity(iHome);
                    finish();
                } else {

                    PopUp.showPromptUnderstood(mContext,getString(R.string.error1),getString(R.string.error2));
                    Log.e(TAG, "saveCurrentUserName:" + e.getMessage());
                }

                //Cerramos el diálogo
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }


    //Registraremos el usuario que viene de login
    private void saveUserInSashido(String email) {

        //Indicamos que estamos cargando la información en un diálogo
        final ProgressDialog loadingDialog = new ProgressDialog(mContext);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setMessage(getString(R.string.messageLoading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        final ParseUser user = ParseUser.getCurrentUser();

        // The same '0' suffix as in saveCurrentUserName.
        String newUserName = user.getUsername() + '0';
        user.setUsername(newUserName);
        user.put("Name", etName.getText().toString());
        // email is null when the email step returned no EMAIL extra. In that case the stored email
        // is left unchanged.
        if (email != null)
            user.setEmail(email);
        // The phone comes from the intent that started this activity.
        user.put("Phone", getIntent().getStringExtra("PHONE"));
        user.put("Jober", false);
        user.put("Active", true);
        // A newly registered user starts with Jober false, Active true and Tasks 0. Updated is set
        // to the device's current time.
        user.put("Tasks", 0);
        //Guardamos la fecha de última modificación
        user.put("Updated", Calendar.getInstance().getTime());

        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {

                // On success the dialog stays open and tracksRegister closes it. On failure it is
                // closed here, before the prompt.
                if (e == null) {

                    //Realizamos lo tracks del registro
                    tracksRegister(loadingDialog);

                } else {

                    //Cerramos el diálogo
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    PopUp.showPromptCall(mContext,getString(R.string.error1),getString(R.string.error2));
                    Log.e(TAG, "saveUserInSashido:" + e.getMessage());
                }

            }
        });
    }

    //Realizamos lo tracks del registro
    private void tracksRegister(ProgressDialog loadingDialog) {

        ParseUser user = ParseUser.getCurrentUser();

        // The registration email is sent only if the user has an email. The call has no callback,
        // so its outcome does not affect the flow.
        if(user.has("email")) {

            //Enviamos el email de registro
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", user.getString("Name"));
            params.put("userEmail", user.getEmail());

            ParseCloud.callFunctionInBackground("sendEmailRegisterUser", params);
        }

        //Tracks
        Mixpanel.trackMixpanel(mContext,"Registro completado", "With","Phone");
        Mixpanel.trackUserMixpanel(mContext,user);
        Emma.registerUserEmma(user);
        Emma.trackUserEmma(user);

        // The photo step opens before the dialog is dismissed.
        Intent iPhoto = new Intent(mContext, RegisterPhotoActivity.class);
        startActivityForResult(iPhoto, Constants.REQUEST_REGISTER_PHOTO);

        //Cerramos el diálogo
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constants.REQUEST_REGISTER_EMAIL) {

            if(resultCode == RESULT_OK) {

                // data is the intent RegisterEmailActivity returned with RESULT_OK. Any other
                // result from the email step is ignored, and the user stays on this screen.
                if(data.hasExtra("EMAIL")) {
                    saveUserInSashido(data.getStringExtra("EMAIL"));
                } else  {
                    saveUserInSashido(null);
                }
            }
        } else if(requestCode == Constants.REQUEST_REGISTER_PHOTO) {

            //Volvemos de la foto de perfil
            Intent iResult = getIntent();
            setResult(RESULT_OK, iResult);
            finish();
        }
    }
}
