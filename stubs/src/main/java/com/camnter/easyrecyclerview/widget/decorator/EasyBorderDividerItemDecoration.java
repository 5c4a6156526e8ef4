// Stand-in for camnter's EasyRecyclerView (unserved): spacing around each item of a list.
package com.camnter.easyrecyclerview.widget.decorator;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EasyBorderDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int verticalItemSpacing;
    private final int horizontalItemSpacing;

    public EasyBorderDividerItemDecoration(int verticalItemSpacing, int horizontalItemSpacing) {
        this.verticalItemSpacing = verticalItemSpacing;
        this.horizontalItemSpacing = horizontalItemSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(horizontalItemSpacing, position == 0 ? verticalItemSpacing : 0, horizontalItemSpacing, verticalItemSpacing);
    }
}
