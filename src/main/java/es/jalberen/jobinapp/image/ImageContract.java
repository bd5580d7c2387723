/*
 * Contract between the image slider view, which loads its images and dot indicators and can go
 * back, and a presenter that receives the image list.
 */
package es.jalberen.jobinapp.image;

import es.jalberen.jobinapp.mvp.activity.BasePresenter;
import es.jalberen.jobinapp.mvp.activity.BaseView;

import java.util.ArrayList;

public interface ImageContract {

    interface Presenter extends BasePresenter{
        void getImages(ArrayList<String> images);
    }

    interface View extends BaseView<Presenter> {
        void setImages();
        void setViewPagerController();
        void goBack();
    }
}
