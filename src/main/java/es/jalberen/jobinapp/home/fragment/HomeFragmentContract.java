/*
 * Defines the contract between the home screen's presenter and its two list views. Both views
 * share error reporting and a reload hook. OpenJobView adds navigation and progress callbacks for
 * open jobs, while ClosedJobView only receives the closed list. The presenter holds one View and
 * casts it to the subtype that matches the method being run.
 */
package es.jalberen.jobinapp.home.fragment;

import es.jalberen.jobinapp.mvp.activity.BasePresenter;
import es.jalberen.jobinapp.mvp.activity.BaseView;
import es.jalberen.jobinapp.mvp.model.JobClosedObject;
import es.jalberen.jobinapp.mvp.model.JobHomeOpenObject;

import java.util.List;

public interface HomeFragmentContract {
	interface Presenter extends BasePresenter {
		void getOpenJobs();
		
		void getClosedJobs();
		
		void changeWebJobs();
		
		void onJobSelected(JobHomeOpenObject job);
		
		void onClickPayJober(JobHomeOpenObject job);
		
		void onClickReviewJober(JobHomeOpenObject job);
		
		void onClickDeleteJob(JobHomeOpenObject job);
		
		void deleteJob(String idJob);
	}
	
	interface View extends BaseView<Presenter> {
		void showError();
		
		void update();
	}
	
	interface OpenJobView extends View {
		void showOpenJobs(List<JobHomeOpenObject> jobs);
		
		void goToJob(String idJob);
		
		void showProgress();
		
		void hideProgress();
		
		void goToPay(JobHomeOpenObject job);
		
		void goToReview(JobHomeOpenObject job);
		
		void goToDelete(JobHomeOpenObject job);
		
		void goToPayPrice(String idJob, String price);
		
		void goToReviewStep(String idJob, String idUserFrom);
	}
	
	interface ClosedJobView extends View {
		void showClosedJobs(List<JobClosedObject> jobs);
	}
}
