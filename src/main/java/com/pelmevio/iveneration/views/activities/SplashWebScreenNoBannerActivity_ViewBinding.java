/*
 * Binds the web view and skip button of the no-banner layout to the activity's fields when
 * ButterKnife.bind runs, and clears them on unbind.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SplashWebScreenNoBannerActivity_ViewBinding implements Unbinder {
    private SplashWebScreenNoBannerActivity target;

    @UiThread
    public SplashWebScreenNoBannerActivity_ViewBinding(SplashWebScreenNoBannerActivity target) {
        // Searches the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashWebScreenNoBannerActivity_ViewBinding(SplashWebScreenNoBannerActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException if the id is missing or the view has the wrong type.
        target.mWebview = Utils.findRequiredViewAsType(source, R.id.splash_web_screen, "field 'mWebview'", WebView.class);
        target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btnSkip, "field 'btnSkip'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        SplashWebScreenNoBannerActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebview = null;
        target.btnSkip = null;
    }
}
