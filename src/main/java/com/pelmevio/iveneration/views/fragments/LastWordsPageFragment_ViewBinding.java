/*
 * Connects LastWordsPageFragment to its inflated layout: the constructor finds each required view,
 * stores it in the matching fragment field, and attaches click listeners that forward to onClick.
 * The settings button is both a field and a click target. The select-function button is only a
 * click target, so its view is kept just so its listener can be removed. unbind clears every field
 * and both listeners, and throws on a second call.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.CustomScrollView;

public class LastWordsPageFragment_ViewBinding implements Unbinder {
    private LastWordsPageFragment target;

    /**
     * Held so unbind can detach the listeners; view7f0a0101 is the settings button and
     * view7f0a00fd is the select-function button.
     */
    private View view7f0a0101;
    private View view7f0a00fd;

    public LastWordsPageFragment_ViewBinding(final LastWordsPageFragment target, View source) {
        this.target = target;

        target.ivPage = Utils.findRequiredViewAsType(source, R.id.iv_page, "field 'ivPage'", SimpleDraweeView.class);
        target.ivDead = Utils.findRequiredViewAsType(source, R.id.iv_dead, "field 'ivDead'", SimpleDraweeView.class);
        target.tvDead = Utils.findRequiredViewAsType(source, R.id.tv_dead, "field 'tvDead'", TextView.class);
        target.mFrame = Utils.findRequiredViewAsType(source, R.id.fragment_last_word_frame, "field 'mFrame'", FrameLayout.class);
        target.mWebviewLastword = Utils.findRequiredViewAsType(source, R.id.tv_lastwords, "field 'mWebviewLastword'", WebView.class);
        target.mParentScroll = Utils.findRequiredViewAsType(source, R.id.fragment_last_words_parent_scroll, "field 'mParentScroll'", CustomScrollView.class);
        target.mHeadFrameParent = Utils.findRequiredViewAsType(source, R.id.fragment_last_words_head_frame_parent, "field 'mHeadFrameParent'", RelativeLayout.class);
        View view;
        // The view is found once and cast separately, so the same object serves as the field and
        // carries the listener.
        view = Utils.findRequiredView(source, R.id.bn_setting, "field 'mSetting' and method 'onClick'");
        target.mSetting = Utils.castView(view, R.id.bn_setting, "field 'mSetting'", Button.class);
        view7f0a0101 = view;
        // DebouncingOnClickListener ignores a tap that comes right after another, so a quick
        // double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bn_select_function, "method 'onClick'");
        view7f0a00fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LastWordsPageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPage = null;
        target.ivDead = null;
        target.tvDead = null;
        target.mFrame = null;
        target.mWebviewLastword = null;
        target.mParentScroll = null;
        target.mHeadFrameParent = null;
        target.mSetting = null;

        // Removing the listeners stops taps after unbind from reaching the fragment, whose view
        // fields are already null.
        view7f0a0101.setOnClickListener(null);
        view7f0a0101 = null;
        view7f0a00fd.setOnClickListener(null);
        view7f0a00fd = null;
    }
}
