/*
 * Decides where the app goes at launch. start shows the environment name, then after a 500 ms
 * delay runs a chain of checks: network, server maintenance, minimum version and finally the
 * stored user. A failed check sends the view to an error toast or a dedicated screen. The user
 * check nests repository callbacks: a missing or inactive user leads to account creation, while an
 * active one is tracked, refreshed and sent to terms, a deep link or home. The view reference is
 * shared state that dropView clears, and the top-level steps test it before use.
 */
package es.jalberen.jobinapp.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.parse.Parse;
import com.parse.ParseObject;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.data.SashidoData;
import es.jalberen.jobinapp.data.SashidoRepository;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.parse.ParseSession;
import es.jalberen.jobinapp.resources.push.PushHandler;
import es.jalberen.jobinapp.resources.tracking.Emma;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;

import io.emma.android.utils.EMMAUtils;

/**
 * SplashPresenter
 *
 * Presenter de la pantalla de inicio.
 *
 */

public class SplashPresenter implements SplashContract.Presenter {

    // repositorio
    private final SashidoRepository mRepository;

    // contexto
    private final Context mContext;

    // Intent
    private final Intent intent;

    // vista
    private SplashContract.View mView;

    /**
     * The view given here is replaced by the one passed to start. The context supplies strings and
     * tracking, and the intent is used for deep-link detection.
     */
    SplashPresenter(SashidoRepository userRepository, SplashContract.View view, Context context, Intent intent) {
        this.mRepository = userRepository;
        this.mView = view;
        this.mContext = context;
        this.intent = intent;
    }

    @Override
    public void start(Object view) {
        mView = (SplashContract.View)view;
        getCurrentEnvironment();
        // A Handler built without a Looper argument posts to the calling thread's looper. When
        // start is called from onCreate that is the main thread, so startAutoLogin runs there
        // about 500 ms later.
        Handler h = new Handler();
        h.postDelayed(this::startAutoLogin, 500);
    }

    @Override
    public void dropView() {
        // After this, getCurrentEnvironment, startAutoLogin and onSplashResult skip their view
        // calls, so a delayed startAutoLogin that fires after destruction does nothing.
        mView = null;
    }

    @Override
    public void onSplashResult(int requestCode, int resultCode, Intent data) {
        // Only the terms screen result is handled, and any result other than RESULT_OK leaves the
        // splash as it is.
        if(requestCode == Constants.REQUEST_TERMS){
            if(resultCode == Activity.RESULT_OK){
                if(mView != null) {
                    mView.goToHome();
                }
            }
        }
    }

    @Override
    public void getCurrentEnvironment() {
        if(mView != null) {
            mView.setServer(mRepository.getEnvironment());
        }
    }

    @Override
    public void startAutoLogin() {
        // comprobación de internet
        if(mView != null) {
            if(EMMAUtils.isNetworkAvailable(Parse.getApplicationContext())) {
                // comprobación de maintenance
                if (mRepository.serverInMaintenance()) {
                    mView.goToMaintenance();
                }
                else {
                    // comprobación de versión mínima
                    if(mRepository.serverMinVersion()) {
                        // comprobación de usuario nulo, lanzamos o de alta o home
                        checkUser();
                    }
                    else {
                        // A false result from serverMinVersion routes to the min-SDK screen
                        // instead of the user check.
                        mView.goToMinSdk();
                    }
                }
            }
            else {
                // Without a network the toast is shown and the splash stays open, with nothing
                // else scheduled here.
                mView.showError(Parse.getApplicationContext().getString(R.string.errorInternet));
            }
        }
    }

    /**
     * Example: a stored active user with current terms, opened from a plain launcher intent, goes
     * to home. The same user opened by an ACTION_VIEW intent with a data URI is handed to
     * PushHandler, and the splash just finishes.
     */
    private void checkUser() {

        // comprobamos el usuario actual
        mRepository.getCurrentUser(new SashidoData.FunctionCallback() {
            @Override
            public void success(ParseObject user) {
                // A successful lookup with no user means nobody is signed in, so account creation
                // opens.
                if (user == null) {
                    mView.goToCreate();
                } else {
                    // comprobar que el usuario está activo
                    mRepository.isActiveUser(new SashidoData.ConditionCallback() {
                        @Override
                        public void resultTrue() {
                            // Tracking, the user update and the installation update all run before
                            // the terms check, whatever screen follows.
                            Mixpanel.trackUserMixpanel(mContext, user);
                            Emma.trackUserEmma(user);
                            mRepository.updateUser();
                            // actualizamos la installation
                            ParseSession.updateFirebaseInstallation(mContext);
                            // confirmación de update de términos y condiciones
                            mRepository.needUpdateTerms(new SashidoData.ConditionCallback() {
                                @Override
                                public void resultTrue() {
                                    mView.goToTerms();
                                }

                                @Override
                                public void resultFalse() {
                                    // Only a VIEW intent that carries a data URI counts as a deep
                                    // link; the splash then finishes and leaves navigation to
                                    // PushHandler.
                                    if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
                                        PushHandler.handlerDeepLink(null, "NO_NOTIFICATION", intent.getData(), mContext, false);
                                        mView.finishActivity();
                                    }
                                    else mView.goToHome();
                                }

                                @Override
                                public void error() {
                                    mView.showError(mContext.getString(R.string.errorSorry2));
                                }
                            });
                        }

                        @Override
                        public void resultFalse() {
                            // The inactive-user toast is shown before logout, and creation opens
                            // only once logout succeeds.
                            mView.showError(mContext.getString(R.string.userNotActive));
                            mRepository.logOut(new SashidoData.RegularCallback() {
                                @Override
                                public void success() {
                                    mView.goToCreate();
                                }

                                @Override
                                public void error() {
                                    mView.showError(mContext.getString(R.string.errorSorry2));
                                }
                            });
                        }

                        @Override
                        public void error() {
                            mView.showError(mContext.getString(R.string.errorSorry2));
                        }
                    });
                }
            }

            @Override
            public void error() {
                // A failed user lookup follows the same deep-link rule as the active-user path,
                // and otherwise falls back to creation rather than an error toast.
                if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
                    PushHandler.handlerDeepLink(null, "NO_NOTIFICATION", intent.getData(), mContext, false);
                    mView.finishActivity();
                }
                else mView.goToCreate();
            }
        });
    }
}
