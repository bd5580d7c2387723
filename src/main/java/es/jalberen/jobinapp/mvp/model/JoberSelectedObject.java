/*
 * Holds the id, name, thumbnail and level of a chosen jober, read once from a ParseUser by
 * getJoberSelected. The private constructor makes that factory the only way to create one, and the
 * setters let callers overwrite fields afterwards.
 */
package es.jalberen.jobinapp.mvp.model;

import com.parse.ParseUser;

import es.jalberen.jobinapp.resources.Utils;

public class JoberSelectedObject {

    private String idJober;
    private String nameJober;
    private String imageJober;
    private int levelJober;


    private JoberSelectedObject(String idJober, String nameJober, String imageJober, int levelJober) {
        this.idJober = idJober;
        this.nameJober = nameJober;
        this.imageJober = imageJober;
        this.levelJober = levelJober;
    }

    /**
     * Takes the id from the user's object id, Name and Level from its fields, and the image from
     * Utils.getUserThumbnail, so the result reflects the user as loaded at call time.
     */
    public static JoberSelectedObject getJoberSelected(ParseUser mJoberObject) {
        return new JoberSelectedObject(mJoberObject.getObjectId(), mJoberObject.getString("Name"),
                Utils.getUserThumbnail(mJoberObject), mJoberObject.getInt("Level"));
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

    public String getImageJober() {
        return imageJober;
    }

    public void setImageJober(String imageJober) {
        this.imageJober = imageJober;
    }

    public int getLevelJober() {
        return levelJober;
    }

    public void setLevelJober(int levelJober) {
        this.levelJober = levelJober;
    }
}
