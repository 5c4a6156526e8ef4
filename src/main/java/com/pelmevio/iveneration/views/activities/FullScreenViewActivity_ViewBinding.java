/*
 * Binds FullScreenViewActivity's image and caption fields to the layout and routes the back, edit
 * and delete buttons to its single onClick, which switches on the view id. Each button is wrapped
 * in a debouncing listener and kept in its own field so unbind can detach it. The one-argument
 * constructor looks up views from the window's decor view, so the content view must already be
 * set.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;

/**
 * FullScreenViewActivity_ViewBinding
 */

public class FullScreenViewActivity_ViewBinding implements Unbinder {

    private FullScreenViewActivity target;

    private View bnLeftTopView;
    private View bnRightEditView;
    private View bnRightDelView;

    public FullScreenViewActivity_ViewBinding(FullScreenViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FullScreenViewActivity_ViewBinding(final FullScreenViewActivity target, View source) {
        this.target = target;

        target.ivReview = Utils.findRequiredViewAsType(source, R.id.iv_review, "field 'ivReview'", SimpleDraweeView.class);

        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);

        View view;

        // These ids must match those listed in the activity's @OnClick and its switch; an id
        // missing from the layout makes findRequiredView fail at bind time.
        view = Utils.findRequiredView(source, R.id.bn_left_top, "method 'onClick'");
        bnLeftTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.bn_right_edit, "method 'onClick'");
        bnRightEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.bn_right_del, "method 'onClick'");
        bnRightDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FullScreenViewActivity target = this.target;
        // Nulling target first means a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivReview = null;

        target.tvDesc = null;

        bnLeftTopView.setOnClickListener(null);
        bnLeftTopView = null;
        bnRightEditView.setOnClickListener(null);
        bnRightEditView = null;
        bnRightDelView.setOnClickListener(null);
        bnRightDelView = null;
    }
}
