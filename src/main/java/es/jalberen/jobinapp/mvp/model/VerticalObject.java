/*
 * Describes one vertical entry: either a vertical read from Parse with its icon URL, or a heading
 * or spacer row made locally. Both local factories set idVertical to "CATEGORY" and leave the icon
 * null, so that id separates them from Parse verticals. An empty type separates a spacer from a
 * named heading.
 */
package es.jalberen.jobinapp.mvp.model;

import com.parse.ParseObject;

public class VerticalObject {

    private String idVertical;
    private String type;
    private String iconVertical;

    private VerticalObject(String idVertical, String type, String iconVertical) {
        this.idVertical = idVertical;
        this.type = type;
        this.iconVertical = iconVertical;
    }

    /**
     * Stores the Icon file's URL rather than the file, so the entry holds only text.
     */
    public static VerticalObject getVerticalInstance(ParseObject verticalObject) {
        return new VerticalObject(verticalObject.getObjectId(), verticalObject.getString("Type"),
                verticalObject.getParseFile("Icon").getUrl());
    }

    public static VerticalObject getVerticalSpaceInstance() {
        return new VerticalObject("CATEGORY", "", null);
    }

    public static VerticalObject getVerticalCategoryInstance(String category) {
        return new VerticalObject("CATEGORY", category, null);
    }

    public String getIdVertical() {
        return idVertical;
    }

    public void setIdVertical(String idVertical) {
        this.idVertical = idVertical;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIconVertical() {
        return iconVertical;
    }

    public void setIconVertical(String iconVertical) {
        this.iconVertical = iconVertical;
    }

}
