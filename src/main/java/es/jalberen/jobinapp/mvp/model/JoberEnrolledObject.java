/*
 * Holds one jober enrolled on a job, copied from a Parse object into plain fields for display.
 * getJoberEnrolledInstance copies profile fields from the jober record and takes the job id, job
 * type, hidden flag and bid from the caller. getJoberEnrolledEmptyInstance builds an entry with no
 * jober data that keeps only the job type and bid. The isJober flag tells the two kinds apart, and
 * the setters let callers change fields after creation.
 */
package es.jalberen.jobinapp.mvp.model;

import com.parse.ParseObject;

import es.jalberen.jobinapp.resources.Utils;

public class JoberEnrolledObject {

    private String idJober;
    private String nameJober;
    private String phoneJober;
    /**
     * Holds the Points value rounded to a whole number by the factory, so a jober with 4.6 points
     * is stored as 5.0.
     */
    private float ratingJober;
    private int reviewsJober;
    private String imageJober;
    private int levelJober;
    private String jobId;
    private String jobType;
    /**
     * True when the entry is hidden; the empty instance always starts hidden.
     */
    private boolean isHidden;
    /**
     * Set to true by getJoberEnrolledInstance and false by getJoberEnrolledEmptyInstance, so it
     * marks whether jober profile data is present.
     */
    private boolean isJober;
    private int priceBid;


    /**
     * Private so instances come only from the two factories below.
     */
    private JoberEnrolledObject(String idJober, String nameJober, String phoneJober, float ratingJober,
                                int reviewsJober,
                                String imageJober, int levelJober, String jobId, String jobType,
                                boolean isHidden, boolean isJober, int priceBid) {
        this.idJober = idJober;
        this.nameJober = nameJober;
        this.phoneJober = phoneJober;
        this.ratingJober = ratingJober;
        this.reviewsJober = reviewsJober;
        this.imageJober = imageJober;
        this.levelJober = levelJober;
        this.jobId = jobId;
        this.jobType = jobType;
        this.isHidden = isHidden;
        this.isJober = isJober;
        this.priceBid = priceBid;
    }

    /**
     * Reads Name, Phone, Points, Reviews and Level from the given record, and gets the thumbnail
     * through Utils.getUserThumbnail. Math.round returns a long that widens to the float rating,
     * so Points 3.5 becomes 4.0 and 3.49 becomes 3.0.
     */
    public static JoberEnrolledObject getJoberEnrolledInstance(ParseObject mJoberEnrolledObject, String jobId,
                                                               boolean isHidden, String jobType,
                                                               int priceBid) {
        return new JoberEnrolledObject(mJoberEnrolledObject.getObjectId(), mJoberEnrolledObject.getString("Name"),
                mJoberEnrolledObject.getString("Phone"), Math.round(mJoberEnrolledObject.getDouble("Points")),
                mJoberEnrolledObject.getInt("Reviews"), Utils.getUserThumbnail(mJoberEnrolledObject),
                mJoberEnrolledObject.getInt("Level"), jobId, jobType, isHidden, true, priceBid);
    }

    /**
     * Builds an entry with null ids, name, phone and image, zero rating, reviews and level, hidden
     * and not a jober; only jobType and priceBid carry caller data.
     */
    public static JoberEnrolledObject getJoberEnrolledEmptyInstance(String jobType, int priceBid) {
        return new JoberEnrolledObject(null, null, null, 0, 0,
                null, 0, null, jobType, true, false, priceBid);
    }

    public String getIdJober() {
        return idJober;
    }

    public void setIdJober(String idJober) {
        this.idJober = idJober;
    }

    public String getNameJober() {
        return nameJober;
    }

    public void setNameJober(String nameJober) {
        this.nameJober = nameJober;
    }

    public String getPhoneJober() {
        return phoneJober;
    }

    public void setPhoneJober(String phoneJober) {
        this.phoneJober = phoneJober;
    }

    public float getRatingJober() {
        return ratingJober;
    }

    public void setRatingJober(float ratingJober) {
        this.ratingJober = ratingJober;
    }

    public int getReviewsJober() {
        return reviewsJober;
    }

    public void setReviewsJober(int reviewsJober) {
        this.reviewsJober = reviewsJober;
    }

    public String getImageJober() {
        return imageJober;
    }

    public void setImageJober(String imageJober) {
        this.imageJober = imageJober;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public boolean getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(boolean hidden) {
        isHidden = hidden;
    }

    public boolean getIsJober() {
        return isJober;
    }

    public void setIsJober(boolean jober) {
        isJober = jober;
    }

    public int getLevelJober() {
        return levelJober;
    }

    public void setLevelJober(int levelJober) {
        this.levelJober = levelJober;
    }

    /**
     * jobType has no setter, so it stays what the factory was given.
     */
    public String getJobType() {
        return jobType;
    }

    public int getPriceBid() {
        return priceBid;
    }

    public void setPriceBid(int priceBid) {
        this.priceBid = priceBid;
    }
}
