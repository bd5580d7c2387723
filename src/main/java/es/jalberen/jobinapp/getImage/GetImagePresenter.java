/*
 * Turns a camera or gallery choice into a compressed image path for the view. For the camera, it
 * first creates a timestamped temp JPEG and records its path in mPhotoPath, which it reads back
 * when the camera returns. For the gallery, it resolves the content URI to a path. Both paths end
 * in compressImage, which runs ImageCompression through execute and reports back in onPostExecute.
 * mView becomes null after dropView, so callbacks check it before use.
 */
package es.jalberen.jobinapp.getImage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.images.ImageCompression;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GetImagePresenter implements GetImageContract.Presenter{

    /** Kept by GetImageActivity across a recreation while the camera is open. */
    String mPhotoPath;

    private final String TAG = "GetImagePresent";

    private GetImageContract.View mView;
    private Context mContext;

    GetImagePresenter(GetImageContract.View mView, Context mContext) {

        this.mView = mView;
        this.mContext = mContext;


    }

    @Override
    public void start(Object mView) {

        // The argument is cast, so any object that is not a GetImageContract.View throws
        // ClassCastException.
        this.mView = (GetImageContract.View) mView;

    }


    @Override
    public void dropView() {
        this.mView = null;
    }



    @Override
    public List<String> getPermissions() {
        List<String> applicationPermissions = new ArrayList<>();
        int result;
        // The returned list keeps this order. For example, with storage granted and camera denied,
        // the result is [CAMERA].
        String [] request = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        for (String perm : request) {
            result = ContextCompat.checkSelfPermission(mContext, perm);
            if (result != PackageManager.PERMISSION_GRANTED) {
                applicationPermissions.add(perm);
            }
        }
        return applicationPermissions;
    }

    @Override
    public void checkCase(int caseCom) {

        switch (caseCom) {

            case Constants.REQUEST_IMAGE_GALLERY:

                // SELECT FROM GALLERY
                getFromGallery();

                break;

            case Constants.REQUEST_IMAGE_PHOTO:

                // TAKE A PHOTO WITH CAMERA

                getFromCamera();

                break;

        }
    }

    @Override
    public void getFromCamera(){

        // The file is created before the camera launches so that mPhotoPath is set; if creation
        // fails, nothing launches and no error is shown.
        File photoFile = createImageFile();

        if (photoFile != null) {

            // The authority must match a FileProvider declared for the app; getUriForFile throws
            // if the file lies outside that provider's configured paths.
            Uri photoURI = FileProvider.getUriForFile(mContext, "es.jalberen.jobinapp.fileprovider", photoFile);

            if(mView != null){

                mView.launchCamera(photoURI);

            }

        }
    }

    @Override
    public void getFromGallery(){

        if(mView != null){

            mView.launchGallery();

        }

    }

    @Override
    public File createImageFile() {

        // GET IMAGE FILE PREPENDED BY DATE

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", new Locale("es","ES")).format(new Date());
        // createTempFile inserts random digits between this prefix and ".jpg", so two photos
        // within the same second still get distinct names.
        String imageFileName = "JPEG_" + timeStamp + "_";

        // getExternalFilesDir can return null; createTempFile then falls back to the default
        // temporary directory.
        File storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = null;

        try {

            image = File.createTempFile(imageFileName,  /* prefix */ ".jpg",         /* suffix */ storageDir      /* directory */);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // On failure the path is reset to null, so getImageCamera shows an error instead of
        // compressing an older file.
        mPhotoPath = image != null ? image.getAbsolutePath() : null;
        return image;
    }

    @Override
    public void getImageCamera() {

        if (mView != null) {

            if(mPhotoPath != null){

                // The camera returns no URI, so the path recorded before launch is what gets
                // compressed.
                compressImage(mPhotoPath);

            } else{

                mView.showError();

            }
        }

    }

    @Override
    public void getImageGallery(Uri data) {

        if (mView != null) {

            if(data != null) {

                // Converts the gallery content URI into a filesystem path for ImageCompression.
                String path = ImageCompression.getRealPathFromURI(mContext,data);

                compressImage(path);

            }else{

                mView.showError();

            }



        }

    }

    @Override
    public void compressImage(String filePath){

        // mView is not checked here because both callers, getImageCamera and getImageGallery, only
        // reach this point with a non-null view.
        mView.showProgress();

        // COMPRESS IMAGE AND RETURN THE RESULTING PATH TO THE VIEW
        class compressProcess extends ImageCompression {

            @Override
            protected void onPostExecute(String response) {

                // The view may have been dropped while compression ran.
                if(mView != null) {

                    if(response != null) {

                        // A null response signals a failed compression and leads to showError.
                        // returnData finishes the activity, and hideProgress still runs
                        // afterwards.
                        mView.returnData(response);

                    } else {

                        mView.showError();

                    }

                    mView.hideProgress();

                }

            }

        }


        compressProcess compressProcess = new compressProcess();
        // The single path is passed as a one-element parameter array.
        compressProcess.execute(new String[]{filePath});


    }




}
