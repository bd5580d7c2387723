/*
 * Shows the user's closed jobs in a list, with an empty-state panel and a button to create a job
 * when there are none. On view creation it binds the views, applies the fonts, and builds and
 * starts a HomeFragmentPresenter, which schedules a closed-jobs load. Results come back through
 * showClosedJobs and replace the adapter's data. update asks for a reload, and onDestroy detaches
 * the fragment from the presenter so late results are dropped.
 */
package es.jalberen.jobinapp.home.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.adapters.AdapterListJobClosed;
import es.jalberen.jobinapp.data.SashidoRepository;
import es.jalberen.jobinapp.job.createJob.Create1Activity;
import es.jalberen.jobinapp.mvp.fragment.BaseFragment;
import es.jalberen.jobinapp.mvp.model.JobClosedObject;
import es.jalberen.jobinapp.resources.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CloseJobFragment extends BaseFragment implements HomeFragmentContract.ClosedJobView {
	@BindView(R.id.lvClosed)
	ListView lvClosed;
	@BindView(R.id.contEmpty)
	LinearLayout contEmpty;
	@BindView(R.id.btEmpty)
	Button btEmpty;
	/**
	 * Bound in the order listed, so index 0 gets the bold font and index 1 the regular one below.
	 */
	@BindViews({R.id.tvEmpty1, R.id.tvEmpty2})
	List<TextView> tvEmpty;
	
	private AdapterListJobClosed mAdapter;
	private HomeFragmentPresenter mPresenter;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		
		if (getContext() != null) {
			final Typeface semi = Typeface.createFromAsset(getContext().getAssets(), "Hurme/Hurme-Bold.otf");
			tvEmpty.get(0).setTypeface(semi);
			Typeface reg2 = Typeface.createFromAsset(getContext().getAssets(), "Hurme/Hurme-Regular.otf");
			btEmpty.setTypeface(reg2);
			Typeface reg = Typeface.createFromAsset(getContext().getAssets(), "Hurme/Hurme-Regular.otf");
			tvEmpty.get(1).setTypeface(reg);
			
			mPresenter = new HomeFragmentPresenter(SashidoRepository.getInstance(), this);
			// start sees this fragment as a ClosedJobView and posts getClosedJobs with a 500 ms
			// delay, so the adapter set up below exists before any result arrives.
			mPresenter.start(this);
			
			List<JobClosedObject> listJobs = new ArrayList<>(0);
			mAdapter = new AdapterListJobClosed(getContext(), listJobs);
			lvClosed.setAdapter(mAdapter);
			// While the adapter is empty, the list hides itself and shows contEmpty instead.
			lvClosed.setEmptyView(contEmpty);
		}
		btEmpty.setOnClickListener(v -> {
			Intent i = new Intent(getContext(), Create1Activity.class);
			// The result goes to the hosting activity's onActivityResult, not to this fragment,
			// because the host activity starts it.
			i.putExtra("FROM_START", false);
			Objects.requireNonNull(getActivity()).startActivityForResult(i, Constants.REQUEST_JOB_CREATE);
		});
	}
	
	@Override
	public void onDestroy() {
		// Repository callbacks that arrive later find a null view and skip updating this fragment.
		mPresenter.dropView();
		super.onDestroy();
	}
	
	@Override
	public void showError() {
		if (getActivity() != null)
			Snackbar.make(getActivity().findViewById(R.id.drawer_layout), getString(R.string.error3), Snackbar.LENGTH_LONG).show();
	}
	
	@Override
	public void update() {
		mPresenter.getClosedJobs();
	}
	
	@Override
	public void showClosedJobs(final List<JobClosedObject> jobs) {
		// Runs the adapter update on the UI thread, whatever thread delivered the result.
		Objects.requireNonNull(getActivity()).runOnUiThread(() -> mAdapter.replaceData(jobs));
	}
	
	@Override
	protected int getLayout() {
		return R.layout.fragment_content_home_close;
	}
}
