/*
 * Covers the worship event screens end to end against the test server: upcoming and past lists, an
 * invitee's answer, sharing, the owner's invite list, and launching, editing and deleting an
 * event. Small helpers wrap the common steps. list waits for a ListView's adapter, row builds one
 * row view through getView, and events opens the screen from its tile. launch and setting reach
 * the create and edit forms, and pick ticks rows on a sub-page and confirms with the action_delete
 * menu item. Results are checked either on the views or in the server store, where events live
 * under worshipEvents.
 */
package com.pelmevio.iveneration.worshipevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The event lists, answering an invitation, the invite list, and making, editing and deleting an event. */
public class WorshipEventTest extends WorshipEventsTestBase {

    /**
     * Waits only for the adapter to exist, not for rows, so a caller may get an adapter that holds
     * zero items.
     */
    private static ListView list(android.app.Activity activity, int id) {
        ListView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The row of the list's adapter at the position, laid out on its own. */
    private static View row(ListView list, int position) {
        // Passing null as convertView builds a new view on each call, so two calls give two
        // separate views of the same row, and the list never needs to be laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /** The events screen, reached from its home tile. */
    private static WorshipEventActivity events() {
        return tile("WorshipEventMenu");
    }

    @Test
    public void upcomingAndPastEventsAreListed() {
        WorshipEventActivity activity = events();
        ListView upcoming = list(activity, R.id.fragment_worship_new_event_list);
        // The user has two upcoming events, and the first row is the Qingming Memorial.
        assertEquals(2, upcoming.getAdapter().getCount());
        assertEquals("Qingming Memorial", ((TextView) row(upcoming, 0).findViewById(R.id.item_worship_new_event_name)).getText());
        // The past-events button shows a page whose list uses the shared fragment_list_listview
        // id.
        activity.findViewById(R.id.activity_worship_past_event_activity).performClick();
        idle(10);
        ListView past = list(activity, R.id.fragment_list_listview);
        assertEquals("Winter Solstice 2020", ((TextView) row(past, 0).findViewById(R.id.item_worship_past_event_name)).getText());
    }

    @Test
    public void aStaleSignInGetsNoEvents() {
        // The server does not know this token, so the events request fails. The screen is built
        // directly rather than from a tile, and the test waits for the progress dialog to close
        // before expecting that no adapter was ever set.
        Prefs.putString("user_token", "stale");
        WorshipEventActivity activity = Robolectric.buildActivity(WorshipEventActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ListView) activity.findViewById(R.id.fragment_worship_new_event_list)).getAdapter());
    }

    /** The invitee's list, once the button of the first row (the invitation) was tapped and the list reloaded. */
    private static ListView answer(int user, int button) {
        // Signs in as the given user, taps the chosen button on the first row, then waits until
        // the list holds a different adapter object, which marks the reload after the answer.
        as(user);
        ListView upcoming = list(events(), R.id.fragment_worship_new_event_list);
        Object before = upcoming.getAdapter();
        row(upcoming, 0).findViewById(button).performClick();
        waitFor(() -> upcoming.getAdapter() != before);
        return upcoming;
    }

    @Test
    public void oneInviteeAttendsAndTheOtherDeclines() {
        // while the answer is pending, the setting and start buttons read attend / not attend
        ListView upcoming = answer(2, R.id.item_worship_new_event_setting);
        // User 2 tapped the setting button, which acts as attend on a pending invitation, and the
        // reloaded row shows the attend label.
        assertEquals(upcoming.getContext().getString(R.string.general_attend),
                ((TextView) row(upcoming, 0).findViewById(R.id.item_worship_new_event_attend)).getText());
        // User 3 taps start, which acts as not attend; the stored guests then hold accept for user
        // 2 and reject for user 3, in invitation order.
        answer(3, R.id.item_worship_new_event_start);
        assertEquals("[{\"userId\":\"2\",\"status\":\"accept\"},{\"userId\":\"3\",\"status\":\"reject\"}]",
                stored("worshipEvents", "1").get("guests").toString());
    }

