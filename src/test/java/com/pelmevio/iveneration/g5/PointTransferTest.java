package com.pelmevio.iveneration.g5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmevio.iveneration.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PointTransferTest extends G5TestBase {

    private static Activity transferTo(String userId, String point) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("memID", "11");
        bundle.putString("userID", userId);
        bundle.putString("userName", "Tai Man Chan");
        bundle.putString("email", "chan@mail.test");
        Activity transfer = start(intent("adapter.PointTransfer.PointTransferTransferToMemberActivity").putExtras(bundle));
        ((EditText) transfer.findViewById(R.id.input_point)).setText(point);
        transfer.findViewById(R.id.button_confirm_transfer).performClick();
        return transfer;
    }

    /** J17: the plan's members with my points; a member's button opens the transfer to them. */
    @Test
    public void membersListShowsMyPoints() throws Exception {
        signIn("1");
        Activity members = start(intent("views.activities.PointTransfer.PointTransferMembersListActivity").putExtra("id", "11").putExtra("name", "Chan family"));
        waitFor(() -> text(members, R.id.my_existing_point).equals("My points : 1200"));
        ListView list = members.findViewById(R.id.content_view);
        assertEquals("Tai Man Chan\nchan@mail.test", text(row(list, 1, 0), R.id.email));
        row(list, 1, 0).findViewById(R.id.function_button).performClick();
        Intent transfer = shadowOf(members).getNextStartedActivity();
        assertEquals("2", transfer.getExtras().getString("userID"));
    }

    /** J18: a transfer moves the points and shows the plan's transfer records. */
    @Test
    public void transferMovesPoints() throws Exception {
        signIn("1");
        Activity transfer = transferTo("2", "200");
        waitFor(() -> points("2") == 350);
        assertEquals(1000, points("1"));
        waitFor(() -> transfer.isFinishing() || shadowOf(transfer).peekNextStartedActivity() != null);
        assertEquals("views.activities.PointTransfer.PlanTransferRecordsActivity", started(transfer));
    }

    /** A transfer beyond my balance is refused with the server's message and moves nothing. */
    @Test
    public void transferBeyondBalanceIsRefused() throws Exception {
        signIn("1");
        transferTo("2", "5000");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Not enough points: you have 1200", ShadowToast.getTextOfLatestToast());
        assertEquals(1200, points("1"));
        assertEquals(150, points("2"));
    }

    /** J19: a plan's transfer records show the transaction id. */
    @Test
    public void planTransferRecords() throws Exception {
        signIn("1");
        Activity records = start(intent("views.activities.PointTransfer.PlanTransferRecordsActivity").putExtra("memID", "11"));
        ListView list = records.findViewById(R.id.content_view);
        assertEquals("T901", text(row(list, 1, 0), R.id.transID));
        assertEquals("Tai Man Chan", text(row(list, 1, 0), R.id.recipient));
    }

    /** J20: the all-plans records, opened from my plans screen. */
    @Test
    public void allTransferRecordsFromMyPlans() throws Exception {
        signIn("2");
        Activity plans = start(intent("views.activities.BraveBotMyMemberPlanActivity"));
        plans.findViewById(R.id.member_plan_all_transfer_records).performClick();
        Activity records = start(shadowOf(plans).getNextStartedActivity());
        ListView list = records.findViewById(R.id.content_view);
        assertEquals("100", text(row(list, 1, 0), R.id.point));
    }
}
