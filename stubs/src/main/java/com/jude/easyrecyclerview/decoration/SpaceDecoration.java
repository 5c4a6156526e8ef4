// Stand-in for com.jude.easyrecyclerview.decoration.SpaceDecoration (jude EasyRecyclerView is not served).
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Puts a gap of the given pixels between items, and optionally at the outer edges and before the first row. */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private boolean paddingEdgeSide = true;
    private boolean paddingStart = true;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    public void setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
    }

    /** Header and footer views are not offered by this stand-in, so there is nothing to pad. */
    public void setPaddingHeaderFooter(boolean paddingHeaderFooter) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int columns = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = position % columns;
        int edge = paddingEdgeSide ? space : 0;
        outRect.left = column == 0 ? edge : space / 2;
        outRect.right = column == columns - 1 ? edge : space / 2;
        outRect.top = position < columns ? (paddingStart ? space : 0) : 0;
        outRect.bottom = space;
    }
}
