// Stand-in for jude's SpaceDecoration (not served by Maven Central): a gap of the given size between the
// cells of a list or grid, optionally at its edges too.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private boolean paddingEdgeSide = true;
    private boolean paddingStart = true;
    private boolean paddingHeaderFooter = false;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    public void setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
    }

    public void setPaddingHeaderFooter(boolean paddingHeaderFooter) {
        this.paddingHeaderFooter = paddingHeaderFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spans = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int column = position < 0 ? 0 : position % spans;
        if (paddingEdgeSide) {
            outRect.left = space - column * space / spans;
            outRect.right = (column + 1) * space / spans;
        } else {
            outRect.left = column * space / spans;
            outRect.right = space - (column + 1) * space / spans;
        }
        outRect.top = paddingStart && position >= 0 && position < spans ? space : 0;
        outRect.bottom = space;
    }
}
