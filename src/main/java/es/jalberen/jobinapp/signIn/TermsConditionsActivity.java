/*
 * Shows the terms-and-conditions screen, opens the full terms page in a WebViewActivity, and
 * records acceptance through the "acceptTerms" cloud function. onCreate styles the text and wires
 * two listeners. The OK listener sets inProgress before calling setTermsDate, so only one cloud
 * call can be pending at a time. setTermsDate's callback sets RESULT_OK and finishes on success,
 * or shows a toast on error. In both cases it then clears inProgress and closes the loading
 * dialog.
 */
package es.jalberen.jobinapp.signIn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.parse.ParseCloud;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;
import es.jalberen.jobinapp.viewer.WebViewActivity;

import java.util.HashMap;

public class TermsConditionsActivity extends AppCompatActivity {


    /**
     * Holds the activity itself, so the lambdas and the cloud callback can use it as their
     * context.
     */
    private Context mContext = this;

    /**
     * Set true just before the cloud call and reset only inside its callback; while it is true,
     * further taps on OK do nothing.
     */
    private boolean inProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);

        TextView tvTerms1 = findViewById(R.id.tvTerms1);
        TextView tvTerms2 = findViewById(R.id.tvTerms2);
        LinearLayout btTerms = findViewById(R.id.btTerms);
        TextView tvTerms3 = findViewById(R.id.tvTerms3);
        Button btOk = findViewById(R.id.btOk);

        //Establecemos la tipografia de los TextView
        Typeface tfTitle = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf");
        Typeface tfSubTitle = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        Typeface tfBody = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        tvTerms1.setTypeface(tfTitle);
        tvTerms2.setTypeface(tfSubTitle);
        tvTerms3.setTypeface(tfBody);
        btOk.setTypeface(tfBody);

        SpannableString menuContent = new SpannableString(getString(R.string.terms3));
        // The underline covers the whole string, from index 0 to its length.
        menuContent.setSpan(new UnderlineSpan(), 0, menuContent.length(), 0);
        tvTerms3.setText(menuContent);

        btTerms.setOnClickListener ( v -> {
            Intent iWebViewTerms = new Intent(mContext,WebViewActivity.class);
            // The page address travels to the viewer as the "URL" extra.
            iWebViewTerms.putExtra("URL","https://professionals.example/terminosycondiciones/");
            startActivity(iWebViewTerms);
        });

        btOk.setOnClickListener ( v -> {

            // Inside a lambda, this is the activity, so the check-and-set of inProgress happens
            // under the activity's lock.
            synchronized (this) {

                if(!inProgress) {
                    inProgress = true;
                    // Acceptance is sent only from here, once per pending call.
                    setTermsDate();
                }
            }
        });
    }

    //Guardamos la aceptación de las condiciones
    private void setTermsDate() {

        //Indicamos que estamos cargando la información en un diálogo
        ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setMessage(getString(R.string.messageLoading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // The map stays empty, so acceptTerms receives no arguments.
        HashMap<String, String> params = new HashMap<>();

        ParseCloud.callFunctionInBackground("acceptTerms", params, (object, e) -> {

            if (e == null) {
                //Funcion sin errores
                Mixpanel.trackMixpanel(mContext,"Terminos y condiciones aceptados");

                Intent iResult = new Intent();
                // RegisterEmailActivity checks for this RESULT_OK. Any other result makes it show
                // mustAcceptTerms.
                setResult(RESULT_OK,iResult);
                // setResult comes before finish so the result is attached when the activity
                // closes.
                finish();
            } else {

                //Ha sucedido un error al guardar la información
                Toast.makeText(mContext,getString(R.string.errorSorry3),Toast.LENGTH_LONG).show();
            }


            //Cerramos el diálogo
            inProgress = false;

            // This also runs after finish on success, so the dialog never outlives the screen.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

}
