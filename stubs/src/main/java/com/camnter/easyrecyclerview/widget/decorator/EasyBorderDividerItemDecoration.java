// Stand-in for camnter's EasyBorderDividerItemDecoration (not served by Maven Central): a border of the
// given vertical and horizontal widths around every row.
package com.camnter.easyrecyclerview.widget.decorator;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EasyBorderDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int vertical;
    private final int horizontal;

    public EasyBorderDividerItemDecoration(int verticalPadding, int horizontalPadding) {
        vertical = verticalPadding;
        horizontal = horizontalPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(horizontal, vertical, horizontal, vertical);
    }
}
