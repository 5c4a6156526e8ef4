/*
 * Connects ForgetPWActivity's annotated members to its layout: the constructor looks up the two
 * fields by id and wires the login button to onClick, and unbind reverses this. The one-argument
 * constructor searches the window's decor view, so setContentView must already have run.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;
import com.pelmevio.iveneration.R;

/*
* ForgetPWActivity_ViewBinding
* */

public class ForgetPWActivity_ViewBinding implements Unbinder {

    private ForgetPWActivity target;
    private View bnLoginView;

    public ForgetPWActivity_ViewBinding(ForgetPWActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ForgetPWActivity_ViewBinding(final ForgetPWActivity target, View source) {
        this.target = target;

        target.fdtEmail = Utils.findRequiredViewAsType(source, R.id.fdt_email, "field 'fdtEmail'", FormEditText.class);

        target.loginPrefix = Utils.findRequiredViewAsType(source, R.id.mobile_number_login_prefix, "field 'loginPrefix'", TextView.class);

        View view;

        view = Utils.findRequiredView(source, R.id.bn_login, "method 'onClick'");
        // Kept in a field only so unbind can clear its listener.
        bnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPWActivity target = this.target;
        // Clearing target first means a second unbind throws instead of working on fields that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fdtEmail = null;

        target.loginPrefix = null;

        bnLoginView.setOnClickListener(null);
        bnLoginView = null;
    }
}
