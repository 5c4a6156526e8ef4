/*
 * Connects the fragment's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required view by id and assigns it to the fragment's package-visible
 * fields. It routes clicks on the setting, function-selection and leave-message views to the
 * fragment's single onClick, which switches on the view id. unbind reverses this by clearing the
 * fields and detaching the listeners.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;

public class MessagePageFragment_ViewBinding implements Unbinder {
    private MessagePageFragment target;

    /**
     * These hold the clickable views so that unbind can remove their listeners after the
     * fragment's own fields are cleared.
     */
    private View view2131362045;
    private View view2131362049;
    private View view2131362342;

    public MessagePageFragment_ViewBinding(final MessagePageFragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife's required lookups throw when the id is missing or the type does not match,
        // and the quoted description names the field in that error.
        target.ivPage = Utils.findRequiredViewAsType(source, R.id.iv_page, "field 'ivPage'", SimpleDraweeView.class);
        target.ivDead = Utils.findRequiredViewAsType(source, R.id.iv_dead, "field 'ivDead'", SimpleDraweeView.class);
        target.tvDead = Utils.findRequiredViewAsType(source, R.id.tv_dead, "field 'tvDead'", TextView.class);
        target.lstMessage = Utils.findRequiredViewAsType(source, R.id.lst_message, "field 'lstMessage'", ListView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.fragment_message_scroll, "field 'mScrollView'", ScrollView.class);
        target.mHeadFrameParent = Utils.findRequiredViewAsType(source, R.id.fragment_message_head_frame_parent,
                "field 'mHeadFrameParent'", RelativeLayout.class);
        // bn_setting is both a bound field and a click target, so a single lookup serves both;
        // castView checks that it is a Button.
        view = Utils.findRequiredView(source, R.id.bn_setting, "field 'mSetting' and method 'onClick'");
        target.mSetting = Utils.castView(view, R.id.bn_setting, "field 'mSetting'", Button.class);
        view2131362049 = view;
        // ButterKnife's debouncing listener ignores repeated clicks that arrive in quick
        // succession before passing a click to the shared onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bn_select_function, "method 'onClick'");
        view2131362045 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_message_leave_msg, "method 'onClick'");
        view2131362342 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MessagePageFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of acting on views that are
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPage = null;
        target.ivDead = null;
        target.tvDead = null;
        target.lstMessage = null;
        target.mScrollView = null;
        target.mHeadFrameParent = null;
        target.mSetting = null;

        // Listeners are detached so the views no longer call back into the fragment after
        // unbinding.
        view2131362049.setOnClickListener(null);
        view2131362049 = null;
        view2131362045.setOnClickListener(null);
        view2131362045 = null;
        view2131362342.setOnClickListener(null);
        view2131362342 = null;
    }
}
