package com.pelmevio.iveneration.membership;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmevio.iveneration.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PointTransferTest extends MembershipTestBase {

    /** On the plan's members list, taps the first member's transfer button and confirms the points. */
    private static Activity transfer(Activity members, String point) throws Exception {
        row(members.findViewById(R.id.content_view), 1, 0).findViewById(R.id.function_button).performClick();
        Activity transfer = start(shadowOf(members).getNextStartedActivity());
        ((EditText) transfer.findViewById(R.id.input_point)).setText(point);
        transfer.findViewById(R.id.button_confirm_transfer).performClick();
        return transfer;
    }

    /** From my plans, the plan's members with my points. */
    @Test
    public void membersListShowsMyPoints() throws Exception {
        signIn("1");
        Activity members = fromPlans(1, R.id.planTransferPoint);
        waitFor(() -> text(members, R.id.my_existing_point).equals("My points : 1200"));
        assertEquals("Tai Man Chan\nchan@mail.test", text(row(members.findViewById(R.id.content_view), 1, 0), R.id.email));
    }

    /** Each member row's button reads as the transfer and opens the transfer screen for that member. */
    @Test
    public void memberRowButtonShowsTransfer() throws Exception {
        signIn("1");
        Activity members = fromPlans(1, R.id.planTransferPoint);
        assertEquals("Transfer points", text(row(members.findViewById(R.id.content_view), 1, 0), R.id.function_button));
        Activity transfer = transfer(members, "100");
        waitFor(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        assertEquals(1100, points("1"));
    }

    /** Points sent twice to a member change both balances, and the plan's records list both transfers. */
    @Test
    public void transferTwiceListsBothRecords() throws Exception {
        signIn("1");
        Activity members = fromPlans(1, R.id.planTransferPoint);
        Activity records = null;
        for (String point : new String[]{"200", "300"}) {
            Activity transfer = transfer(members, point);
            waitFor(() -> shadowOf(transfer).peekNextStartedActivity() != null);
            assertEquals(transfer.getString(R.string.membership_plan_transfer_success_message), ShadowToast.getTextOfLatestToast());
            records = start(shadowOf(transfer).getNextStartedActivity());
        }
        assertEquals(700, points("1"));
        assertEquals(650, points("2"));
        ListView list = records.findViewById(R.id.content_view);
        assertEquals("300", text(row(list, 3, 0), R.id.point));
        assertEquals("200", text(row(list, 3, 1), R.id.point));
    }

    /** A transfer beyond my balance is refused with the server's message and moves nothing. */
    @Test
    public void transferBeyondBalanceIsRefused() throws Exception {
        signIn("1");
        transfer(fromPlans(1, R.id.planTransferPoint), "5000");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Not enough points: you have 1200", ShadowToast.getTextOfLatestToast());
        assertEquals(1200, points("1"));
        assertEquals(150, points("2"));
    }

    /** The plan's transfer records, opened from its members list, show the transaction id. */
    @Test
    public void planTransferRecords() throws Exception {
        signIn("1");
        Activity members = fromPlans(1, R.id.planTransferPoint);
        members.findViewById(R.id.this_member_plan_transfer_records).performClick();
        ListView list = start(shadowOf(members).getNextStartedActivity()).findViewById(R.id.content_view);
        assertEquals("T901", text(row(list, 1, 0), R.id.transID));
        assertEquals("Tai Man Chan", text(row(list, 1, 0), R.id.recipient));
    }

    /** The all-plans records, opened from my plans screen. */
    @Test
    public void allTransferRecordsFromMyPlans() throws Exception {
        signIn("2");
        Activity plans = fromSettings(0);
        plans.findViewById(R.id.member_plan_all_transfer_records).performClick();
        ListView list = start(shadowOf(plans).getNextStartedActivity()).findViewById(R.id.content_view);
        assertEquals("100", text(row(list, 1, 0), R.id.point));
        assertEquals("T901", text(row(list, 1, 0), R.id.transID));
    }
}
