/*
 * Binds FamilyTreeDetailActivity's WebView by id into mFamilyTreeDetail, using the decor view as
 * root by default, and clears it once on unbind.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class FamilyTreeDetailActivity_ViewBinding implements Unbinder {
    private FamilyTreeDetailActivity target;

    public FamilyTreeDetailActivity_ViewBinding(FamilyTreeDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FamilyTreeDetailActivity_ViewBinding(FamilyTreeDetailActivity target, View source) {
        this.target = target;

        target.mFamilyTreeDetail = Utils.findRequiredViewAsType(source, R.id.fragment_family_tree_detail_webview, "field 'mFamilyTreeDetail'", WebView.class);
    }

    @Override
    public void unbind() {
        FamilyTreeDetailActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFamilyTreeDetail = null;
    }
}
