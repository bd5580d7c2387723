/*
 * Shows the first step of closing a job, asking whether a jober was found and showing the title
 * taken from the JOB_TITLE extra. The found button opens FoundJoberActivity with JOB_ID and
 * JOB_TITLE. The not-found button opens NotFoundJoberActivity with JOB_ID only. Both sub-screens
 * are started with REQUEST_JOB_CLOSE, and when either reports RESULT_OK this screen passes
 * RESULT_OK to its own caller and finishes. The third button finishes without setting a result, so
 * the caller sees RESULT_CANCELED.
 */
package es.jalberen.jobinapp.job.autoClosing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

/**
 * First screen of the automatic closing flow. It expects the JOB_ID and JOB_TITLE extras. It
 * reports RESULT_OK to its caller only after a sub-screen started with REQUEST_JOB_CLOSE succeeds.
 */
public class ClosingActivity extends AppCompatActivity {

    /*  ATRIBUTOS  */
    // Contexto
    private Context mContext = this;

    // Vistas
    @BindView(R.id.imAutoClosing)
    ImageView imAutoClosing;

    @BindView(R.id.tvAutoClosing1)
    TextView tvAutoClosing1;

    @BindView(R.id.tvAutoClosing2)
    TextView tvAutoClosing2;

    @BindView(R.id.btAutoClosing1)
    Button btAutoClosing1;

    @BindView(R.id.btAutoClosing2)
    Button btAutoClosing2;

    @BindView(R.id.btAutoClosing3)
    Button btAutoClosing3;


    /*  SOBREESCRITURAS  */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the annotated
        // views up in it and fails when they are not there yet.
        setContentView(R.layout.activity_auto_closing);

        // ButterKnife
        ButterKnife.bind(this);

        // Tipo de letra
        Typeface tfb = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvAutoClosing1.setTypeface(tfb);
        Typeface tfr = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        btAutoClosing1.setTypeface(tfr);
        btAutoClosing2.setTypeface(tfr);
        btAutoClosing3.setTypeface(tfr);
        Typeface tfi = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvAutoClosing2.setTypeface(tfi);

        // Establecer vistas e imagenes
        imAutoClosing.setVisibility(View.GONE);
        // The same layout serves DemandReviewActivity and FoundJoberActivity, so each screen hides
        // what it does not use and fills the texts itself; here the image is hidden.
        tvAutoClosing1.setText(R.string.closing1);
        // If the JOB_TITLE extra is absent, getStringExtra gives null and the TextView shows empty
        // text.
        tvAutoClosing2.setText(getIntent().getStringExtra("JOB_TITLE"));
        btAutoClosing1.setText(R.string.closing2);
        btAutoClosing2.setText(R.string.closing3);

        // Eventos Listener
        btAutoClosing1.setOnClickListener(new managementButtons());
        // Each button gets its own listener instance; the listener keeps no state, so behaviour is
        // the same either way.
        btAutoClosing2.setOnClickListener(new managementButtons());
        btAutoClosing3.setOnClickListener(new managementButtons());
        // Registro en Mixpanel
        Mixpanel.trackMixpanel(this, "Cierre automatico: iniciar");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cierre de la actividad y devolver a la principal
        if(requestCode == Constants.REQUEST_JOB_CLOSE && RESULT_OK==resultCode) {
            // Only a successful sub-screen ends this one; a canceled one returns here so the user
            // can pick another option.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }


    /*  CLASES INTERNAS  */
    private class managementButtons implements View.OnClickListener{
        @Override
        public void onClick(View view){
            switch(view.getId()){
                // Jober encontrado
                case R.id.btAutoClosing1:{
                    Intent i = new Intent(mContext, FoundJoberActivity.class);
                    // Both extras are forwarded unchanged because FoundJoberActivity passes them
                    // on to CloseJobActivity.
                    i.putExtra("JOB_ID", getIntent().getStringExtra("JOB_ID"));
                    i.putExtra("JOB_TITLE", getIntent().getStringExtra("JOB_TITLE"));
                    startActivityForResult(i, Constants.REQUEST_JOB_CLOSE);
                    break;
                }
                // Jober no encontrado
                case R.id.btAutoClosing2:{
                    Intent i = new Intent(mContext, NotFoundJoberActivity.class);
                    i.putExtra("JOB_ID", getIntent().getStringExtra("JOB_ID"));
                    // Sharing REQUEST_JOB_CLOSE with the found branch makes onActivityResult treat
                    // either success alike.
                    startActivityForResult(i, Constants.REQUEST_JOB_CLOSE);
                    break;
                }
                // Cerrar la actividad
                case R.id.btAutoClosing3:
                    // No setResult here, so the caller receives RESULT_CANCELED and keeps the job
                    // open.
                    finish();
                    break;
            }
        }
    }
}
