package es.jalberen.jobinapp.mvp.model;

import android.view.View;

/**
 * Click on an item of a list, with its adapter position.
 */
public interface ItemClickListener {

    void onClick(View view, int position);
}
