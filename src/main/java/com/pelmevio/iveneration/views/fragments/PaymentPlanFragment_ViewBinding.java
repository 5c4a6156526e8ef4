/*
 * Connects PaymentPlanFragment's mListView to the ListView in the inflated layout and clears it on
 * unbind.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class PaymentPlanFragment_ViewBinding implements Unbinder {
    private PaymentPlanFragment target;

    public PaymentPlanFragment_ViewBinding(PaymentPlanFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view is not a ListView, so the list field is
        // set whenever binding succeeds.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_payment_list_listview, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        PaymentPlanFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
