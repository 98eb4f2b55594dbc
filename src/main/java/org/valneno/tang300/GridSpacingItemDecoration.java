/*
 * Adds even spacing around items of a RecyclerView laid out by GridLayoutManager. Items in the
 * first row or column group get leading spacing, and every item gets trailing spacing. Full-span
 * items get spacing on both cross-axis sides; other items share the gaps by span index, so the
 * outer edges and the gaps between neighbours come out equal. Horizontal grids use the same rules
 * with the axes swapped.
 */
package org.valneno.tang300;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Both casts require a GridLayoutManager and its layout params; any other layout manager
        // would throw ClassCastException here.
        final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        final GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        final int position = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();
        parent.getAdapter().getItemViewType(position);

        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            // Group index 0 is the first row, the only one that gets top spacing, so spacing
            // between rows is not doubled.
            int groupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position,spanCount);
            if (groupIndex==0) outRect.top = spacing;
            outRect.bottom = spacing;

            if (layoutParams.getSpanSize()==spanCount) {
                outRect.left = spacing;
                outRect.right = spacing;
            } else {
                // With spanCount 3 and spacing 30, span indices 0, 1 and 2 get left/right offsets
                // of 30/10, 20/20 and 10/30, so each gap between neighbours totals 30, matching
                // the outer edges.
                outRect.left = (int) ((1f*(spanCount-layoutParams.getSpanIndex())/spanCount)*spacing);
                outRect.right = (int) (1f*spacing*(spanCount+1)/spanCount-outRect.left);
            }

        } else {
            int groupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position,spanCount);
            if (groupIndex==0) outRect.left = spacing;
            outRect.right = spacing;

            if (layoutParams.getSpanSize()==spanCount) {
                outRect.top = spacing;
                outRect.bottom = spacing;
            } else {
                // Same split as the vertical case but along the column: with spanCount 2 and
                // spacing 20, indices 0 and 1 get top/bottom offsets of 20/10 and 10/20.
                outRect.top = (int) ((1f*(spanCount-layoutParams.getSpanIndex())/spanCount)*spacing);
                outRect.bottom = (int) (1f*spacing*(spanCount+1)/spanCount-outRect.top);
            }

        }
    }
}
