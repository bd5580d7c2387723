/*
 * Converts a Parse review record into the strings and star count a review row shows: reviewer
 * name, job title, a relative time, review text, stars and any reply. getReviewInstance does the
 * conversion by reading the User and Job pointers. Unlike the other model classes, the constructor
 * is public, so callers may also build a review directly.
 */
package es.jalberen.jobinapp.mvp.model;

import com.parse.ParseObject;

import es.jalberen.jobinapp.resources.Date;

public class ReviewJoberObject {

    private String nameUser;
    private String nameJob;
    private String dayReview;
    private String textReview;
    /**
     * Copied as-is from the Stars field; no range is enforced here.
     */
    private int starsReview;
    private String textReviewAnswer;


    public ReviewJoberObject(String nameUser, String nameJob, String dayReview, String textReview,
                             int starsReview, String textReviewAnswer) {
        this.nameUser = nameUser;
        this.nameJob = nameJob;
        this.dayReview = dayReview;
        this.textReview = textReview;
        this.starsReview = starsReview;
        this.textReviewAnswer = textReviewAnswer;
    }

    /**
     * Prefixes the text that Date.getTimeKindForm gives for the creation date with a middle dot
     * and a space. The Response field becomes textReviewAnswer.
     */
    public static ReviewJoberObject getReviewInstance(ParseObject mReviewObject) {
        return new ReviewJoberObject(mReviewObject.getParseUser("User").getString("Name"),
                mReviewObject.getParseObject("Job").getString("Title"),
                String.format("\u00b7 %s",
                        Date.getTimeKindForm(mReviewObject.getCreatedAt())),
                mReviewObject.getString("Text"),
                mReviewObject.getInt("Stars"),
                mReviewObject.getString("Response"));
    }

    public String getNameUser() {

        return nameUser;
    }

    public void setNameUser(String nameUser) {

        this.nameUser = nameUser;
    }

    public String getNameJob() {

        return nameJob;
    }

    public void setNameJob(String nameJob) {

        this.nameJob = nameJob;
    }

    public String getDayReview() {

        return dayReview;
    }

    public void setDayReview(String dayReview) {

        this.dayReview = dayReview;
    }

    public String getTextReview() {

        return textReview;
    }

    public void setTextReview(String textReview) {

        this.textReview = textReview;
    }

    public int getStarsReview() {

        return starsReview;
    }

    public void setStarsReview(int starsReview) {
        this.starsReview = starsReview;
    }

    public String getTextReviewAnswer() {

        return textReviewAnswer;
    }

    public void setTextReviewAnswer(String textReviewAnswer) {

        this.textReviewAnswer = textReviewAnswer;
    }


}
