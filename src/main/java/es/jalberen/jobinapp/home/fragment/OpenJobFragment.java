/*
 * Shows the signed-in user's open jobs in a list and routes each job action to the screen that
 * handles it. On view creation it builds a HomeFragmentPresenter, which loads jobs and calls back
 * into showOpenJobs, showProgress, hideProgress and showError. The adapter gets both the presenter
 * and this fragment. Pay, review and delete screens report back through onActivityResult, where
 * the returned TYPE_OPERATION decides the next screen or the delete. The presenter is detached in
 * onDestroy.
 */
package es.jalberen.jobinapp.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.adapters.AdapterJobOpen;
import es.jalberen.jobinapp.configuration.jobinPay.PaySetPriceActivity;
import es.jalberen.jobinapp.data.SashidoRepository;
import es.jalberen.jobinapp.job.DeleteJobActivity;
import es.jalberen.jobinapp.job.JobDetailsActivity;
import es.jalberen.jobinapp.job.createJob.Create1Activity;
import es.jalberen.jobinapp.mvp.fragment.BaseFragment;
import es.jalberen.jobinapp.mvp.model.JobHomeOpenObject;
import es.jalberen.jobinapp.resources.Constants;
import es.jalberen.jobinapp.resources.dividers.VerticalDivider;
import es.jalberen.jobinapp.resources.tracking.Mixpanel;
import es.jalberen.jobinapp.review.CloseJobActivity;
import es.jalberen.jobinapp.review.SetReview1Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Home tab listing the user's open jobs, with pull-to-refresh and an empty state. Every screen it
 * opens uses REQUEST_JOB_OPERATION, and results are told apart by their TYPE_OPERATION extra.
 */
public class OpenJobFragment extends BaseFragment implements HomeFragmentContract.OpenJobView {

    @BindView(R.id.rvOpen)
    RecyclerView rvOpen;
    @BindView(R.id.contEmpty)
    LinearLayout contEmpty;
    @BindView(R.id.btEmpty)
    Button btEmpty;
    /**
     * Order follows the binding: index 0 is tvEmpty1 (bold font), index 1 is tvEmpty2 (regular
     * font).
     */
    @BindViews({R.id.tvEmpty1,R.id.tvEmpty2})
    List<TextView> tvEmpty;
    @BindView(R.id.swOpen)
    SwipeRefreshLayout swOpen;
    @BindView(R.id.progress)
    RelativeLayout progressBar;

    /**
     * Starts with an empty list and is filled by replaceData each time showOpenJobs runs.
     */
    private AdapterJobOpen mAdapter;
    /**
     * Created in onViewCreated and released through dropView in onDestroy.
     */
    private HomeFragmentPresenter mPresenter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_content_home_open;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before anything below, since every @BindView field stays null until ButterKnife
        // binds it to this view.
        ButterKnife.bind(this,view);

        // The presenter, refresh listener and adapter are all set up only inside this check,
        // together with the fonts.
        if (getContext()!=null){
            // Empty
            Typeface myTypeface1 = Typeface.createFromAsset(getContext().getAssets(), "Hurme/Hurme-Bold.otf");
            tvEmpty.get(0).setTypeface(myTypeface1);
            Typeface myTypeface3 = Typeface.createFromAsset(getContext().getAssets(), "Hurme/Hurme-Regular.otf");
            btEmpty.setTypeface(myTypeface3);
            Typeface myTypeface4 = Typeface.createFromAsset(getContext().getAssets(), "Hurme/Hurme-Regular.otf");
            tvEmpty.get(1).setTypeface(myTypeface4);

            // The presenter is wired to the shared repository and this view, then started; the
            // view is also passed to start.
            mPresenter = new HomeFragmentPresenter(SashidoRepository.getInstance(),this);
            mPresenter.start(this);
            mPresenter.changeWebJobs();

            swOpen.setColorSchemeColors(getResources().getColor(R.color.colorJobin));
            // A swipe reloads through the presenter; hideProgress later stops the spinner.
            swOpen.setOnRefreshListener(() -> mPresenter.getOpenJobs());

            mAdapter = new AdapterJobOpen(getContext(),new ArrayList<JobHomeOpenObject>(0), mPresenter, OpenJobFragment.this);
            rvOpen.setLayoutManager(new LinearLayoutManager(getContext()));
            rvOpen.addItemDecoration(new VerticalDivider(getContext(), R.dimen.grid_space));
            rvOpen.setAdapter(mAdapter);
        }

