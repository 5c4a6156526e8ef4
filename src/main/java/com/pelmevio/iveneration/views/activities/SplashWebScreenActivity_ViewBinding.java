/*
 * Binds the web view, skip button and bottom banner of the splash web layout to the activity's
 * fields when ButterKnife.bind runs, and clears them again on unbind.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SplashWebScreenActivity_ViewBinding implements Unbinder {
    private SplashWebScreenActivity target;

    @UiThread
    public SplashWebScreenActivity_ViewBinding(SplashWebScreenActivity target) {
        // Searches the window's decor view, so the layout must already be set with setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashWebScreenActivity_ViewBinding(SplashWebScreenActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is
        // of another type.
        target.mWebview = Utils.findRequiredViewAsType(source, R.id.splash_web_screen, "field 'mWebview'", WebView.class);
        target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btnSkip, "field 'btnSkip'", FloatingActionButton.class);
        target.imageViewBottomBanner = Utils.findRequiredViewAsType(source, R.id.imageViewBottomBanner, "field 'imageViewBottomBanner'", ImageView.class);
    }

    @Override
    public void unbind() {
        SplashWebScreenActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebview = null;
        target.btnSkip = null;
        target.imageViewBottomBanner = null;
    }
}
