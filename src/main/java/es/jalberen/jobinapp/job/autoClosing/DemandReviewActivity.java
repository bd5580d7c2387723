/*
 * Lets the job owner answer a jober's request for a review of the job named in JOB_TITLE. onCreate
 * loads the name and thumbnail of the Parse user with id JOBER_ID and offers three buttons: rate,
 * decline or close. Rating marks the job finished through a cloud function, saves a Notifications
 * row, sends a push and opens SetReview1Activity. Declining opens a dialog that either rates
 * another jober through CloseJobActivity or deletes the job. onActivityResult chains these screens
 * by request code and returns RESULT_OK once a review or a deletion succeeds.
 */
package es.jalberen.jobinapp.job.autoClosing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.parse.ParseCloud;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.job.DeleteJobActivity;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.PopUp;
import es.jalberen.jobinapp.resources.Utils;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;
import es.jalberen.jobinapp.review.CloseJobActivity;
import es.jalberen.jobinapp.review.SetReview1Activity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen shown when a jober asks to be reviewed. It needs the JOB_ID, JOBER_ID and JOB_TITLE
 * extras. It returns RESULT_OK when the review screen succeeds or the job is deleted.
 */
public class DemandReviewActivity extends AppCompatActivity {

    /*  CONSTANTES  */
    private static final String TAG = "DemandReview";


    /*  ATRIBUTOS  */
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
        Typeface tf = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        btAutoClosing1.setTypeface(tf);
        btAutoClosing2.setTypeface(tf);
        btAutoClosing3.setTypeface(tf);
        Typeface tfr = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tvAutoClosing2.setTypeface(tfr);

        // Establecer vistas e imagenes
        tvAutoClosing1.setVisibility(View.GONE);
        // Unlike ClosingActivity, the heading is hidden and the image stays visible, because
        // DownloadJober later fills it with the jober's picture.
        btAutoClosing1.setText(R.string.valorateJober);
        btAutoClosing2.setText(R.string.demandReview2);

        // Descargar datos del jober
        DownloadJober();

