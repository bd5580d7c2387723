/*
 * Pairs the view and presenter interfaces of the image-picking screen. The view owns Android UI
 * and intents, while the presenter handles permissions, file creation and compression and calls
 * back into the view.
 */
package es.jalberen.jobinapp.getImage;

import android.net.Uri;

import es.jalberen.jobinapp.mvp.activity.BasePresenter;
import es.jalberen.jobinapp.mvp.activity.BaseView;

import java.io.File;
import java.util.List;

public interface GetImageContract {

    interface View extends BaseView<Presenter> {

        /**
         * caseCom is REQUEST_IMAGE_GALLERY or REQUEST_IMAGE_PHOTO; other values do nothing.
         */
        void checkPermissions(int caseCom);

        /**
         * photoURI is a FileProvider content URI that the camera writes into.
         */
        void launchCamera(Uri photoURI);

        void launchGallery();

        void hideProgress();

        void showProgress();

        /**
         * result is the path of the compressed image.
         */
        void returnData(String result);

        void showError();
    }

    interface Presenter extends BasePresenter {

        /**
         * Returns only the permissions not yet granted; the list is empty when all are granted.
         */
        List<String> getPermissions();

        void checkCase(int caseCom);


        void getFromCamera();

        void getFromGallery();

        File createImageFile();

        void getImageCamera();

        void getImageGallery(Uri data);

        void compressImage(String filePath);
    }
}
