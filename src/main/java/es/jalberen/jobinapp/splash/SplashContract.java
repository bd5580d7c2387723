/*
 * Pairs the splash view's navigation and display callbacks with the presenter's start-up actions.
 * SplashPresenter drives routing only through the View methods, and SplashActivity forwards
 * activity results through onSplashResult.
 */
package es.jalberen.jobinapp.splash;

import android.content.Intent;

import es.jalberen.jobinapp.mvp.activity.BasePresenter;
import es.jalberen.jobinapp.mvp.activity.BaseView;

/**
 * SplashContract
 *
 * Entidad contrato para implementación de vista usuario.
 *
 */

public interface SplashContract {

    interface View extends BaseView<Presenter> {

        /**
         * The splash implementation ignores a null message.
         */
        void showError(String error);

        void goToHome();

        void goToCreate();

        void goToTerms();

        void goToMaintenance();

        void goToMinSdk();

        void finishActivity();

        void setServer(String server);
    }

    interface Presenter extends BasePresenter  {

        void startAutoLogin();

        void getCurrentEnvironment();

        void onSplashResult(int requestCode, int resultCode, Intent data);
    }
}
