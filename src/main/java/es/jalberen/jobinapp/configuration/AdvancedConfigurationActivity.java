package es.jalberen.jobinapp.configuration;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.PopUp;

/**
 * <h1>AdvancedConfigurationActivity</h1>
 * Clase para gestionar la interfaz más avanzada de configuración de la app
 */
public class AdvancedConfigurationActivity extends AppCompatActivity {

    // Elementos de interfaz
    RelativeLayout btBack;
    TextView tvTitle;
    LinearLayout btDelete;
    TextView tvDelete;

    // Contexto de la clase
    private Context mContext = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_configuration);

        // Relacionamos las variables con los elementos de la interfaz
        btBack = findViewById(R.id.btBack);
        tvTitle = findViewById(R.id.tvTitle);
        btDelete = findViewById(R.id.btDelete);
        tvDelete = findViewById(R.id.tvDelete);

        // Establecemos el tipo de fuente
        Typeface bold = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Bold.otf");
        // The title uses the bold face and the delete label the regular one. Both are loaded from
        // app assets on every create.
        tvTitle.setTypeface(bold);
        Typeface regular = Typeface.createFromAsset(mContext.getAssets(), "Hurme/Hurme-Regular.otf");
        tvDelete.setTypeface(regular);

        // Definimos los listener de los botones
        btBack.setOnClickListener(new managementButtons());
        btDelete.setOnClickListener(new managementButtons());
    }

    // Listener de los botones
    private class managementButtons implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both buttons share this listener type and are told apart by view id. A new button
            // needs its own case here, or its clicks do nothing.
            switch (v.getId()) {
                case R.id.btBack:
                    finish();
                    break;
                case R.id.btDelete:
                    // The delete prompt is shown over this screen, and the activity stays open;
                    // only the back button finishes it.
                    PopUp.showPromptDeleteUser(mContext);
                    break;
            }
        }
    }

}
