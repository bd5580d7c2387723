/*
 * Profile-photo step of registration: the user may pick a picture, and the step returns RESULT_OK
 * whether or not a photo was set. onCreate styles the text, colours the subtitle from character 64
 * to its end, and asks the user to enable notifications when they are off. The photo button opens
 * GetImageActivity for a result. onActivityResult passes the returned file path to saveImage.
 * saveImage uploads the file as a ParseFile, stores it on the current user, and shows it with
 * Picasso. Back and Next do not wait for any upload, and the startSaving flag lets them finish the
 * screen only once.
 */
package es.jalberen.jobinapp.signIn.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.getImage.GetImageActivity;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.PopUp;

import java.io.File;

public class RegisterPhotoActivity extends AppCompatActivity {

  /**
   * Log tag for upload failures.
   */
  private static final String TAG = "RegisterPhoto";

  private Context mContext = this;

  /**
   * These four views are changed again in saveImage once a photo has been chosen.
   */
  private Button btNext;
  private RelativeLayout containerDashLine;
  private ImageView imJober;
  private TextView tvPhoto;

  /**
   * Set by the first Back or Next tap and never reset, so later taps are ignored while the
   * activity finishes.
   */
  private boolean startSaving = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_register_photo);

    RelativeLayout btBack = findViewById(R.id.btBack);
    TextView tvTitle = findViewById(R.id.tvTitle);
    TextView tvSubTitle = findViewById(R.id.tvSubTitle);
    LinearLayout btPhoto = findViewById(R.id.btPhoto);
    containerDashLine = findViewById(R.id.containerDashLine);
    imJober = findViewById(R.id.imJober);
    tvPhoto = findViewById(R.id.tvPhoto);
    TextView tvPhotoDetails1 = findViewById(R.id.tvPhotoDetails1);
    TextView tvPhotoDetails2 = findViewById(R.id.tvPhotoDetails2);
    TextView tvPhotoDetails3 = findViewById(R.id.tvPhotoDetails3);
    TextView tvPhotoDetails4 = findViewById(R.id.tvPhotoDetails4);
    btNext = findViewById(R.id.btNext);

    //Establecemos la tipografia de los TextView
    Typeface tfTitle = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Bold.otf");
    Typeface tfBody = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
    Typeface tfButton = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");
    tvPhoto.setTypeface(tfButton);
    tvPhotoDetails1.setTypeface(tfButton);
    btNext.setTypeface(tfButton);
    tvSubTitle.setTypeface(tfBody);
    tvPhotoDetails2.setTypeface(tfBody);
    tvPhotoDetails3.setTypeface(tfBody);
    tvPhotoDetails4.setTypeface(tfBody);
    tvTitle.setTypeface(tfTitle);

    String textOne = getString(R.string.registerPhoto2);
    Spannable spanRange = new SpannableStringBuilder(textOne);
    // The colour runs from index 64 to the end of the string, so the string must have at least 64
    // characters; a 100-character string colours characters 64 to 99.
    spanRange.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorJobin)), 64, getString(R.string.registerPhoto2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    tvSubTitle.setText(spanRange);

    //En el caso de que no se tengan las push activas le indicamos al usuario que debe activarlas
    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
    // Checked on every onCreate, so the prompt reappears each time the screen opens while
    // notifications stay disabled.
    if (!notificationManager.areNotificationsEnabled()) {
      PopUp.showPromptEnableNotifications(mContext);
    }

    btBack.setOnClickListener(new managementButtons());
    btPhoto.setOnClickListener(new managementButtons());
    btNext.setOnClickListener(new managementButtons());
  }

  private class managementButtons implements View.OnClickListener {

    @Override
    public void onClick(View v) {

      int i = v.getId();
      // Back and Next give the caller the same RESULT_OK, so skipping the photo still completes
      // the step.
      if (i == R.id.btBack || i == R.id.btNext) {

        // Each button has its own listener instance, so this lock is per listener; the shared
        // startSaving field on the activity is what blocks a second finish.
        synchronized (this) {

          if(!startSaving) {

            startSaving = true;

            Intent iResult = getIntent();
            setResult(RESULT_OK, iResult);
            finish();
          }
        }
      } else if (i == R.id.btPhoto) {

        //Abrimos la actividad para elegir una imagen de perfil
        Intent iGetPhoto = new Intent(mContext, GetImageActivity.class);
        // The chosen image comes back through onActivityResult under REQUEST_IMAGES.
        startActivityForResult(iGetPhoto, Constants.REQUEST_IMAGES);
      }

    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A cancelled pick or any other request code is ignored, and the screen stays as it was.
    if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_IMAGES) {

      // GetImageActivity returns the picked image as a file path in the "RESULT" extra.
      String path = data.getStringExtra("RESULT");
      //Convertimos la imagen en Parse
      saveImage(path);
    }
  }

  //Convertimos la imagen que se ha cogido en Parse y lo guardamos
  private void saveImage(String path) {

    // The button and label change before the upload starts, so they keep the new text even if the
    // upload fails.
    btNext.setText(R.string.next);
    tvPhoto.setText(R.string.changePhoto);

    //Indicamos que estamos cargando la información en un diálogo
    final ProgressDialog loadingDialog = new ProgressDialog(this);
    loadingDialog.setIndeterminate(true);
    loadingDialog.setMessage(getString(R.string.messageLoading));
    loadingDialog.setCancelable(false);
    loadingDialog.show();

    File image = new File(path);
    // The ParseFile is built from the local file, and its URL is only used after saveInBackground
    // succeeds.
    final ParseFile imageParse = new ParseFile(image);

    // The cast selects the SaveCallback overload of saveInBackground for the lambda.
    imageParse.saveInBackground((SaveCallback) e -> {

      if (e == null) {

        //La imagen se ha guardado correctamente
        ParseUser user = ParseUser.getCurrentUser();
        // The same uploaded file is stored under both Thumbnail and UserPic.
        user.put("Thumbnail", imageParse);
        user.put("UserPic", imageParse);

        // The user is saved without a callback, so the view below updates whether or not this save
        // succeeds.
        user.saveInBackground();

        //Colocamos la imagen en la vista
        containerDashLine.setBackgroundColor(Color.TRANSPARENT);
        // Dropping the dashed background and stretching the image to its parent replaces the
        // placeholder with the photo.
        imJober.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        imJober.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Picasso loads the picture from the uploaded file's URL, not from the local path.
        Picasso.get().load(imageParse.getUrl()).into(imJober);

      } else {

        // A failed upload is told to the user. The dialog is still closed below.
        PopUp.showPromptCall(mContext, getString(R.string.error1), getString(R.string.error2));
        // The message goes to the log with the tag above.
        Log.e(TAG, "imageParse.saveInBackground:" + e.getMessage());
      }

      //Cerramos el diálogo
      if (loadingDialog != null && loadingDialog.isShowing()) {
        // Reached after both success and failure, so the non-cancelable dialog is always closed.
        loadingDialog.dismiss();
      }
    });
  }
}
