/*
 * Binds the transfer-records view of BraveBotMyMemberPlanActivity so that its clicks reach the
 * activity's onClick, and removes that link again on unbind.
 */
package com.pelmevio.iveneration.views.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmevio.iveneration.R;

public class BraveBotMyMemberPlanActivity_ViewBinding implements Unbinder {
    private BraveBotMyMemberPlanActivity target;

    private View memberPlanAllTransferRecordsView;

    public BraveBotMyMemberPlanActivity_ViewBinding(BraveBotMyMemberPlanActivity target) {
        // Looks the view up from the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public BraveBotMyMemberPlanActivity_ViewBinding(final BraveBotMyMemberPlanActivity target, View source) {
        this.target = target;

        // Throws an exception naming onClick if the layout lacks this view.
        memberPlanAllTransferRecordsView = Utils.findRequiredView(source, R.id.member_plan_all_transfer_records, "method 'onClick'");
        // The debouncing listener ignores clicks that follow another too quickly.
        memberPlanAllTransferRecordsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        memberPlanAllTransferRecordsView.setOnClickListener(null);
        memberPlanAllTransferRecordsView = null;
    }
}
