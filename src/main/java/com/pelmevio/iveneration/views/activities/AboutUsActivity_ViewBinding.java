/*
 * Finds lst_about_us in the given root view, assigns it to AboutUsActivity.lstAboutUs, and nulls
 * the field again in unbind.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.CustomListview;

public class AboutUsActivity_ViewBinding implements Unbinder {
    private AboutUsActivity target;

    public AboutUsActivity_ViewBinding(AboutUsActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;

        target.lstAboutUs = Utils.findRequiredViewAsType(source, R.id.lst_about_us, "field 'lstAboutUs'", CustomListview.class);
    }

    @Override
    public void unbind() {
        AboutUsActivity target = this.target;
        // Because target is set to null on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lstAboutUs = null;
    }
}
