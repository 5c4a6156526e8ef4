package com.pelmevio.iveneration.g4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelmevio.iveneration.R;
import com.pixplicity.easyprefs.library.Prefs;
import com.pelmevio.iveneration.views.activities.LaunchEventActivity;
import com.pelmevio.iveneration.views.activities.WorshipEventActivity;
import com.pelmevio.iveneration.views.activities.WorshipEventInviteListActivity;
import com.pelmevio.iveneration.views.activities.WorshipEventSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J1–J8: the event lists, answering an invitation, the invite list, and making, editing and deleting an event. */
public class WorshipEventTest extends G4TestBase {

    private static ListView list(android.app.Activity activity, int id) {
        ListView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The row of the list's adapter at the position, laid out on its own. */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void upcomingAndPastEventsAreListed() {
        WorshipEventActivity activity = Robolectric.buildActivity(WorshipEventActivity.class).setup().get();
        ListView upcoming = list(activity, R.id.fragment_worship_new_event_list);
        assertEquals(2, upcoming.getAdapter().getCount());
        assertEquals("Qingming Memorial", ((TextView) row(upcoming, 0).findViewById(R.id.item_worship_new_event_name)).getText());
        activity.findViewById(R.id.activity_worship_past_event_activity).performClick();
        idle(10);
        ListView past = list(activity, R.id.fragment_list_listview);
        assertEquals("Winter Solstice 2020", ((TextView) row(past, 0).findViewById(R.id.item_worship_past_event_name)).getText());
    }

