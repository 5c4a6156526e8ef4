package com.pelmevio.iveneration.g5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmevio.iveneration.R;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MembershipTest extends G5TestBase {

    /** J1: the member settings rows open their screens; the language row is titled with its own label. */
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

    /** J2: closing the account after confirming logs the user out here and on the server. */
    @Test
    public void closeAccountLogsOut() throws Exception {
        signIn("1");
        Activity settings = start(intent("views.activities.MemberShipActivity"));
        ListView rows = settings.findViewById(R.id.lst_member_settings);
        rows.performItemClick(rows, 7, 7);
        clickDialogButton(ShadowDialog.getLatestDialog(), settings.getString(R.string.general_ok));
        assertEquals(-1, Prefs.getInt("user_id", 0));
        waitFor(() -> server.store().find("users", "userId", "1").has("closed"));
    }

    /** J3: my plans screen shows my points, the invitation to Lee family, then my own plan. */
    @Test
    public void myPlansShowPointsInvitationsAndPlans() throws Exception {
        signIn("1");
        Activity plans = start(intent("views.activities.BraveBotMyMemberPlanActivity"));
        waitFor(() -> text(plans, R.id.point).equals("Current points: 1200"));
        ListView list = plans.findViewById(R.id.content_view);
        assertEquals("Lee Ka Yan", text(row(list, 2, 0), R.id.service_name));
        assertEquals("Chan family", text(row(list, 2, 1), R.id.service_name));
        assertEquals("2027-06-30", text(row(list, 2, 1), R.id.expiration_date));
    }

    /** J4: accepting an invitation makes me a member of that plan. */
    @Test
    public void acceptInvitationJoinsThePlan() throws Exception {
        signIn("1");
        Activity plans = start(intent("views.activities.BraveBotMyMemberPlanActivity"));
        ListView list = plans.findViewById(R.id.content_view);
        row(list, 2, 0).findViewById(R.id.affiliate_member_settings).performClick();
        waitFor(() -> membership("12").getAsJsonArray("memberIds").size() == 1);
        assertNull(server.store().find("membershipInvitations", "userInvitationId", "33"));
    }

    /** J5: the family admin renames the plan from its settings. */
    @Test
    public void adminRenamesPlan() throws Exception {
        signIn("1");
        Activity settings = start(intent("views.activities.BraveBotMemberShipSettingsActivity").putExtra("id", "11").putExtra("name", "Chan family"));
        ListView summary = settings.findViewById(R.id.content_view);
        waitFor(() -> summary.getAdapter() != null && summary.getAdapter().getCount() > 1);
        ((EditText) settings.findViewById(R.id.member_plan_name)).setText("Chan clan");
        settings.findViewById(R.id.member_plan_name_store).performClick();
        waitFor(() -> membership("11").get("name").getAsString().equals("Chan clan"));
    }

    /** J6: the admin removes the record of a rejected invitation. */
    @Test
    public void adminRemovesRejectedInvitation() throws Exception {
        signIn("1");
        Activity members = start(intent("views.activities.BraveBotAffiliateMemberSettingsActivity").putExtra("id", "11"));
        ListView invited = members.findViewById(R.id.invite_affiliate_member_listview);
        android.view.View rejected = row(invited, 2, 1);
        assertEquals(members.getString(R.string.client_setting_remove_record), text(rejected, R.id.function_button));
        rejected.findViewById(R.id.function_button).performClick();
        waitFor(() -> membership("11").getAsJsonArray("pendingMember").size() == 1);
    }

    /** Inviting an e-mail nobody uses is refused with the server's message. */
    @Test
    public void inviteUnknownEmailShowsServerMessage() throws Exception {
        signIn("1");
        Activity members = start(intent("views.activities.BraveBotAffiliateMemberSettingsActivity").putExtra("id", "11"));
        ((EditText) members.findViewById(R.id.add_member)).setText("nobody@example.com");
        members.findViewById(R.id.add_member_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No member uses this e-mail"));
        assertEquals(2, membership("11").getAsJsonArray("pendingMember").size());
    }
}
