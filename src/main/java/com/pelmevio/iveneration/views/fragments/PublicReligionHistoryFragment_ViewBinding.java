/*
 * Connects the fragment's WebView and RelativeLayout fields to the views with the matching ids in
 * the inflated layout. The constructor fails through Utils if either view is missing or has
 * another type.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class PublicReligionHistoryFragment_ViewBinding implements Unbinder {
    private PublicReligionHistoryFragment target;

    public PublicReligionHistoryFragment_ViewBinding(PublicReligionHistoryFragment target, View source) {
        this.target = target;

        target.mWebview = Utils.findRequiredViewAsType(source, R.id.fragment_public_religion_history_webview, "field 'mWebview'", WebView.class);
        target.mFunctionParent = Utils.findRequiredViewAsType(source, R.id.fragment_public_religion_history_function, "field 'mFunctionParent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PublicReligionHistoryFragment target = this.target;
        // target is cleared before the fields are nulled, so a second unbind call throws instead
        // of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebview = null;
        target.mFunctionParent = null;
    }
}