        // Eventos Listener
        btAutoClosing1.setOnClickListener(new managementButtons());
        btAutoClosing2.setOnClickListener(new managementButtons());
        btAutoClosing3.setOnClickListener(new managementButtons());
        // Registro en Mixpanel
        Mixpanel.trackMixpanel(this, "Solicitud Jober: quiere review");
    }


    /*  AUXILIARES */
    // Recuperar datos de jober
    private void DownloadJober(){
        // Progress Dialog
        ProgressDialog mProgressBar = new ProgressDialog(this);
        // The dialog cannot be cancelled, so it blocks the screen until the query callback
        // dismisses it.
        mProgressBar.setIndeterminate(true);
        mProgressBar.setMessage(getString(R.string.messageLoading));
        mProgressBar.setCancelable(false);
        mProgressBar.show();

        // Consultar
        ParseQuery<ParseUser> queryJober = ParseUser.getQuery();
        // Matching both objectId and the Jober flag means a JOBER_ID of a user not marked as jober
        // finds nothing, and getFirstInBackground then reports an error instead of an object.
        queryJober.whereEqualTo("objectId", this.getIntent().getStringExtra("JOBER_ID"));
        queryJober.whereEqualTo("Jober", true);
        // Only these three fields are fetched, which are all the callback reads.
        queryJober.selectKeys(Arrays.asList("Name", "username", "Thumbnail"));
        queryJober.getFirstInBackground((object, e) -> {
            if(e==null){
                // Nombre de jober
                String join = object.has("Name")?object.getString("Name"):"Jober";
                // Without a Name the word Jober fills the first placeholder; for example a user
                // with no Name gives demandReview1 formatted with ("Jober", the job title). The
                // picture comes from the Thumbnail file's URL when Utils.getUserThumbnail gives a
                // non-null value, else from the default drawable.
                tvAutoClosing2.setText(getString(R.string.demandReview1, join, getIntent().getStringExtra("JOB_TITLE")));
                // Descargar imagen
                if(Utils.getUserThumbnail(object) != null)
                    Picasso.get().load(object.getParseFile("Thumbnail").getUrl()).into(imAutoClosing);
                else Picasso.get().load(R.drawable.ic_jober_default).into(imAutoClosing);
            }
            else Log.e(TAG, "queryJober" + e.getMessage());
            // Dismissed in both branches, so a failed query still frees the screen; the text and
            // image then keep what the layout gives them.
            if(mProgressBar!=null && mProgressBar.isShowing()) mProgressBar.dismiss();
        });
    }

    // Mostrar opciones para rechazar la propuesta
    private void showPromptOptions(){
        // Cargar la vista correspondiente
        LayoutInflater inflater = LayoutInflater.from(this);
        // The view has no parent here; PopUp.generatePopUp receives it below and returns the
        // dialog that each button cancels.
        View promptView = inflater.inflate(R.layout.prompt_action_d, null);
        TextView tv = promptView.findViewById(R.id.tvAction2);
        Button bt1 = promptView.findViewById(R.id.btAction1);
        Button bt2 = promptView.findViewById(R.id.btAction2);
        Button bt3 = promptView.findViewById(R.id.btCancel);

        // Establecer tipo de letra
        Typeface tf = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        tv.setTypeface(tf);
        Typeface tfr = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
        bt1.setTypeface(tfr);
        bt2.setTypeface(tfr);
        bt3.setTypeface(tfr);

        // Generar popUp
        AlertDialog mAlertDialog = PopUp.generatePopUp(this, promptView, getResources().getColor(R.color.extraBlack), true);
        // Establecer vistas e imagenes
        promptView.findViewById(R.id.tvAction1).setVisibility(View.GONE);
        // tvAction1 is hidden so that only tvAction2 carries the question.
        tv.setText(getString(R.string.popDemandReview1));
        bt1.setText(getString(R.string.popDemandReview2));
        bt2.setText(getString(R.string.popDemandReview3));
        bt3.setText(getString(R.string.popDemandReview4));

        // Eventos de los botones del popUp
        bt1.setOnClickListener(view -> {
            // Each option cancels the dialog before acting, so it is gone when the user comes back
            // from the launched screen.
            mAlertDialog.cancel();
            // Registro en Mixpanel
            Mixpanel.trackMixpanel(this, "Solicitud Jober: review a otro jober");
            // Invocar la actividad para dar un review
            Intent i = new Intent(this, CloseJobActivity.class);
            // CloseJobActivity reads the title under JOB_NAME, not JOB_TITLE; the VALORATE
            // operation is the same one FoundJoberActivity sends to that screen.
            i.putExtra("JOB_NAME", this.getIntent().getStringExtra("JOB_TITLE"));
            i.putExtra("JOB_ID", this.getIntent().getStringExtra("JOB_ID"));
            i.putExtra("TYPE_OPERATION", "VALORATE");
            // The result continues in onActivityResult into SetReview1Activity, using the ids
            // sent back in the result.
            startActivityForResult(i, Constants.REQUEST_JOB_OPERATION);
        });
        bt2.setOnClickListener(view -> {
            mAlertDialog.cancel();
            // Registro en Mixpanel
            Mixpanel.trackMixpanel(this, "Solicitud Jober: eliminar trabajo");
            // Bajar trabajo
            Intent i = new Intent(this, DeleteJobActivity.class);
            i.putExtra("JOB_ID", this.getIntent().getStringExtra("JOB_ID"));
            // REQUEST_JOB_CLOSE makes a successful deletion end this screen with RESULT_OK, with
            // no review step.
            startActivityForResult(i, Constants.REQUEST_JOB_CLOSE);
        });
        bt3.setOnClickListener(view -> {
            // Closes both the dialog and this screen without a result, so the caller sees
            // RESULT_CANCELED.
            mAlertDialog.cancel();
            finish();
        });
    }

    // Valorar a jober
    private void rateJober(){
        // Progress Dialog
        ProgressDialog mProgressBar = new ProgressDialog(this);
        // Shown until the notification save below completes, on success or failure.
        mProgressBar.setIndeterminate(true);
        mProgressBar.setMessage(getString(R.string.messageLoading));
        mProgressBar.setCancelable(false);
        mProgressBar.show();

        // Generar los parametros de la functions
        Map<String, String> dimensions = new HashMap<>();
        // The cloud function receives the job id and the type finalizado; it runs without a
        // callback, so only the notification save decides what happens next.
        dimensions.put("modificationType", "finalizado");
        dimensions.put("idJob", this.getIntent().getStringExtra("JOB_ID"));
        ParseCloud.callFunctionInBackground("modifyJobType", dimensions);

        // Generar notificación
        ParseObject Notification = new ParseObject("Notifications");
        // Sender, job and receiver are stored as Parse pointers built from the ids, without
        // fetching those objects.
        Notification.put("FromUser", ParseUser.getCurrentUser());
        Notification.put("Jobs", ParseObject.createWithoutData("Jobs", getIntent().getStringExtra("JOB_ID")));
        Notification.put("ToUser", ParseObject.createWithoutData("_User", getIntent().getStringExtra("JOBER_ID")));
        Notification.put("Type", "finalizado");
        Notification.put("Read", false);
        Notification.put("Hidden", false);
        // Guardar la notificación y navegar
        Notification.saveInBackground(e -> {
            // The push and the review screen follow only a successful save; on failure the user
            // sees the error popup, stays here and can press rate again.
            if(e==null){
                // Registro en Mixpanel
                Mixpanel.trackMixpanel(this, "Solicitud Jober: iniciar review");
                // Enviar notificación push para indicar que se ha cerrado el trabajo
                sendPushBeacauseJobIsFinished();
                // Invocar actividad para la valoración rápida
                Intent i = new Intent(this, SetReview1Activity.class);
                // This path takes the ids from this screen's own extras, unlike the decline path,
                // which uses the ids CloseJobActivity sends back.
                i.putExtra("JOB_ID", getIntent().getStringExtra("JOB_ID"));
                i.putExtra("JOBER_ID", getIntent().getStringExtra("JOBER_ID"));
                startActivityForResult(i, Constants.REQUEST_REVIEW);
            }
            else{
                Log.e(TAG, "finishNotification: "+e.getMessage());
                // Lanzar el popUp de error en la red
                PopUp.showPromptUnderstood(this, getString(R.string.errorSorry1), getString(R.string.errorSorry4));
            }
            // Dismissed whichever branch ran, so the screen is never left blocked after the save
            // finishes.
            if(mProgressBar!=null && mProgressBar.isShowing()) mProgressBar.dismiss();
        });
    }

    /**
     * Enviar notificacion a usuario de la notificacion
     */
    private void sendPushBeacauseJobIsFinished(){
        // Enviar notificacion push al usuario al que va dirigido la notificacion
        ParseQuery<ParseInstallation> pushQuery1 = ParseInstallation.getQuery();
        // The push goes to every installation whose user field points at the jober; a pointer
        // built from JOBER_ID is enough for the equality match.
        ParseObject to = ParseObject.createWithoutData("_User", this.getIntent().getStringExtra("JOBER_ID"));
        pushQuery1.whereEqualTo("user", to);
        // Notificacion
        ParsePush push1 = new ParsePush();
        push1.setQuery(pushQuery1);
        JSONObject data1 = new JSONObject(); // Contenido de la notificacion
        try{
            // The alert joins the current user's Name with the job title; badge Increment asks
            // Parse to add one to the device badge, and sound default picks the default sound.
            data1.put("alert", ParseUser.getCurrentUser().getString("Name") + " ha marcado tu trabajo en "+getIntent().getStringExtra("JOB_TITLE")+" como finalizado.");
            data1.put("title", "Jobin App");
            data1.put("badge", "Increment");
            data1.put("sound", "default");
            data1.put("type", "notification");
        } catch(JSONException e){
            e.printStackTrace();
        }
        push1.setData(data1);
        // Sent without a callback, so a failed push is not reported and does not stop the review
        // flow.
        push1.sendInBackground();
    }


    /*  SOBREESCRITURAS  */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, leaving the user on this screen to choose again.
        if(RESULT_OK==resultCode){
            // Success from CloseJobActivity carries the JOB_ID and JOBER_ID chosen there, which
            // start the quick review.
            if(requestCode == Constants.REQUEST_JOB_OPERATION) {
                // Invocar la actividad para dar un review
                Intent i = new Intent(this, SetReview1Activity.class);
                i.putExtra("JOB_ID", data.getStringExtra("JOB_ID"));
                i.putExtra("JOBER_ID", data.getStringExtra("JOBER_ID"));
                startActivityForResult(i, Constants.REQUEST_REVIEW);
            }
            // Valoración o trabajo eliminado: cierre de la actividad
            else if(requestCode == Constants.REQUEST_REVIEW || requestCode == Constants.REQUEST_JOB_CLOSE){
                // REQUEST_REVIEW ends both the rate path and the decline-and-rate path;
                // REQUEST_JOB_CLOSE ends the delete path.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }


    /*  CLASES INTERNAS  */
    private class managementButtons implements View.OnClickListener{
        @Override
        public void onClick(View view){
            // The first button rates the requesting jober, the second opens the decline options,
            // and the third finishes without a result.
            switch(view.getId()){
                // Valorar a jober
                case R.id.btAutoClosing1:
                    rateJober();
                    break;
                // Rechazar la peticion
                case R.id.btAutoClosing2:
                    showPromptOptions();
                    break;
                // Cerrar la actividad
                case R.id.btAutoClosing3:
                    finish();
                    break;
            }
        }
    }
}
