/*
 * Screen that lets the user take a photo or pick a gallery image, then hands a compressed image
 * path back to the calling activity. Each button tap goes through checkPermissions, which either
 * requests the missing runtime permissions or asks the presenter to dispatch the case. The
 * presenter then calls back launchCamera or launchGallery. onActivityResult passes the outcome to
 * the presenter, which compresses the image and calls returnData. The presenter's mPhotoPath is
 * the shared state: the camera writes to it, and it is saved and restored through the instance
 * bundle so it survives a recreation.
 */
package es.jalberen.jobinapp.getImage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.Constants;

import java.util.Arrays;
import java.util.List;

public class GetImageActivity extends AppCompatActivity implements GetImageContract.View{

    //BUTTONS ACTIONS
    @BindView(R.id.btPhoto1)
    LinearLayout btPhoto1;

    @BindView(R.id.btPhoto2)
    LinearLayout btPhoto2;

    @BindView(R.id.btCancel)
    Button btCancel;

    //TEXT VIEWS
    @BindView(R.id.tvPhoto1)
    TextView tvPhoto1;

    @BindView(R.id.tvPhoto2)
    TextView tvPhoto2;

    @BindView(R.id.progress)

    RelativeLayout progressBar;

    //PRESENTER
    GetImagePresenter mPresenter;


    //Activity Override Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_image);

        // Fills the @BindView fields through GetImageActivity_ViewBinding; it must run after
        // setContentView, and the typeface lines below would hit null fields without it.
        ButterKnife.bind(this);

        Typeface tf = Typeface.createFromAsset(getAssets(), "Hurme/Hurme-Regular.otf");

        tvPhoto1.setTypeface(tf);
        tvPhoto2.setTypeface(tf);

        btCancel.setTypeface(tf);


        // The activity is passed both as the view and as the Context the presenter uses for
        // permission checks, the FileProvider and the storage directory.
        mPresenter = new GetImagePresenter(this,this);
        // On a fresh start there is no bundle, so mPhotoPath stays null until createImageFile sets
        // it.
        if (savedInstanceState != null) mPresenter.mPhotoPath = savedInstanceState.getString("PHOTO_PATH");

        // The constructor already set the view; start assigns the same object again.
        mPresenter.start(this);

        // TAKE PHOTO CAMERA
        btPhoto1.setOnClickListener(v -> {

            // Constants.REQUEST_IMAGE_PHOTO and REQUEST_IMAGE_GALLERY flow unchanged into
            // presenter.checkCase once permissions allow.
            checkPermissions(Constants.REQUEST_IMAGE_PHOTO);

        });

        // SELECT IMAGE GALLERY
        btPhoto2.setOnClickListener(v -> {

            checkPermissions(Constants.REQUEST_IMAGE_GALLERY);

        });

        //CANCEL ACTIVITY
        btCancel.setOnClickListener(v -> {
            // finish() is called without setResult, so the caller receives RESULT_CANCELED.
            finish();
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera writes to this path while this screen may be recreated.
        outState.putString("PHOTO_PATH", mPresenter.mPhotoPath);
    }

    @Override
    public void onDestroy() {
        // The view is dropped before super.onDestroy, so a compression that is still running finds
        // a null view and skips its callbacks.
        mPresenter.dropView();
        super.onDestroy();
    }



    //MVP EVENTS

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        // Anchored to the layout's R.id.main view, which serves as the Snackbar's parent.
        Snackbar.make(this.findViewById(R.id.main), getString(R.string.error2), Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void checkPermissions(int caseCom) {

        // SHOWS PERMISSIONS TO USER IF VERSION ALLOWS

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            {

                // All three permissions are granted, so the action is dispatched at once.
                if(ApiModelHelper.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED  &&
                        ApiModelHelper.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED  &&
                        ApiModelHelper.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){

                    mPresenter.checkCase(caseCom);

                } else {

                    // getPermissions re-checks each permission and lists only those not granted.
                    // If only CAMERA is denied, the list is [CAMERA] and the dialog asks for that
                    // one alone.
                    List<String> applicationPermissions = mPresenter.getPermissions();
                    if (!applicationPermissions.isEmpty()) {
                        // Granting in onRequestPermissionsResult does not start the action; the
                        // user taps the button again.
                        ActivityCompat.requestPermissions(this,
                                applicationPermissions.toArray(new String[0]),
                                Constants.PERMISSIONS_CAMERA);
                    }else{

                        // The re-check found nothing missing, so the action proceeds.
                        mPresenter.checkCase(caseCom);

                    }

                }

            }

        } else{

            // Below API 23, permissions are granted at install time, so no runtime check applies.
            mPresenter.checkCase(caseCom);

        }
    }

    @Override
    public void launchCamera(Uri photoURI) {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app handles ACTION_IMAGE_CAPTURE; the user then
        // sees the error instead of a crash.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {

            // With EXTRA_OUTPUT, the camera writes the full image to the FileProvider URI behind
            // mPhotoPath, so onActivityResult reads from that path and not from the result intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
            startActivityForResult(cameraIntent, Constants.REQUEST_CAMERA);
        } else {

            this.showError();

        }

    }

    @Override
    public void launchGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The chooser wraps the pick intent, and its result returns under REQUEST_GALLERY.
        startActivityForResult(Intent.createChooser(intent, "Select File"), Constants.REQUEST_GALLERY);

    }


    @Override
    public void returnData(String result){

        Intent returnIntent = getIntent();
        // "RESULT" carries the path of the compressed image produced by the presenter.
        returnIntent.putExtra("RESULT",result);
        // The caller's own intent is reused, so its extras come back along with "RESULT".
        setResult(RESULT_OK,returnIntent);
        finish();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == Constants.PERMISSIONS_CAMERA) {

            // An empty grantResults array is treated as a refusal, and allMatch requires every
            // requested permission to be granted. Either outcome only shows a message.
            if (grantResults.length > 0 && Arrays.stream(grantResults).allMatch(r -> r == PackageManager.PERMISSION_GRANTED)) {

                Snackbar.make(this.findViewById(R.id.main), getString(R.string.permissions_granted), Snackbar.LENGTH_LONG)
                        .show();

            } else {

                Snackbar.make(this.findViewById(R.id.main), getString(R.string.permissions_not_granted), Snackbar.LENGTH_LONG)
                        .show();

            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, and the screen stays open for another try.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case Constants.REQUEST_CAMERA:

                    // The image is already at mPhotoPath, so the result intent is not read.
                    mPresenter.getImageCamera();

                    break;

                case Constants.REQUEST_GALLERY:

                    // getData() is the content URI of the picked image; the presenter shows an
                    // error when it is null.
                    mPresenter.getImageGallery(data.getData());

                    break;
            }
        }
    }


}