    @Test
    public void anEventIsSharedToTwitterWithItsLinkOnceTwitterIsThere() {
        WorshipEventActivity events = events();
        View row = row(list(events, R.id.fragment_worship_new_event_list), 0);
        // With no Twitter app that resolves, the tap only shows the app's install toast and starts
        // nothing.
        row.findViewById(R.id.item_worship_new_event_twitter).performClick();
        assertEquals("請先安裝APP", ShadowToast.getTextOfLatestToast());
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "Composer";
        // Registering a ResolveInfo for an intent bound to the Twitter package makes the second
        // tap start the share, and its EXTRA_TEXT must end with the event's view URL.
        shadowOf(events.getPackageManager()).addResolveInfoForIntent(new Intent().setPackage("com.twitter.android"), twitter);
        row.findViewById(R.id.item_worship_new_event_twitter).performClick();
        String text = shadowOf(events).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith(server.baseUrl() + "/index.php/worshipEvent/view?worshipEventId=1"));
    }

    @Test
    public void theOwnerSeesWhoWasInvitedAndTheirAnswers() {
        WorshipEventActivity events = events();
        // The invite button's intent is taken from the shadow and used to build the invite list
        // screen directly.
        row(list(events, R.id.fragment_worship_new_event_list), 0).findViewById(R.id.item_worship_new_event_invite).performClick();
        Intent intent = shadowOf(events).getNextStartedActivity();
        WorshipEventInviteListActivity activity = Robolectric.buildActivity(WorshipEventInviteListActivity.class, intent).setup().get();
        // The ancestors are joined with ", " and the status reads the attend label; both invitees
        // are still unanswered, so the pending list has two rows and the attend list has none.
        assertEquals("Chan Tai Man, Wong Mei Ling", ((TextView) activity.findViewById(R.id.activity_worship_event_invite_list_ancestor)).getText());
        assertEquals(activity.getString(R.string.general_attend), ((TextView) activity.findViewById(R.id.activity_worship_event_invite_list_status)).getText());
        ListView pending = activity.findViewById(R.id.activity_worship_event_invite_list_unresponse);
        assertEquals(2, pending.getAdapter().getCount());
        assertEquals(0, ((ListView) activity.findViewById(R.id.activity_worship_event_invite_list_attend)).getAdapter().getCount());
    }

    @Test
    public void theSettingAndStartButtonsOpenTheirScreensWithTheEvent() {
        WorshipEventActivity events = events();
        View row = row(list(events, R.id.fragment_worship_new_event_list), 0);
        row.findViewById(R.id.item_worship_new_event_setting).performClick();
        Intent setting = shadowOf(events).getNextStartedActivity();
        assertEquals(WorshipEventSettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals("1", setting.getStringExtra("WorshipEventId"));
        row.findViewById(R.id.item_worship_new_event_start).performClick();
        assertEquals("1", shadowOf(events).getNextStartedActivity().getStringExtra("WorshipEventId"));
        events.findViewById(R.id.fragment_worship_new_event_launch).performClick();
        // started is given the events screen, and its result is compared with the launch screen's
        // class name.
        assertEquals(LaunchEventActivity.class.getName(), started(events));
    }

    private static LaunchEventActivity launch() {
        WorshipEventActivity events = events();
        events.findViewById(R.id.fragment_worship_new_event_launch).performClick();
        LaunchEventActivity activity = follow(events);
        // The form fields are waited for because they appear some time after the screen starts.
        waitFor(() -> activity.findViewById(R.id.fragment_launch_event_name_edit) != null);
        return activity;
    }

    /**
     * Sets the name, intro and both dates as plain text; the dates go onto TextViews in
     * minute-precision form.
     */
    private static void fill(LaunchEventActivity activity) {
        ((EditText) activity.findViewById(R.id.fragment_launch_event_name_edit)).setText("Mid-Autumn");
        ((EditText) activity.findViewById(R.id.fragment_launch_event_intro)).setText("Moon and memories");
        ((TextView) activity.findViewById(R.id.fragment_launch_event_start_date)).setText("2099-09-15 18:00");
        ((TextView) activity.findViewById(R.id.fragment_launch_event_end_date)).setText("2099-09-15 21:00");
    }

    /** Ticks the rows of the ancestor or invite page the form's row opens, then confirms. */
    private static void pick(LaunchEventActivity activity, int formRow, int... rows) {
        // Opens the sub-page and ticks each given row of its shared list, then presses the
        // action_delete menu item as the confirm button; each idle lets the page open or close.
        activity.findViewById(formRow).performClick();
        idle(10);
        // Each index is an adapter position, and the row it names is built through getView and
        // clicked.
        for (int r : rows) row(list(activity, R.id.fragment_list_listview), r).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        idle(10);
    }

    @Test
    public void anEventIsLaunchedWithTheChosenAncestorAndTwoInvitedMembers() {
        LaunchEventActivity activity = launch();
        // Ancestor row 1 is stored as ancestor id "2", and invite rows 0 and 1 become guests 2 and
        // 3, both pending.
        pick(activity, R.id.fragment_launch_event_ancestor, 1);
        pick(activity, R.id.fragment_launch_event_invite_family, 0, 1);
        fill(activity);
        activity.findViewById(R.id.fragment_launch_event_save).performClick();
        waitFor(activity::isFinishing);
        JsonObject event = server.store().find("worshipEvents", "name", "Mid-Autumn");
        assertEquals("[\"2\"]", event.get("ancestors").toString());
        // The entered "2099-09-15 18:00" is stored with seconds added, as 18:00:00.
        assertEquals("2099-09-15 18:00:00", event.get("startDate").getAsString());
        assertEquals("[{\"userId\":\"2\",\"status\":\"pending\"},{\"userId\":\"3\",\"status\":\"pending\"}]", event.get("guests").toString());
    }

    @Test
    public void theBackgroundPickedOnItsPageIsTheOneSaved() {
        LaunchEventActivity activity = launch();
        activity.findViewById(R.id.fragment_launch_event_religion_bg).performClick();
        idle(10);
        GridView grid = activity.findViewById(R.id.fragment_worship_event_religion_grid);
        // Picks grid position 1, which the store then records as backgroundId "4".
        grid.performItemClick(null, 1, 1);
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        idle(10);
        // An ancestor is still picked because saving needs one, as anEventNeedsATitleAndAnAncestor
        // shows.
        pick(activity, R.id.fragment_launch_event_ancestor, 0);
        fill(activity);
        activity.findViewById(R.id.fragment_launch_event_save).performClick();
        waitFor(activity::isFinishing);
        assertEquals("4", server.store().find("worshipEvents", "name", "Mid-Autumn").get("backgroundId").getAsString());
    }

    @Test
    public void anEventNeedsATitleAndAnAncestor() {
        LaunchEventActivity activity = launch();
        fill(activity);
        ((EditText) activity.findViewById(R.id.fragment_launch_event_name_edit)).setText("");
        // With the name emptied, save only shows the prompt to enter a name.
        activity.findViewById(R.id.fragment_launch_event_save).performClick();
        assertEquals(activity.getString(R.string.worship_activity_pls_input_name), ShadowToast.getTextOfLatestToast());
        idle(10);
        // With the name filled again but no ancestor picked, save now stops on the
        // minimum-ancestor message, and no Mid-Autumn event reaches the store.
        fill(activity);
        activity.findViewById(R.id.fragment_launch_event_save).performClick();
        assertEquals(activity.getString(R.string.worship_activity_min_ancestor_limit), ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("worshipEvents", "name", "Mid-Autumn"));
    }

    /** The setting screen of the user's first event, from its row's setting button. */
    private static WorshipEventSettingActivity setting() {
        WorshipEventActivity events = events();
        row(list(events, R.id.fragment_worship_new_event_list), 0).findViewById(R.id.item_worship_new_event_setting).performClick();
        WorshipEventSettingActivity activity = follow(events);
        waitFor(() -> activity.findViewById(R.id.fragment_worship_event_setting_name_edit) != null);
        return activity;
    }

    /** An event's settings that the server refuses (the session has expired) tell the user so. */
    @Test
    public void refusedSettingsAreTold() {
        WorshipEventActivity events = events();
        // Changing user 1's token on the server after the list has loaded makes the setting
        // screen's request be refused, so that screen shows the general API error toast.
        server.store().find("users", "userId", "1").addProperty("token", "renewed");
        row(list(events, R.id.fragment_worship_new_event_list), 0).findViewById(R.id.item_worship_new_event_setting).performClick();
        WorshipEventSettingActivity activity = follow(events);
        waitFor(() -> activity.getString(R.string.general_api_result_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editingAnEventKeepsItsBackground() {
        WorshipEventSettingActivity activity = setting();
        // the preview (bound by its number) opens the background page, whose OK without a tap keeps the background
        activity.findViewById(R.id.fragment_worship_event_setting_religion_bg).performClick();
        idle(10);
        assertNotNull(activity.findViewById(R.id.fragment_worship_event_religion_grid));
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        idle(10);
        EditText name = activity.findViewById(R.id.fragment_worship_event_setting_name_edit);
        assertEquals("Qingming Memorial", name.getText().toString());
        name.setText("Qingming Gathering");
        activity.findViewById(R.id.fragment_worship_event_setting_save).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Qingming Gathering", stored("worshipEvents", "1").get("name").getAsString());
        assertEquals("1", stored("worshipEvents", "1").get("backgroundId").getAsString());
    }

    @Test
    public void theAncestorPageStaysOpenAcrossAPause() throws InterruptedException {
        WorshipEventActivity events = events();
        row(list(events, R.id.fragment_worship_new_event_list), 0).findViewById(R.id.item_worship_new_event_setting).performClick();
        // Built through a controller so the test can pause and resume the setting screen.
        ActivityController<WorshipEventSettingActivity> controller =
                Robolectric.buildActivity(WorshipEventSettingActivity.class, shadowOf(events).getNextStartedActivity()).setup();
        WorshipEventSettingActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.fragment_worship_event_setting_name_edit) != null);
        activity.findViewById(R.id.fragment_worship_event_setting_ancestor).performClick();
        idle(10);
        // After a pause and resume, a one-second real sleep and an idle, the ancestor page's list
        // must still be present.
        controller.pause().resume();
        Thread.sleep(1000);
        idle(10);
        assertNotNull(activity.findViewById(R.id.fragment_list_listview));
    }

    @Test
    public void anEventIsDeletedAfterConfirming() {
        WorshipEventSettingActivity activity = setting();
        // On the setting screen, the action_delete item asks for confirmation before deleting.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // press taps the confirm dialog's OK button, found by its text; once the screen finishes,
        // event 1 must be gone from the store.
        press(ShadowDialog.getLatestDialog(), activity.getString(R.string.general_ok));
        waitFor(activity::isFinishing);
        assertNull(stored("worshipEvents", "1"));
    }
}
