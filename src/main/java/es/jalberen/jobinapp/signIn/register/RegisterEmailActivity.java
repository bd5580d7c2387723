package es.jalberen.jobinapp.signIn.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.home.HomeActivity;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.Utils;
import es.jalberen.jobinapp.signIn.TermsConditionsActivity;

/**
 * Asks for an email. The FROM_HOME extra picks the mode. From home, a valid email is saved
 * straight onto the current user. In registration, the email is checked against existing users,
 * then the terms screen opens, and the email is returned as the EMAIL extra.
 */
public class RegisterEmailActivity extends AppCompatActivity {

  private static final String TAG = "RegisterEmail";

  private Context mContext = this;

  private EditText etEmail;
  Button btEmail;

  private boolean checkEmail = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_register_email);

    RelativeLayout btBack = findViewById(R.id.btBack);
    TextView tvTitle = findViewById(R.id.tvTitle);
    TextView tvSubTitle = findViewById(R.id.tvSubTitle);
    etEmail = findViewById(R.id.etEmail);
    btEmail = findViewById(R.id.btEmail);

    //Establecemos la tipografia de los TextView
    Typeface tfTitle = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
    Typeface tfBody = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
    Typeface tfButton = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
    btEmail.setTypeface(tfButton);
    tvSubTitle.setTypeface(tfBody);
    etEmail.setTypeface(tfBody);
    tvTitle.setTypeface(tfTitle);

    etEmail.requestFocus();

    etEmail.addTextChangedListener(textWatcher);

    btBack.setOnClickListener(new managementButtons());
    btEmail.setOnClickListener(new managementButtons());

    String textOne = getString(R.string.registerEmail2);
    Spannable spanRange = new SpannableStringBuilder(textOne);

    // The colour starts at fixed index 72. Every translation of registerEmail2 needs at least 72
    // characters, or setSpan throws.
    spanRange.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorJobin)), 72, getString(R.string.registerEmail2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    tvSubTitle.setText(spanRange);
  }

  private class managementButtons implements View.OnClickListener {

    @Override
    public void onClick(View v) {

      int i = v.getId();
      if (i == R.id.btBack) {
        // Back returns RESULT_CANCELED with the intent this screen was started with.
        Intent iResult = getIntent();
        setResult(RESULT_CANCELED, iResult);
        finish();

      } else if (i == R.id.btEmail) {

        synchronized (this) {

          if (!checkEmail) {
            checkEmail = true;

            checkEmail();
          }
        }
      }
    }
  }

  private TextWatcher textWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // The button label shows whether the user has typed anything yet.
      if (s.length() > 0) {
        btEmail.setText(R.string.next);
      } else {
        btEmail.setText(R.string.nextNoEmail);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
  };

  private void checkEmail() {

    final String checkMail = etEmail.getText().toString();

    //Tenemos el email del jobinero y comprobamos si ya existe en sashiido
    //Comprobamos si el mail tiene un formato válido y no se ha escrito nada
    if ((checkMail.isEmpty()) && !getIntent().getBooleanExtra("FROM_HOME", false)) {

      //El usuario no ha escrito nada
      finishEmail();

    } else if(!Utils.isEmailValid(checkMail)) {

      //El formato del mail no es correcto
      Toast.makeText(getApplicationContext(), getString(R.string.mustValidEmail), Toast.LENGTH_LONG).show();
      checkEmail  = false;

    } else {

      //Indicamos que estamos cargando la información en un diálogo
      final ProgressDialog loadingDialog = new ProgressDialog(this);
      loadingDialog.setIndeterminate(true);
      loadingDialog.setMessage(getString(R.string.messageLoading));
      loadingDialog.setCancelable(false);
      loadingDialog.show();

      //Contamos los usuarios con el correo introducido
      ParseQuery<ParseUser> query = ParseUser.getQuery();
      // The field text is compared exactly as typed. Nothing is trimmed or changed in case here.
      query.whereEqualTo("email", etEmail.getText().toString());
      query.countInBackground(new CountCallback() {
        public void done(int count, ParseException e) {

          // A failed count, or a count above zero (another user already has this exact string as
          // email), keeps the user here with a prompt. Otherwise the flow moves on.
          if (e != null) {

            PopUp.showPromptCall(mContext,getString(R.string.errorSorry1),getString(R.string.errorSorry2));

          } else if (count > 0) {

            //El email introducido ya existe en sashiido
            PopUp.showPromptCall(mContext,getString(R.string.error3),getString(R.string.alreadyExistEmail));

          } else {

            //El email introducido no existe en sashiido
            finishEmail();
          }

          //Cerramos el diálogo
          if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
          }
        }
      });
    }
    // This runs on every path, including right after the count query is queued and before its
    // callback runs.
    checkEmail  = false;
  }

  private void finishEmail() {

    //En el caso de que se venga desde la opción del menu de editar mail
    if (getIntent().getBooleanExtra("FROM_HOME", false)) {

      //Guardamos el correo electrónico en Sashiido y volvemos al home
      saveCurrentUserEmail();
    } else {

      //Vamos a las condiciones a aceptar
      Intent iTerms = new Intent(mContext, TermsConditionsActivity.class);
      startActivityForResult(iTerms, Constants.REQUEST_TERMS);
    }
  }

  //Guardaremos el correo electronico de un jobinero en parse
  private void saveCurrentUserEmail() {

    //Indicamos que estamos cargando la información en un diálogo
    final ProgressDialog loadingDialog = new ProgressDialog(this);
    loadingDialog.setIndeterminate(true);
    loadingDialog.setMessage(getString(R.string.messageLoading));
    loadingDialog.setCancelable(false);
    loadingDialog.show();

    // A logged-in current user is required; setEmail is called on it directly.
    ParseUser user = ParseUser.getCurrentUser();
    user.setEmail(etEmail.getText().toString());
    user.saveInBackground(new SaveCallback() {
      @Override
      public void done(ParseException e) {

        if (e == null) {

          //Sin problemas y deberíamos volver de nuevo al home
          Intent iHome = new Intent(mContext, HomeActivity.class);
          startActivity(iHome);
          // After a successful save, HomeActivity opens and no result is set.
          finish();
        } else {

          PopUp.showPromptCall(mContext,getString(R.string.error1),getString(R.string.error2));
          Log.e(TAG, "saveCurrentUserEmail:" + e.getMessage());
        }

        //Cerramos el diálogo
        if (loadingDialog != null && loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if(requestCode == Constants.REQUEST_TERMS) {

      // Only RESULT_OK passes the incoming intent back. EMAIL is added only when the field is not
      // empty, which matches RegisterNameActivity's hasExtra check. Any other result leaves the
      // user here with a toast.
      if(resultCode == RESULT_OK) {
        Intent iResult = getIntent();
        setResult(RESULT_OK, iResult);

        if(!etEmail.getText().toString().isEmpty()) {
          iResult.putExtra("EMAIL", etEmail.getText().toString());
        }

        finish();
      } else {
        Toast.makeText(mContext, R.string.mustAcceptTerms, Toast.LENGTH_SHORT).show();
      }
    }
  }
}
