/*
 * Holds one open job for the home list. Its fields are copied from the job row, together with the
 * jober list and the price that the caller supplies.
 */
package es.jalberen.jobinapp.mvp.model;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Date;

/**
 * One open job of the home list with the jobers found for it and, for fixed and transport jobs,
 * its price.
 */
public class JobHomeOpenObject {

    private final String idJob;
    private final String titleJob;
    private final String typeVertical;
    private final String jobType;
    private final String state;
    private final String price;
    /**
     * The list passed in is stored by reference, so changes the caller makes to it later show here
     * too.
     */
    private final ArrayList<JoberEnrolledObject> listJobers;
    /**
     * This is java.util.Date, as imported in this file, not the project's Date helper that the
     * other models use.
     */
    private final Date createdAt;

    private JobHomeOpenObject(String idJob, String titleJob, String typeVertical, String jobType, String state,
                              String price, ArrayList<JoberEnrolledObject> listJobers, Date createdAt) {
        this.idJob = idJob;
        this.titleJob = titleJob;
        this.typeVertical = typeVertical;
        this.jobType = jobType;
        this.state = state;
        this.price = price;
        this.listJobers = listJobers;
        this.createdAt = createdAt;
    }

    /**
     * The price is taken as given rather than read from the row, so each caller decides what it
     * holds.
     */
    public static JobHomeOpenObject getJobOpen(ParseObject job, ArrayList<JoberEnrolledObject> jobers, String price) {
        return new JobHomeOpenObject(job.getObjectId(), job.getString("Title"), job.getString("Type"),
                job.getString("JobType"), job.getString("State"), price, jobers, job.getCreatedAt());
    }

    public String getIdJob() {
        return idJob;
    }

    public String getTitleJob() {
        return titleJob;
    }

    public String getTypeVertical() {
        return typeVertical;
    }

    public String getJobType() {
        return jobType;
    }

    public String getState() {
        return state;
    }

    public String getPrice() {
        return price;
    }

    public ArrayList<JoberEnrolledObject> getListJobers() {
        return listJobers;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
