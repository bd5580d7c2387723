/*
 * Item decoration that leaves a gap below each list item, sized in pixels from a dimension
 * resource read once at construction. Only the bottom offset is set, so the last item gets the gap
 * too and nothing is added above the first.
 */
package es.jalberen.jobinapp.resources.dividers;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space under each item of a vertical list.
 */
public class VerticalDivider extends RecyclerView.ItemDecoration {

    private final int space;

    public VerticalDivider(Context context, int dimenRes) {
        space = context.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.bottom = space;
    }
}
