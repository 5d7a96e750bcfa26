/*
 * getItemOffsets gives each cell left and right insets whose sum is the same for every column, so
 * all columns end up the same width. With spanCount 3, spacing 30 and includeEdge set, columns get
 * left/right insets of 30/10, 20/20 and 10/30, each summing to 40. Without includeEdge they get
 * 0/20, 10/10 and 20/0, each summing to 20.
 */
package com.ixbedex.songcasm.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the cells of a grid evenly: every column gets the same width, with the spacing between
 * them and, when includeEdge is set, around the grid too.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column comes from the adapter position, so this assumes every item fills exactly one
        // span.
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // With edges, only the first row gets a top inset, and every row gets a bottom inset,
            // so the gaps between rows stay at spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Without edges, every row except the first gets a top inset, so no space appears
            // above or below the grid.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds rather than truncates: 8 dp at density 2.75 gives 22 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
