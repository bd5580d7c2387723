package es.jalberen.jobinapp.configuration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.signIn.PhoneVerificationActivity;

/**
 * <h1>HelpActivity</h1>
 * Clase para gestionar la interfaz de ayuda
 */
public class HelpActivity extends AppCompatActivity {

    // Elementos de interfaz
    RelativeLayout btBack;
    TextView tvHelp31;
    LinearLayout btHelp3;
    TextView tvHelp32;

    // Contexto de la clase
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // Relacionamos las variables con los elementos de la interfaz
        btBack = findViewById(R.id.btBack);
        tvHelp31 = findViewById(R.id.tvHelp31);
        btHelp3 = findViewById(R.id.btHelp3);
        tvHelp32 = findViewById(R.id.tvHelp32);

        // Ponemos el tipo de letra
        Typeface regular = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        tvHelp31.setTypeface(regular);
        Typeface regularSecond = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        // Both help texts use the regular face, and it is loaded twice from the same asset.
        tvHelp32.setTypeface(regularSecond);

        // Definimos los listener de los botones
        btBack.setOnClickListener(new managementButtons());
        btHelp3.setOnClickListener(new managementButtons());
    }

    // Listener de los botones
    private class managementButtons implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // This default intent is replaced in the only case that launches an activity.
            Intent mIn = new Intent();

            // Dispatch is by view id; clicks from views without a case here are ignored.
            switch (v.getId()) {
                case R.id.btBack:
                    finish();
                    break;
                case R.id.btHelp3:
                    // Modificacion al telefono
                    mIn = new Intent(mContext, PhoneVerificationActivity.class);
                    // The result is not handled, because this activity does not override
                    // onActivityResult.
                    startActivityForResult(mIn, Constants.REQUEST_SIGN_IN);
                    break;
            }
        }
    }

}
