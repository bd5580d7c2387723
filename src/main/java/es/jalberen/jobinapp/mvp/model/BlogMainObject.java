/*
 * Holds one magazine post for display. It is built only through getBlogInstance, from a Parse post
 * row.
 */
package es.jalberen.jobinapp.mvp.model;

import android.content.Context;

import com.parse.Parse;
import com.parse.ParseObject;

import es.jalberen.jobinapp.R;
import es.jalberen.jobinapp.resources.Date;

/**
 * One post of the magazine list: its image, title and a subtitle with date and likes.
 */
public class BlogMainObject {

    private final String idPost;
    private final String image;
    private final String title;
    /**
     * This is the only field that can change after construction; the others are fixed.
     */
    private String subtitle;

    private BlogMainObject(String idPost, String image, String title, String subtitle) {
        this.idPost = idPost;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
    }

    public static BlogMainObject getBlogInstance(ParseObject post) {
        // Parse's application context is used to read the subtitle format string, so Parse must
        // already be initialized when this is called.
        Context context = Parse.getApplicationContext();
        // A post without an Image gets a null image URL. The subtitle fills R.string.blogSubtitle
        // with the PublicDate formatted by Date.dateFormat and with the Likes count.
        return new BlogMainObject(post.getObjectId(),
                post.getParseFile("Image") != null ? post.getParseFile("Image").getUrl() : null,
                post.getString("Title"),
                context.getString(R.string.blogSubtitle, Date.dateFormat.format(post.getDate("PublicDate")),
                        post.getInt("Likes")));
    }

    public String getIdPost() {
        return idPost;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
