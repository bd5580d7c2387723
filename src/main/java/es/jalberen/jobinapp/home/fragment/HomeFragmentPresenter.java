/*
 * Loads the user's open and closed jobs from SashidoRepository and turns the returned Parse
 * objects into view models for whichever home list view it serves. start picks which list to load
 * from the view's type. Open jobs need a second query per job, chosen by JobType, and addJob
 * gathers those asynchronous answers into jobsOpenList, showing it once every job has answered.
 * Closed jobs come from a single query and are shown right after filtering. The callbacks check
 * mView, which dropView clears, before touching the view.
 */
package es.jalberen.jobinapp.home.fragment;

import android.os.Handler;
import android.util.Log;

import com.parse.ParseObject;

import es.jalberen.jobinapp.data.SashidoData;
import es.jalberen.jobinapp.data.SashidoRepository;
import es.jalberen.jobinapp.mvp.model.JobClosedObject;
import es.jalberen.jobinapp.mvp.model.JobHomeOpenObject;
import es.jalberen.jobinapp.mvp.model.JoberEnrolledObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class HomeFragmentPresenter implements HomeFragmentContract.Presenter {
    private static final String TAG = "HomeFragmentPresenter";
    private final SashidoRepository mRepository;
    /**
     * Declared as the base View. The methods for each list cast it to OpenJobView or
     * ClosedJobView, so each must only be called while serving its own kind of view.
     */
    private HomeFragmentContract.View mView;

    private ArrayList<JobHomeOpenObject> jobsOpenList = new ArrayList<>();
    private ArrayList<JobClosedObject> jobsClosedList = new ArrayList<>();

    /**
     * Number of open jobs still expected in jobsOpenList. It starts at the query size and drops by
     * one for each job that fails or has an unknown type.
     */
    private int nJobs;

    HomeFragmentPresenter(SashidoRepository repository, HomeFragmentContract.View view) {
        mRepository = repository;
        mView = view;
    }

    @Override
    public void start(Object view) {
        // Throws ClassCastException if the object is not a HomeFragmentContract.View.
        mView = (HomeFragmentContract.View) view;

        if (view instanceof HomeFragmentContract.OpenJobView) {
            // Open-job views load after 100 ms and closed-job views after 500 ms; any other view
            // loads nothing.
            new Handler().postDelayed(this::getOpenJobs, 100);

        } else if (view instanceof HomeFragmentContract.ClosedJobView) {
            new Handler().postDelayed(this::getClosedJobs, 500);
        }
    }

    @Override
    public void dropView() {
        mView = null;
    }

    @Override
    public void getOpenJobs() {
        // A delayed load may run after the view was dropped: there is nothing to show it in.
        if (mView == null) return;
        ((HomeFragmentContract.OpenJobView) mView).showProgress();
        mRepository.getOpenJobs(new SashidoData.SearchCallback() {
            @Override
            public void success(List<ParseObject> list) {
                // A non-empty result finishes asynchronously through clasifyJobOpen and addJob,
                // which also hides the progress indicator.
                if (list.size() > 0) {

                    clasifyJobOpen(list);

                } else {
                    if (mView != null) {
                        ((HomeFragmentContract.OpenJobView) mView).showOpenJobs(jobsOpenList);
                        ((HomeFragmentContract.OpenJobView) mView).hideProgress();
                    }
                }
            }

            @Override
            public void error() {
                if (mView != null) {
                    ((HomeFragmentContract.OpenJobView) mView).hideProgress();
                    ((HomeFragmentContract.OpenJobView) mView).showError();
                }
            }
        });
    }

    @Override
    public void getClosedJobs() {
        mRepository.getClosedJobs(new SashidoData.SearchCallback() {
            @Override
            public void success(List<ParseObject> list) {
                if (list.size() > 0) {

                    clasifyJobClosed(list);

                } else {
                    if (mView != null)
                        ((HomeFragmentContract.ClosedJobView) mView).showClosedJobs(jobsClosedList);
                }
            }

            @Override
            public void error() {
                if (mView != null)
                    mView.showError();
            }
        });
    }

    private void clasifyJobOpen(List<ParseObject> list) {
        // Clearing first means a reload rebuilds the list instead of appending to the previous
        // one.
        jobsOpenList.clear();
        nJobs = list.size();

        for (ParseObject job : list) {
            // Throws NullPointerException if a job has no JobType. Lead and bid jobs fetch their
            // notifications, fixed jobs their fixed-price info and transport jobs their transport
            // info, each posted 200 ms later. Every callback path ends in one addJob call.
            switch (Objects.requireNonNull(job.getString("JobType"))) {
                case "lead":
                case "bid":
                    new Handler().postDelayed(() -> mRepository.getOpenJobsNotifications(job, new SashidoData.SearchCallback() {
                        @Override
                        public void success(List<ParseObject> list) {
                            manageLeadBid(job, list);
                        }

                        @Override
                        public void error() {
                            addJob(null);
                        }
                    }), 200);
                    break;
                case "fixed":
                    new Handler().postDelayed(() -> mRepository.getOpenJobsFixedInfo(job, new SashidoData.SearchFirstCallback() {
                        @Override
                        public void success(ParseObject object) {
                            manageFixed(job, object);
                        }

                        @Override
                        public void error() {
                            addJob(null);
                        }
                    }), 200);
                    break;
                case "transport":
                    new Handler().postDelayed(() -> mRepository.getOpenJobsTransportation(job, new SashidoData.SearchFirstCallback() {
                        @Override
                        public void success(ParseObject object) {
                            manageTransport(job, object);
                        }

                        @Override
                        public void error() {
                            addJob(null);
                        }
                    }), 200);
                    break;
                default:
                    // Unknown types count as failures so that the expected total can still be
                    // reached.
                    addJob(null);
                    break;
            }
        }
    }

    /**
     * Turns a lead or bid job's notifications into jober entries, pads the list with empty
     * entries, then passes the job to addJob.
     */
    private void manageLeadBid(ParseObject job, List<ParseObject> list) {
        boolean b;
        ArrayList<JoberEnrolledObject> jobers = new ArrayList<>();
        for (ParseObject p1 : list) {
            int price = 0;
            // Notifications without Jobs or FromUser are logged and skipped, so they add no jober.
            if (!p1.has("Jobs")) {
                Log.e(TAG, "Jobs NULL:Notification ID: " + p1.getObjectId());
                continue;
            }
            if (!p1.has("FromUser")) {
                Log.e(TAG, "FromUser NULL:Notification ID: " + p1.getObjectId());
                continue;
            }
            if (job.has("JobType") && (Objects.requireNonNull(
                    job.getString("JobType")).equals("bid"))) {
                // For bid jobs, only notifications whose Action is bidWinner count. The price
                // comes from Bid.Price, or stays 0 when the bid or its price is missing.
                if (p1.has("Action") && Objects.requireNonNull(
                        p1.getString("Action")).equals("bidWinner")) {
                    ParseObject fromUser = p1.getParseObject("FromUser");
                    String id = Objects.requireNonNull(p1.getParseObject(
                            "Jobs")).getObjectId();
                    b = p1.getBoolean("Hidden");
                    if (p1.has("Bid") && p1.getParseObject("Bid").has("Price"))
                        price = p1.getParseObject("Bid").getInt("Price");
                    jobers.add(JoberEnrolledObject.getJoberEnrolledInstance(fromUser, id, b, "bid", price));
                }
            } else {
                // For lead jobs, each remaining notification becomes a jober with price 0.
                b = p1.getBoolean("Hidden");
                jobers.add(JoberEnrolledObject.getJoberEnrolledInstance(
                        p1.getParseObject("FromUser"), Objects.requireNonNull(
                                p1.getParseObject(
                                        "Jobs")).getObjectId(), b, "lead", 0));
            }
        }
        // Padding applies only up to three jobers. A bid job with none gets one empty entry priced
        // -1, and a lead job is filled to three, so one lead jober gets two empty entries. Lists
        // longer than three are left as they are.
        if (jobers.size() <= 3) {
            if (job.has("JobType") && Objects.requireNonNull(
                    job.getString("JobType")).equals("bid")) {
                if (jobers.size() == 0) {
                    jobers.add(JoberEnrolledObject.getJoberEnrolledEmptyInstance("bid", -1));
                }
            } else {
                int nAdd = 3 - jobers.size();
                for (int i = nAdd; i > 0; i--) {
                    jobers.add(JoberEnrolledObject.getJoberEnrolledEmptyInstance("lead", 0));
                }
            }
        }
        addJob(JobHomeOpenObject.getJobOpen(job, jobers, null));
    }

    private void manageTransport(ParseObject job, ParseObject object) {
        ArrayList<JoberEnrolledObject> jobers = new ArrayList<>();
        // Uses Delivery.Jober when the delivery has one; otherwise the single entry is an empty
        // placeholder priced -1.
        if (object.has("Delivery") && Objects.requireNonNull(object.getParseObject("Delivery")).has("Jober")) {
            jobers.add(JoberEnrolledObject.getJoberEnrolledInstance(object.getParseObject("Delivery").getParseObject("Jober"),
                    job.getObjectId(), false, "transport", 0));
        } else {
            jobers.add(JoberEnrolledObject.getJoberEnrolledEmptyInstance("transport", -1));
        }
        // The displayed price is Price times 1.21 with two decimals in the default locale. For
        // example, 10 becomes 12.10€, or 12,10€ where a comma is the decimal mark.
        addJob(JobHomeOpenObject.getJobOpen(job, jobers, String.format(Locale.getDefault(), "%.2f€",
                object.getDouble("Price") * 1.21)));
    }

    private void manageFixed(ParseObject job, ParseObject object) {
        ArrayList<JoberEnrolledObject> jobers = new ArrayList<>();
        // Same pattern as manageTransport, but the jober sits directly on the fixed-price object
        // and the price comes from FixedPrice.
        if (object.has("Jober")) {

            jobers.add(JoberEnrolledObject.getJoberEnrolledInstance(object.getParseObject("Jober"), job.getObjectId(), false, "fixed", 0));

        } else {
            jobers.add(JoberEnrolledObject.getJoberEnrolledEmptyInstance("fixed", -1));
        }

        addJob(JobHomeOpenObject.getJobOpen(job, jobers, String.format(Locale.getDefault(), "%.2f€",
                object.getDouble("FixedPrice") * 1.21)));
    }

    /**
     * Called once per job. A null argument means that job failed, so it lowers the expected count
     * instead of adding.
     */
    private void addJob(JobHomeOpenObject jobHomeOpenObject) {
        if (jobHomeOpenObject != null)
            jobsOpenList.add(jobHomeOpenObject);
        else
            nJobs--;

        // Shows the list once every job has answered. For example, with three jobs where one
        // fails, nJobs becomes 2, and the second successful add makes the sizes equal.
        if (nJobs == jobsOpenList.size()) {
            // Sorts by creation date, newest first.
            Collections.sort(jobsOpenList, (ho1, ho2) -> ho2.getCreatedAt().compareTo(ho1.getCreatedAt()));
            if (mView != null) {
                ((HomeFragmentContract.OpenJobView) mView).showOpenJobs(jobsOpenList);
                ((HomeFragmentContract.OpenJobView) mView).hideProgress();
            }
        }
    }

    @Override
    public void changeWebJobs() {
        mRepository.changeWebJobs(new SashidoData.ConditionCallback() {
            @Override
            public void resultTrue() {
                // A true result reloads the open jobs after 200 ms; false and error do nothing.
                new Handler().postDelayed(() -> getOpenJobs(), 200);
            }

            @Override
            public void resultFalse() {
            }

            @Override
            public void error() {

            }
        });
    }

    @Override
    public void onJobSelected(JobHomeOpenObject job) {
        // Selection and the pay, review and delete clicks only forward to the open-job view, which
        // does the navigation.
        if (mView != null)
            ((HomeFragmentContract.OpenJobView) mView).goToJob(job.getIdJob());
    }

    @Override
    public void onClickPayJober(JobHomeOpenObject jobHome) {
        if (mView != null)
            ((HomeFragmentContract.OpenJobView) mView).goToPay(jobHome);
    }

    @Override
    public void onClickReviewJober(JobHomeOpenObject jobHome) {
        if (mView != null)
            ((HomeFragmentContract.OpenJobView) mView).goToReview(jobHome);
    }

    @Override
    public void onClickDeleteJob(JobHomeOpenObject jobHome) {
        if (mView != null)
            ((HomeFragmentContract.OpenJobView) mView).goToDelete(jobHome);
    }

    @Override
    public void deleteJob(String idJob) {
        // Removes matching open jobs from the cached list and shows it again without querying the
        // repository.
        for (int i = 0; i < jobsOpenList.size(); i++) {
            if (jobsOpenList.get(i).getIdJob().equals(idJob)) {
                jobsOpenList.remove(i);
            }
        }
        if (mView != null)
            ((HomeFragmentContract.OpenJobView) mView).showOpenJobs(jobsOpenList);
    }

    /**
     * Builds jobsClosedList from the closed-jobs query result. Entries missing Jobs, ToUser or
     * Review are logged and skipped.
     */
    private void clasifyJobClosed(List<ParseObject> list) {
        jobsClosedList.clear();

        for (ParseObject i : list) {
            if (!i.has("Jobs")) {
                Log.e(TAG, "Jobs NULL:Notification ID: " + i.getObjectId());
                continue;
            }
            if (!i.has("ToUser")) {
                Log.e(TAG, "TO_USER NULL:Notification ID: " + i.getObjectId());
                continue;
            }
            if (!i.has("Review")) {
                Log.e(TAG, "Review NULL:Notification ID: " + i.getObjectId());
                continue;
            }

            jobsClosedList.add(JobClosedObject.getJobClosed(Objects.requireNonNull(i.getParseObject("Jobs")),
                    Objects.requireNonNull(i.getParseObject("ToUser")),
                    Objects.requireNonNull(i.getParseObject("Review"))));
        }
        // Shown even when every entry was skipped, which gives the view an empty list.
        if (mView != null)
            ((HomeFragmentContract.ClosedJobView) mView).showClosedJobs(jobsClosedList);
    }
}
