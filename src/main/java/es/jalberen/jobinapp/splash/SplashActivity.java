/*
 * Entry screen that shows the server label and hands every routing decision to SplashPresenter,
 * which calls back into the navigation methods below. onCreate must bind views before the
 * presenter starts, because start calls setServer, which may write to tvServer. Most navigation
 * methods finish the splash before launching the next screen. goToTerms keeps it alive so the
 * terms result comes back through onActivityResult to the presenter.
 */
package es.jalberen.jobinapp.splash;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.data.SashidoRepository;
import es.jalberen.jobinapp.home.HomeActivity;
import es.jalberen.jobinapp.job.createJob.Create1_1Activity;
import es.jalberen.jobinapp.modals.MaintenanceActivity;
import es.jalberen.jobinapp.modals.MinSDKActivity;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.signIn.TermsConditionsActivity;

/**
 * SplashActivity
 *
 * Actividad inicial que decide si mostramos proceso de login o usuario ya registrado.
 *
 */

public class SplashActivity extends AppCompatActivity implements SplashContract.View {

    /**
     * Filled by ButterKnife.bind in onCreate, and only made visible by setServer when a non-null
     * name arrives.
     */
    @BindView(R.id.tvServer)
    TextView tvServer;

    // presenter
    private SplashPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // Binding must come before the typeface and presenter steps, since both touch tvServer.
        ButterKnife.bind(this);

        Typeface type = Typeface.createFromAsset(getAssets(),"Hurme/Hurme-Regular.otf");
        tvServer.setTypeface(type);

        // The activity is passed both as view and as context, together with the launching intent
        // so the presenter can later detect a deep link.
        mPresenter = new SplashPresenter(SashidoRepository.getInstance(),this, this, getIntent());
        mPresenter.start(this);
    }

    @Override
    public void onDestroy() {
        // Clearing the presenter's view first makes its null-checked steps, including a pending
        // delayed auto-login, skip view calls once the screen is gone.
        mPresenter.dropView();
        super.onDestroy();
    }

    @Override
    public void showError(String error) {
        if (error != null) Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void goToHome() {
        finish();
        Intent home = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(home);
    }

    @Override
    public void goToCreate() {
        // lanzamos vista Create
        finish();
        Intent intent = new Intent(this, Create1_1Activity.class);
        // FROM_START false and tipo "1" are handed to Create1_1Activity; tipo is a string, not an
        // int.
        intent.putExtra("FROM_START", false);
        intent.putExtra("tipo", "1");
        startActivityForResult(intent, Constants.REQUEST_JOB_CREATE);
    }

    @Override
    public void goToTerms() {
        Intent terms = new Intent(SplashActivity.this, TermsConditionsActivity.class);
        // The splash stays open here so the result comes back to onSplashResult.
        startActivityForResult(terms, Constants.REQUEST_TERMS);
    }

    @Override
    public void goToMaintenance() {
        finish();
        Intent maintenance = new Intent(getApplicationContext(), MaintenanceActivity.class);
        startActivity(maintenance);
    }

    @Override
    public void goToMinSdk() {
        finish();
        Intent minIntent = new Intent(getApplicationContext(), MinSDKActivity.class);
        startActivity(minIntent);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void setServer(String server) {

        // A null server leaves the label's text and visibility unchanged.
        if (server != null) {
            tvServer.setText(server);
            tvServer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and the presenter decides which request codes matter.
        mPresenter.onSplashResult(requestCode, resultCode, data);
    }
}
