package com.pelmevio.iveneration.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmevio.iveneration.R;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MembershipTest extends MembershipTestBase {

    /** The member settings rows open their screens; the language row is titled with its own label. */
    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        signIn("1");
        Activity settings = start(intent("views.activities.MemberShipActivity"));
        ListView rows = settings.findViewById(R.id.lst_member_settings);
        assertEquals(8, rows.getAdapter().getCount());
        rows.performItemClick(rows, 0, 0);
        assertEquals("views.activities.BraveBotMyMemberPlanActivity", started(settings));
        rows.performItemClick(rows, 6, 6);
        Intent language = shadowOf(settings).getNextStartedActivity();
        assertEquals("Language", language.getStringExtra("setTitle"));
    }

    /** Closing the account after confirming logs the user out here and on the server. */
    @Test
    public void closeAccountLogsOut() throws Exception {
        signIn("1");
        Activity settings = start(intent("views.activities.MemberShipActivity"));
        ListView rows = settings.findViewById(R.id.lst_member_settings);
        rows.performItemClick(rows, 7, 7);
        clickDialogButton(ShadowDialog.getLatestDialog(), settings.getString(R.string.general_ok));
        waitFor(() -> Prefs.getInt("user_id", 0) == -1);
        waitFor(() -> server.store().find("users", "userId", "1").has("closed"));
    }

    /** A close that the server refuses (the session has expired) leaves the user logged in. */
    @Test
    public void refusedCloseKeepsTheUserLoggedIn() throws Exception {
        signIn("1");
        server.store().find("users", "userId", "1").addProperty("token", "renewed");
        Activity settings = start(intent("views.activities.MemberShipActivity"));
        ListView rows = settings.findViewById(R.id.lst_member_settings);
        rows.performItemClick(rows, 7, 7);
        clickDialogButton(ShadowDialog.getLatestDialog(), settings.getString(R.string.general_ok));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Prefs.getInt("user_id", 0));
        assertEquals(false, settings.isFinishing());
    }

    /** My plans open without a crash when the server refuses the list (the session has expired). */
    @Test
    public void myPlansOpenWhenTheListIsRefused() throws Exception {
        signIn("1");
        server.store().find("users", "userId", "1").addProperty("token", "renewed");
        fromSettings(0);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** My plans, from member settings, show my points, the invitation to Lee family (no transfer button), then my own plan. */
    @Test
    public void myPlansShowPointsInvitationsAndPlans() throws Exception {
        signIn("1");
        Activity plans = fromSettings(0);
        waitFor(() -> text(plans, R.id.point).equals("Current points: 1200"));
        ListView list = plans.findViewById(R.id.content_view);
        assertEquals("Lee Ka Yan", text(row(list, 2, 0), R.id.service_name));
        assertEquals(View.GONE, row(list, 2, 0).findViewById(R.id.planTransferPoint).getVisibility());
        assertEquals("Chan family", text(row(list, 2, 1), R.id.service_name));
        assertEquals("2027-06-30", text(row(list, 2, 1), R.id.expiration_date));
    }

    /** One invited member rejects; another accepts and the plan shows among theirs. */
    @Test
    public void inviteesRejectAndAccept() throws Exception {
        signIn("4");
        row(fromSettings(0).findViewById(R.id.content_view), 1, 0).findViewById(R.id.member_settings).performClick();
        waitFor(() -> membership("11").getAsJsonArray("pendingMember").get(0).getAsJsonObject().get("status").getAsString().equals("reject"));
        signIn("1");
        ListView mine = fromSettings(0).findViewById(R.id.content_view);
        row(mine, 2, 0).findViewById(R.id.affiliate_member_settings).performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shadowOf(mine).populateItems();
            return "Lee family".equals(text(mine.getChildAt(1), R.id.service_name));
        });
        assertTrue(membership("12").getAsJsonArray("memberIds").toString().contains("\"1\""));
    }

    /** The family admin renames the plan from its settings. */
    @Test
    public void adminRenamesPlan() throws Exception {
        signIn("1");
        Activity settings = fromPlans(1, R.id.member_settings);
        ListView summary = settings.findViewById(R.id.content_view);
        waitFor(() -> summary.getAdapter() != null && summary.getAdapter().getCount() > 1);
        ((EditText) settings.findViewById(R.id.member_plan_name)).setText("Chan clan");
        settings.findViewById(R.id.member_plan_name_store).performClick();
        waitFor(() -> membership("11").get("name").getAsString().equals("Chan clan"));
    }

    /** A plain member of the plan sees its name but has nothing to rename it with. */
    @Test
    public void memberCannotRenamePlan() throws Exception {
        signIn("2");
        Activity settings = fromPlans(0, R.id.member_settings);
        waitFor(() -> settings.findViewById(R.id.member_plan_name).getVisibility() == View.GONE);
        assertEquals(View.GONE, settings.findViewById(R.id.member_plan_name_store).getVisibility());
        assertEquals("Chan family", text(settings, R.id.member_plan_name_show));
    }

    /** The admin of Lee family invites two members; each invitation reaches that member. */
    @Test
    public void adminInvitesTwoMembers() throws Exception {
        signIn("3");
        Activity members = fromPlans(0, R.id.affiliate_member_settings);
        for (String email : new String[]{"chan@mail.test", "kit@example.com"}) {
            int before = membership("12").getAsJsonArray("pendingMember").size();
            ((EditText) members.findViewById(R.id.add_member)).setText(email);
            members.findViewById(R.id.add_member_button).performClick();
            waitFor(() -> membership("12").getAsJsonArray("pendingMember").size() == before + 1);
        }
        String invitations = server.store().list("membershipInvitations").toString();
        assertTrue(invitations.contains("\"membershipId\":\"12\",\"userId\":\"2\""));
        assertTrue(invitations.contains("\"membershipId\":\"12\",\"userId\":\"4\""));
    }

    /** The admin removes the record of a rejected invitation. */
    @Test
    public void adminRemovesRejectedInvitation() throws Exception {
        signIn("1");
        Activity members = fromPlans(1, R.id.affiliate_member_settings);
        ListView invited = members.findViewById(R.id.invite_affiliate_member_listview);
        View rejected = row(invited, 2, 1);
        assertEquals(members.getString(R.string.client_setting_remove_record), text(rejected, R.id.function_button));
        rejected.findViewById(R.id.function_button).performClick();
        waitFor(() -> membership("11").getAsJsonArray("pendingMember").size() == 1);
    }

    /** Inviting an e-mail nobody uses is refused with the server's message. */
    @Test
    public void inviteUnknownEmailShowsServerMessage() throws Exception {
        signIn("1");
        Activity members = fromPlans(1, R.id.affiliate_member_settings);
        ((EditText) members.findViewById(R.id.add_member)).setText("nobody@example.com");
        members.findViewById(R.id.add_member_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No member uses this e-mail"));
        assertEquals(2, membership("11").getAsJsonArray("pendingMember").size());
    }
}
