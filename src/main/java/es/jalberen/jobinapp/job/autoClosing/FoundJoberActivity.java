/*
 * Handles the case where the owner has found a jober for the job given by JOB_ID and JOB_TITLE,
 * offering either to rate that jober or to delete the job offer. Rating goes through
 * CloseJobActivity with REQUEST_JOB_OPERATION, and its successful result carries JOB_ID and
 * JOBER_ID into SetReview1Activity with REQUEST_REVIEW. Deleting goes through DeleteJobActivity
 * with REQUEST_JOB_CLOSE. A successful review or deletion returns RESULT_OK, which ClosingActivity
 * takes as its own signal to finish with RESULT_OK.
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
import es.jalberen.jobinapp.job.DeleteJobActivity;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;
import es.jalberen.jobinapp.review.CloseJobActivity;
import es.jalberen.jobinapp.review.SetReview1Activity;

public class FoundJoberActivity extends AppCompatActivity {

    /*  ATRIBUTOS  */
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
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it.
        setContentView(R.layout.activity_auto_closing);

        // ButterKnife
        ButterKnife.bind(this);

        // Tipo de letra
        Typeface tfb = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
        tvAutoClosing1.setTypeface(tfb);
        Typeface tfr = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        btAutoClosing1.setTypeface(tfr);
        btAutoClosing2.setTypeface(tfr);
        Typeface tfi = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvAutoClosing2.setTypeface(tfi);

        // Establecer vistas e imagenes
        imAutoClosing.setVisibility(View.GONE);
        // With the image and the close button hidden, the only ways out are the two options or the
        // back button, which leaves ClosingActivity with RESULT_CANCELED.
        btAutoClosing3.setVisibility(View.GONE);
        tvAutoClosing1.setText(R.string.found1);
        tvAutoClosing2.setText(R.string.found2);
        btAutoClosing1.setText(R.string.valorateJober);
        btAutoClosing2.setText(R.string.deleteJob);

        // Eventos Listener
        btAutoClosing1.setOnClickListener(new managementButtons());
        // btAutoClosing3 gets no listener because it is hidden.
        btAutoClosing2.setOnClickListener(new managementButtons());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled sub-screen leaves this screen open so the user can choose again.
        if(RESULT_OK==resultCode) {
            // CloseJobActivity comes back with the chosen JOB_ID and JOBER_ID. These start the
            // quick review.
            if (requestCode == Constants.REQUEST_JOB_OPERATION) {
                // Invocar la actividad para dar un review
                Intent i = new Intent(mContext, SetReview1Activity.class);
                i.putExtra("JOB_ID", data.getStringExtra("JOB_ID"));
                i.putExtra("JOBER_ID", data.getStringExtra("JOBER_ID"));
                startActivityForResult(i, Constants.REQUEST_REVIEW);
            }
            // Valoración y cierre de la actividad
            else if (requestCode == Constants.REQUEST_JOB_CLOSE || requestCode == Constants.REQUEST_REVIEW) {
                // Either final step answers RESULT_OK, which ClosingActivity's onActivityResult
                // turns into its own RESULT_OK.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }


    /*  CLASES INTERNAS  */
    private class managementButtons implements View.OnClickListener{
        @Override
        public void onClick(View view){
            switch(view.getId()){
                // Valorar al jober
                case R.id.btAutoClosing1: {
                    // Registro en Mixpanel
                    Mixpanel.trackMixpanel(mContext, "Cierre automatico: seleccionar jober");
                    // Invocar la actividad para dar un review
                    Intent i = new Intent(mContext, CloseJobActivity.class);
                    // CloseJobActivity reads the title under JOB_NAME; VALORATE is the same
                    // operation DemandReviewActivity sends to that screen.
                    i.putExtra("JOB_NAME", getIntent().getStringExtra("JOB_TITLE"));
                    i.putExtra("JOB_ID", getIntent().getStringExtra("JOB_ID"));
                    i.putExtra("TYPE_OPERATION", "VALORATE");
                    startActivityForResult(i, Constants.REQUEST_JOB_OPERATION);
                    break;
                }
                // Eliminar la oferta de trabajo
                case R.id.btAutoClosing2: {
                    // Registro en Mixpanel
                    Mixpanel.trackMixpanel(mContext, "Cierre automatico: no uso jobin");
                    // Bajar trabajo
                    Intent i = new Intent(mContext, DeleteJobActivity.class);
                    i.putExtra("JOB_ID", getIntent().getStringExtra("JOB_ID"));
                    // REQUEST_JOB_CLOSE makes a successful deletion end this screen directly, with
                    // no review step.
                    startActivityForResult(i, Constants.REQUEST_JOB_CLOSE);
                    break;
                }
            }
        }
    }
}
