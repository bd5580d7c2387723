/*
 * Holds one closed job for display. getJobClosed builds it from the job row, the reviewed user and
 * the review row.
 */
package es.jalberen.jobinapp.mvp.model;

import com.parse.ParseObject;

import es.jalberen.jobinapp.resources.Date;

/**
 * One closed job of the home list with the review the user gave its jober.
 */
public class JobClosedObject {

    private final String nameJob;
    private final String namejober;
    private final String dayReview;
    /**
     * Stars is read as an int, so this float always holds a whole number.
     */
    private final float nStars;
    private final String reviewText;
    private final String reviewAnswer;

    private JobClosedObject(String nameJob, String namejober, String dayReview, float nStars,
                            String reviewText, String reviewAnswer) {
        this.nameJob = nameJob;
        this.namejober = namejober;
        this.dayReview = dayReview;
        this.nStars = nStars;
        this.reviewText = reviewText;
        this.reviewAnswer = reviewAnswer;
    }

    public static JobClosedObject getJobClosed(ParseObject job, ParseObject toUser, ParseObject review) {
        // dayReview is the review's creation time in Date.getTimeKindForm wording, with a middle
        // dot and a space in front. Text and Response are stored as getString returns them, which
        // is null for an absent column.
        return new JobClosedObject(job.getString("Title"), toUser.getString("Name"),
                String.format("\u00b7 %s", Date.getTimeKindForm(review.getCreatedAt())),
                review.getInt("Stars"), review.getString("Text"), review.getString("Response"));
    }

    public String getNameJob() {
        return nameJob;
    }

    public String getNamejober() {
        return namejober;
    }

    public String getDayReview() {
        return dayReview;
    }

    public float getnStars() {
        return nStars;
    }

    public String getReviewText() {
        return reviewText;
    }

    public String getReviewAnswer() {
        return reviewAnswer;
    }
}