        //--------------------------------------------------------------------
        // POSTING A JOB
        btEmpty.setOnClickListener(v -> {
            Intent mIntent = new Intent(getContext(), Create1Activity.class);
            mIntent.putExtra("FROM_START", false);
            Objects.requireNonNull(getActivity()).startActivityForResult(mIntent, Constants.REQUEST_JOB_CREATE);
        });
    }

    @Override
    public void onDestroy() {
        // Detaches the view before the fragment is torn down, so the presenter stops calling back
        // into it.
        mPresenter.dropView();
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        // Blocks all touches on the window while loading; hideProgress must clear the flag or the
        // screen stays unresponsive.
        Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.VISIBLE);
    }
    @Override
    public void hideProgress() {
        Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.GONE);
        // Also ends the pull-to-refresh indicator when the load was started by a swipe.
        if (swOpen.isRefreshing())swOpen.setRefreshing(false);
    }
    @Override
    public void showError() {
        // The Snackbar is anchored to the host activity's drawer_layout, not to this fragment's
        // views.
        if (getActivity()!=null)Snackbar.make(getActivity().findViewById(R.id.drawer_layout), getString(R.string.error2), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void update() {
        // Lets outside code force a reload of the open jobs.
        mPresenter.getOpenJobs();
    }
    @Override
    public void showOpenJobs(List<JobHomeOpenObject> mJobs) {
        // The adapter and empty-state updates are posted to the UI thread, so the presenter may
        // deliver results from another thread. An empty list shows the empty-state container in
        // place of the list.
        Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
            mAdapter.replaceData(mJobs);
            if (mJobs.size()>0)contEmpty.setVisibility(View.GONE); else contEmpty.setVisibility(View.VISIBLE);
        });
    }
    @Override
    public void goToJob(String jobId) {
        // Unlike the other screens, this one is started through the host activity, so its result
        // reaches the activity rather than this fragment's onActivityResult.
        Intent mIntent = new Intent(getContext(), JobDetailsActivity.class);
        mIntent.putExtra("JOB_ID",jobId);
        ((Activity) Objects.requireNonNull(getContext())).startActivityForResult(mIntent, Constants.REQUEST_JOB_OPERATION);
    }
    @Override
    public void goToPay(JobHomeOpenObject jobObject) {
        // Pay and review log the same tracking event before opening the close-job screen.
        String subject = "Ver popup seleccion jober";
        Mixpanel.trackMixpanel(getContext(),subject);
        Intent mIntent = new Intent(getContext(),CloseJobActivity.class);
        mIntent.putExtra("JOB_NAME",jobObject.getTitleJob());
        mIntent.putExtra("JOB_ID",jobObject.getIdJob());
        // Passed in so that CloseJobActivity can hand it back in its result, where the switch
        // below reads it.
        mIntent.putExtra("TYPE_OPERATION","PAY");
        startActivityForResult(mIntent, Constants.REQUEST_JOB_OPERATION);
    }
    @Override
    public void goToReview(JobHomeOpenObject jobObject) {
        String subject = "Ver popup seleccion jober";
        Mixpanel.trackMixpanel(getContext(),subject);
        Intent mIntent = new Intent(getContext(),CloseJobActivity.class);
        mIntent.putExtra("JOB_NAME",jobObject.getTitleJob());
        mIntent.putExtra("JOB_ID",jobObject.getIdJob());
        mIntent.putExtra("TYPE_OPERATION","VALORATE");
        startActivityForResult(mIntent, Constants.REQUEST_JOB_OPERATION);
    }
    @Override
    public void goToDelete(JobHomeOpenObject jobObject) {
        // No TYPE_OPERATION is sent; the switch below only acts if the result carries "DELETE".
        Intent mIntent = new Intent(getContext(), DeleteJobActivity.class);
        mIntent.putExtra("JOB_ID",jobObject.getIdJob());
        startActivityForResult(mIntent, Constants.REQUEST_JOB_OPERATION);
    }
    @Override
    public void goToReviewStep(String jobId, String joberId) {
        // Started from the VALORATE result so the user goes on to the review with the job and
        // jober ids.
        Intent mIntent = new Intent(getContext(), SetReview1Activity.class);
        mIntent.putExtra("JOB_ID",jobId);
        mIntent.putExtra("JOBER_ID",joberId);
        startActivityForResult(mIntent, Constants.REQUEST_JOB_OPERATION);
    }
    @Override
    public void goToPayPrice(String jobId, String joberId) {
        // Started from the PAY result so the user goes on to set the price with the job and jober
        // ids.
        Intent mIntent = new Intent(getContext(), PaySetPriceActivity.class);
        mIntent.putExtra("JOB_ID",jobId);
        mIntent.putExtra("JOBER_ID",joberId);
        startActivityForResult(mIntent, Constants.REQUEST_JOB_OPERATION);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All requests share one code, so the kind of result is decided only by TYPE_OPERATION in
        // the returned data.
        if (requestCode == Constants.REQUEST_JOB_OPERATION){
            if (resultCode==Activity.RESULT_OK){
                // Values other than VALORATE, PAY and DELETE match no case and do nothing.
                String typeOperation = data.getStringExtra("TYPE_OPERATION");
                switch (typeOperation){
                    // VALORATE and PAY chain into the next step, which again uses that code and
                    // returns here.
                    case "VALORATE": goToReviewStep(data.getStringExtra("JOB_ID"),data.getStringExtra("JOBER_ID"));
                        break;
                    case "PAY": goToPayPrice(data.getStringExtra("JOB_ID"),data.getStringExtra("JOBER_ID"));
                        break;
                    // After asking the presenter to delete, the home ViewPager adapter is told its
                    // data changed so its pages refresh.
                    case "DELETE": mPresenter.deleteJob(data.getStringExtra("JOB_ID"));
                        //update active tab
                        ViewPager vp = Objects.requireNonNull(getActivity()).findViewById(R.id.viewpagerHome);
                        Objects.requireNonNull(vp.getAdapter()).notifyDataSetChanged();
                        break;
                }
            }
        }
    }
}
