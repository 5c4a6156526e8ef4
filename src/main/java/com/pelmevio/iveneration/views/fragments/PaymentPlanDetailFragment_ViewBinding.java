/*
 * Connects PaymentPlanDetailFragment's mListView and mTitle to the RecyclerView and TextView in
 * the inflated layout, and clears both on unbind.
 */
package com.pelmevio.iveneration.views.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class PaymentPlanDetailFragment_ViewBinding implements Unbinder {
    private PaymentPlanDetailFragment target;

    public PaymentPlanDetailFragment_ViewBinding(PaymentPlanDetailFragment target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has another type, so the fragment can use
        // both fields once binding succeeds.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.fragment_payment_plan_detail_list, "field 'mListView'", RecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.fragment_payment_plan_detail_title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        PaymentPlanDetailFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mTitle = null;
    }
}
