/*
 * Binding for ForgetPWSmsActivity: it finds the code and password views by id, routes
 * confirm-button taps to onClick through a debouncing listener, and undoes both in unbind. The
 * one-argument constructor starts its lookup at the window's decor view, so the content view must
 * already be set.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andreabaccega.widget.FormEditText;
import com.pelmevio.iveneration.R;

public class ForgetPWSmsActivity_ViewBinding implements Unbinder {

    private ForgetPWSmsActivity target;
    private View bnConfirmView;

    public ForgetPWSmsActivity_ViewBinding(ForgetPWSmsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ForgetPWSmsActivity_ViewBinding(final ForgetPWSmsActivity target, View source) {
        this.target = target;

        target.txtSmsCode = Utils.findRequiredViewAsType(source, R.id.user_pw_smscode_code, "field 'txtSmsCode'", FormEditText.class);

        target.txtSmsPassword = Utils.findRequiredViewAsType(source, R.id.sms_password, "field 'txtSmsPassword'", TextView.class);

        View view;


        view = Utils.findRequiredView(source, R.id.bn_confirm, "method 'onClick'");
        // Held in a field so unbind can detach the listener.
        bnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPWSmsActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of repeating the teardown.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtSmsCode = null;

        target.txtSmsPassword = null;

        bnConfirmView.setOnClickListener(null);
        bnConfirmView = null;
    }
}
