/*
 * Checks plan selection when an admin creates an ancestor. The create button shows a plan list,
 * and tapping a plan starts the ancestor screen with that plan's membership id.
 */
package com.pelmevio.iveneration.membership;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmevio.iveneration.R;

import org.junit.Test;

public class SelectPlanTest extends MembershipTestBase {

    /** Creating an ancestor (My ancestors' create button), the admin picks one of the plans and the new-ancestor screen opens for it. */
    @Test
    public void adminPicksPlanForNewAncestor() throws Exception {
        signIn("1");
        Activity host = start(intent("views.activities.MyAncestorActivity"));
        host.findViewById(R.id.bn_create).performClick();
        waitFor(() -> host.findViewById(R.id.rv_plan) != null);
        RecyclerView plans = host.findViewById(R.id.rv_plan);
        waitFor(() -> plans.getAdapter().getItemCount() == 1);
        // A RecyclerView adds no child views until it is measured and laid out, so without these
        // two steps getChildAt(0) would be null.
        plans.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        plans.layout(0, 0, 480, 800);
        plans.getChildAt(0).performClick();
        Intent ancestor = shadowOf(host).getNextStartedActivity();
        assertEquals(APP + "views.activities.AncestorActivity", ancestor.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails this check instead of throwing.
        assertEquals(11, ancestor.getIntExtra("membershipId", 0));
    }
}