    @Test
    public void aStaleSignInGetsNoEvents() {
        Prefs.putString("user_token", "stale");
        WorshipEventActivity activity = Robolectric.buildActivity(WorshipEventActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ListView) activity.findViewById(R.id.fragment_worship_new_event_list)).getAdapter());
    }

    @Test
    public void anInvitationIsAnsweredAndTheListShowsIt() {
        WorshipEventActivity activity = Robolectric.buildActivity(WorshipEventActivity.class).setup().get();
        ListView upcoming = list(activity, R.id.fragment_worship_new_event_list);
        Object before = upcoming.getAdapter();
        // the other user's event: attend / not attend while the answer is pending
        row(upcoming, 1).findViewById(R.id.item_worship_new_event_setting).performClick();
        waitFor(() -> upcoming.getAdapter() != before);
        JsonObject guest = stored("worshipEvents", "2").getAsJsonArray("guests").get(0).getAsJsonObject();
        assertEquals("accept", guest.get("status").getAsString());
        assertEquals(activity.getString(R.string.general_attend),
                ((TextView) row(upcoming, 1).findViewById(R.id.item_worship_new_event_attend)).getText());
    }

    @Test
    public void anEventIsSharedToTwitterWithItsLinkOnceTwitterIsThere() {
        WorshipEventActivity events = Robolectric.buildActivity(WorshipEventActivity.class).setup().get();
        View row = row(list(events, R.id.fragment_worship_new_event_list), 0);
        row.findViewById(R.id.item_worship_new_event_twitter).performClick();
        assertEquals("請先安裝APP", ShadowToast.getTextOfLatestToast());
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "Composer";
        shadowOf(events.getPackageManager()).addResolveInfoForIntent(new Intent().setPackage("com.twitter.android"), twitter);
        row.findViewById(R.id.item_worship_new_event_twitter).performClick();
        String text = shadowOf(events).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith(server.baseUrl() + "/index.php/worshipEvent/view?worshipEventId=1"));
    }

    @Test
    public void theOwnerSeesWhoWasInvitedAndTheirAnswers() {
        WorshipEventActivity events = Robolectric.buildActivity(WorshipEventActivity.class).setup().get();
        row(list(events, R.id.fragment_worship_new_event_list), 0).findViewById(R.id.item_worship_new_event_invite).performClick();
        Intent intent = shadowOf(events).getNextStartedActivity();
        WorshipEventInviteListActivity activity = Robolectric.buildActivity(WorshipEventInviteListActivity.class, intent).setup().get();
        assertEquals("Chen Daming, Chen Meiling", ((TextView) activity.findViewById(R.id.activity_worship_event_invite_list_ancestor)).getText());
        assertEquals(activity.getString(R.string.general_attend), ((TextView) activity.findViewById(R.id.activity_worship_event_invite_list_status)).getText());
        ListView pending = activity.findViewById(R.id.activity_worship_event_invite_list_unresponse);
        assertEquals(1, pending.getAdapter().getCount());
        assertEquals(0, ((ListView) activity.findViewById(R.id.activity_worship_event_invite_list_attend)).getAdapter().getCount());
    }

    @Test
    public void theSettingAndStartButtonsOpenTheirScreensWithTheEvent() {
        WorshipEventActivity events = Robolectric.buildActivity(WorshipEventActivity.class).setup().get();
        View row = row(list(events, R.id.fragment_worship_new_event_list), 0);
        row.findViewById(R.id.item_worship_new_event_setting).performClick();
        Intent setting = shadowOf(events).getNextStartedActivity();
        assertEquals(WorshipEventSettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals("1", setting.getStringExtra("WorshipEventId"));
        row.findViewById(R.id.item_worship_new_event_start).performClick();
        assertEquals("1", shadowOf(events).getNextStartedActivity().getStringExtra("WorshipEventId"));
        events.findViewById(R.id.fragment_worship_new_event_launch).performClick();
        assertEquals(LaunchEventActivity.class.getName(), started(events));
    }

    private static LaunchEventActivity launch() {
        LaunchEventActivity activity = Robolectric.buildActivity(LaunchEventActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.fragment_launch_event_name_edit) != null);
        return activity;
    }

    private static void fill(LaunchEventActivity activity) {
        ((EditText) activity.findViewById(R.id.fragment_launch_event_name_edit)).setText("Mid-Autumn");
        ((EditText) activity.findViewById(R.id.fragment_launch_event_intro)).setText("Moon and memories");
        ((TextView) activity.findViewById(R.id.fragment_launch_event_start_date)).setText("2099-09-15 18:00");
        ((TextView) activity.findViewById(R.id.fragment_launch_event_end_date)).setText("2099-09-15 21:00");
    }

    @Test
    public void anEventIsLaunchedWithTheChosenAncestor() {
        LaunchEventActivity activity = launch();
        activity.findViewById(R.id.fragment_launch_event_ancestor).performClick();
        idle(10);
        row(list(activity, R.id.fragment_list_listview), 1).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        idle(10);
        fill(activity);
        activity.findViewById(R.id.fragment_launch_event_save).performClick();
        waitFor(activity::isFinishing);
        JsonObject event = server.store().find("worshipEvents", "name", "Mid-Autumn");
        assertEquals("[\"12\"]", event.get("ancestors").toString());
        assertEquals("2099-09-15 18:00:00", event.get("startDate").getAsString());
    }

    @Test
    public void theBackgroundPickedOnItsPageIsTheOneSaved() {
        LaunchEventActivity activity = launch();
        activity.findViewById(R.id.fragment_launch_event_religion_bg).performClick();
        idle(10);
        GridView grid = activity.findViewById(R.id.fragment_worship_event_religion_grid);
        grid.performItemClick(null, 1, 1);
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        idle(10);
        activity.findViewById(R.id.fragment_launch_event_ancestor).performClick();
        idle(10);
        row(list(activity, R.id.fragment_list_listview), 0).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        idle(10);
        fill(activity);
        activity.findViewById(R.id.fragment_launch_event_save).performClick();
        waitFor(activity::isFinishing);
        assertEquals("4", server.store().find("worshipEvents", "name", "Mid-Autumn").get("backgroundId").getAsString());
    }

    @Test
    public void anEventNeedsAnAncestor() {
        LaunchEventActivity activity = launch();
        fill(activity);
        activity.findViewById(R.id.fragment_launch_event_save).performClick();
        assertEquals(activity.getString(R.string.worship_activity_min_ancestor_limit), ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("worshipEvents", "name", "Mid-Autumn"));
    }

    private static WorshipEventSettingActivity setting(String id) {
        Intent intent = new Intent().putExtra("WorshipEventId", id);
        WorshipEventSettingActivity activity = Robolectric.buildActivity(WorshipEventSettingActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.fragment_worship_event_setting_name_edit) != null);
        return activity;
    }

    @Test
    public void editingAnEventKeepsItsBackground() {
        WorshipEventSettingActivity activity = setting("1");
        EditText name = activity.findViewById(R.id.fragment_worship_event_setting_name_edit);
        assertEquals("Qingming Memorial", name.getText().toString());
        name.setText("Qingming Gathering");
        activity.findViewById(R.id.fragment_worship_event_setting_save).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Qingming Gathering", stored("worshipEvents", "1").get("name").getAsString());
        assertEquals("1", stored("worshipEvents", "1").get("backgroundId").getAsString());
    }

    @Test
    public void anEventIsDeletedAfterConfirming() {
        WorshipEventSettingActivity activity = setting("1");
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        press(ShadowDialog.getLatestDialog(), activity.getString(R.string.general_ok));
        waitFor(activity::isFinishing);
        assertNull(stored("worshipEvents", "1"));
    }
}
