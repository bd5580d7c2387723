/*
 * Item decoration that gives every cell the same offset on all four sides, read once in pixels
 * from a dimension resource. Neighbouring cells each add their own offset, so the gap between two
 * cells is twice the value and the outer edge gets it once.
 */
package es.jalberen.jobinapp.resources.dividers;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around each cell of a grid.
 */
public class GridDivider extends RecyclerView.ItemDecoration {

    private final int offset;

    public GridDivider(Context context, int dimenRes) {
        offset = context.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(offset, offset, offset, offset);
    }
}
