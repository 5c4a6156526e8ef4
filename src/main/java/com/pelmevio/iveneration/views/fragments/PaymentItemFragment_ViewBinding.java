/*
 * Connects PaymentItemFragment's mListView to the list view in an inflated layout and clears it
 * again on unbind.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class PaymentItemFragment_ViewBinding implements Unbinder {
    private PaymentItemFragment target;

    public PaymentItemFragment_ViewBinding(PaymentItemFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or the view is not a ListView.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_payment_list_listview, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        PaymentItemFragment target = this.target;
        // A second unbind is rejected, because the first clears target before clearing the field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
