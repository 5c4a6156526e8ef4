// Stand-in for com.jude.easyrecyclerview.EasyRecyclerView (jude EasyRecyclerView is not served):
// a plain RecyclerView, with the members the app calls.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class EasyRecyclerView extends RecyclerView {
    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
