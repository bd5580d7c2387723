/*
 * Pairs a list of verticals with an int position, built through getVerticalCategoryInstance, which
 * only reorders its arguments into the private constructor.
 */
package es.jalberen.jobinapp.mvp.model;

import java.util.ArrayList;

public class VerticalCategoryObject {

    private int position;
    /**
     * The constructor always replaces this empty list, and the caller's list is stored by
     * reference, so later changes to that list show here.
     */
    private ArrayList<VerticalObject> verticalList = new ArrayList<>();

    private VerticalCategoryObject(int position, ArrayList<VerticalObject> verticalList) {
        this.position = position;
        this.verticalList = verticalList;
    }

    public static VerticalCategoryObject getVerticalCategoryInstance(ArrayList<VerticalObject> verticalList,
                                                                     int position) {
        return new VerticalCategoryObject(position, verticalList);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<VerticalObject> getVerticalList() {
        return verticalList;
    }

    public void setVerticalList(ArrayList<VerticalObject> verticalList) {
        this.verticalList = verticalList;
    }
}
