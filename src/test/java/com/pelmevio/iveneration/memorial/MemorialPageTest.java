/*
 * Drives the memorial page through its screens in Robolectric and checks both the views and the
 * server store the app talks to. Each test opens the page through the base class helpers, which
 * walk from the home screen to the ancestor list, then to the page, and wait until the chosen tab
 * shows a given text. Actions are clicks, dialog confirmations and captured intents, each started
 * by hand as the next activity. Results are read back from the store with `find`, usually inside
 * `waitFor`, because replies arrive asynchronously. Some tests edit the store or switch the
 * logged-in user before opening the page to reach the member and expiry branches.
 */
package com.pelmevio.iveneration.memorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.AncestorLifeActivity;
import com.pelmevio.iveneration.views.activities.EditMemorialItemActivity;
import com.pelmevio.iveneration.views.activities.MemoryPageDisplaySettingActivity;
import com.pelmevio.iveneration.views.activities.NewMemoryActivity;
import com.pelmevio.iveneration.views.activities.PageSettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MemorialPageTest extends MemorialTestBase {

    /** The memorial page opens on its first tab with the details and the timeline, newest first. */
    @Test
    public void showsDetailsAndTimeline() {
        // The second argument is only a text the first tab must show before the helper returns, so
        // every later lookup runs on loaded views.
        NewMemoryActivity activity = openMemorial(0, "Moving to Hong Kong");
        // The pager holds seven tabs; other tests reach them by index, with 4 for precepts, 5 for
        // last words and 6 for the message board.
        assertEquals(7, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        View page = tabView(activity, 0);
        assertEquals("陳大文", ((TextView) page.findViewById(R.id.memorypage_othername)).getText().toString());
        LinearLayout timeline = page.findViewById(R.id.ll_memory_content);
        // The timeline has four rows in its container, which is the count the delete test later
        // expects to drop to three.
        assertEquals(4, timeline.getChildCount());
        // Rows carry numeric view ids; the first is 10105 and the last is 10103, and that order is
        // what the test name means by newest first.
        assertEquals(10105, timeline.getChildAt(0).getId());
        assertEquals(10103, timeline.getChildAt(3).getId());
    }

    /** An editor deletes a timeline text after the confirmation, and the page reloads without it. */
    @Test
    public void deletesTimelineEntry() {
        NewMemoryActivity activity = openMemorial(0, "Moving to Hong Kong");
        // The row is found by its view id; deleting it is expected to remove text 101 from the
        // store, so this test depends on that pairing.
        View row = tabView(activity, 0).findViewById(10101);
        // `click` climbs from the delete icon to the nearest view with a listener, in case the
        // icon itself has none.
        click(row.findViewById(R.id.memory_txt_item_del));
        // Nothing is deleted until the confirmation dialog's OK button is clicked; `clickInDialog`
        // idles the looper first so the dialog exists.
        clickInDialog(activity.getString(R.string.general_ok));
        // The page reloads after the server reply, so the test polls until the container holds
        // three rows instead of reading it once.
        waitFor(() -> ((LinearLayout) tabView(activity, 0).findViewById(R.id.ll_memory_content)).getChildCount() == 3);
        // The store check proves the delete reached the server and was not just a view change.
        assertNull(find("memorialTexts", "id", "101"));
    }

    /** A photo on the timeline opens the item editor, which saves the new title. */
    @Test
    public void editsTimelinePhoto() {
        NewMemoryActivity activity = openMemorial(0, "Wedding day");
        click(tabView(activity, 0).findViewById(10103).findViewById(R.id.memory_pic_item_edit));
        // Robolectric records started intents instead of launching them, so the test takes the
        // intent and starts the editor itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMemorialItemActivity.class.getName(), next.getComponent().getClassName());
        EditMemorialItemActivity editor = start(EditMemorialItemActivity.class, next);
        // The editor is filled from the stored photo, so its year field already shows the saved
        // year before any edit.
        assertEquals("1948", ((TextView) editor.findViewById(R.id.tv_year)).getText().toString());
        ((TextView) editor.findViewById(R.id.et_title)).setText("Our wedding");
        click(editor.findViewById(R.id.bn_save));
        // The editor closes only after the server has replied, so the store is checked after it
        // finishes.
        waitForFinish(editor);
        assertEquals("Our wedding", find("memorialPhotos", "id", "103").get("title").getAsString());
    }

    /** The settings menu's memory row opens the memory form; the text is added and shown on the timeline. */
    @Test
    public void addsMemoryLaneText() {
        NewMemoryActivity memorial = openMemorial(0, "Moving to Hong Kong");
        // On tab 0 the settings button has its own id; other tabs use `bn_setting`, as the base
        // `settings` helper also chooses.
        click(tabView(memorial, 0).findViewById(R.id.bn_memory_setting));
        PageSettingActivity settings = start(PageSettingActivity.class, shadowOf(memorial).getNextStartedActivity());
        ListView menu = settings.findViewById(R.id.lst_member_page_settings);
        // The settings menu has six rows; positions 1, 2 and 5 are the ones used in this file.
        assertEquals(6, menu.getAdapter().getCount());
        // Position 2 opens the memory form; the view argument is null because only the position
        // and id matter to the click.
        menu.performItemClick(null, 2, 2);
        AncestorLifeActivity form = start(AncestorLifeActivity.class, shadowOf(settings).getNextStartedActivity());
        ((TextView) form.findViewById(R.id.et_subject)).setText("Retirement");
        ((TextView) form.findViewById(R.id.et_year)).setText("1985");
        ((TextView) form.findViewById(R.id.et_content)).setText("He closed the tea shop.");
        click(form.findViewById(R.id.bn_save));
        waitForFinish(form);
        // `page` is the controller of the memorial page opened above; pausing and resuming it
        // stands in for returning from the closed form, which makes the timeline reload.
        back(page);
        // The new entry appears only after that reload, so the test polls for its subject.
        waitFor(() -> findText(tabView(memorial, 0), "Retirement") != null);
        assertEquals("1985", find("memorialTexts", "title", "Retirement").get("year").getAsString());
    }

    /** A memory saved with a year and no month opens from its edit button and saves. */
    @Test
    public void editsMemoryWithYearOnly() {
        NewMemoryActivity memorial = openMemorial(0, "Village school");
        // The row with view id 10102 is the stored memory that has a year and no month; its edit
        // icon opens the form.
        click(tabView(memorial, 0).findViewById(10102).findViewById(R.id.memory_txt_item_edit));
        AncestorLifeActivity form = start(AncestorLifeActivity.class, shadowOf(memorial).getNextStartedActivity());
        // The form opens with the year alone, which shows that a missing month does not stop it
        // from loading.
        assertEquals("1960", ((TextView) form.findViewById(R.id.et_year)).getText().toString());
        ((TextView) form.findViewById(R.id.et_subject)).setText("Village school days");
        click(form.findViewById(R.id.bn_save));
        waitForFinish(form);
        assertEquals("Village school days", find("memorialTexts", "id", "102").get("title").getAsString());
    }

    /** A memory needs a subject, a year and its content before anything is sent. */
    @Test
    public void memoryNeedsSubjectYearAndContent() {
        // Started directly with only an ancestor id, the form skips the page and its settings
        // because only its own checks are tested.
        AncestorLifeActivity form = start(AncestorLifeActivity.class, intent(AncestorLifeActivity.class).putExtra("ancestorId", 1));
        ((TextView) form.findViewById(R.id.et_subject)).setText("Retirement");
        // Only the subject is filled, so the year and content are empty when saving.
        click(form.findViewById(R.id.bn_save));
        // The refusal is a toast asking for the starred fields, and the form stays open because
        // nothing was sent.
        assertEquals(form.getString(R.string.account_pls_input_star_column), toast());
        assertFalse(form.isFinishing());
    }

    /** The display settings send the name choice to the server. */
    @Test
    public void savesDisplaySetting() {
        // The helper opens tab 0 and its settings menu in one step.
        PageSettingActivity settings = settings(0, "Moving to Hong Kong");
        ((ListView) settings.findViewById(R.id.lst_member_page_settings)).performItemClick(null, 5, 5);
        MemoryPageDisplaySettingActivity activity = start(MemoryPageDisplaySettingActivity.class, shadowOf(settings).getNextStartedActivity());
        click(activity.findViewById(R.id.chk_name));
        // The name setting is stored as a one-letter flag; after one click on the name checkbox it
        // becomes "N".
        waitFor(() -> "N".equals(find("ancestors", "id", "1").get("displayName").getAsString()));
    }

    /** The settings menu removes the page background after the confirmation. */
    @Test
    public void removesBackground() {
        PageSettingActivity settings = settings(0, "Moving to Hong Kong");
        ((ListView) settings.findViewById(R.id.lst_member_page_settings)).performItemClick(null, 1, 1);
        clickInDialog(settings.getString(R.string.general_ok));
        // Removing the background deletes the `memorialPage` key from the ancestor's `backgrounds`
        // object instead of blanking its value.
        waitFor(() -> !find("ancestors", "id", "1").getAsJsonObject("backgrounds").has("memorialPage"));
    }

    /** A plan member who is not its admin gets the family-admin alert instead of the settings. */
    @Test
    public void memberCannotOpenSettings() {
        // This runs after the base `@Before` logged in user 1, so it replaces the stored session
        // with that of user 2, a plan member.
        logIn(2);
        NewMemoryActivity activity = openMemorial(0, "Moving to Hong Kong");
        // For a member the delete icon of a timeline row is not shown.
        assertTrue(tabView(activity, 0).findViewById(10101).findViewById(R.id.memory_txt_item_del).isShown() == false);
        click(tabView(activity, 0).findViewById(R.id.bn_memory_setting));
        // No intent is recorded, so the settings screen was never started; a dialog opens instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.general_only_family_admin_has_permission)) != null);
    }

    /** When the plan has expired, even its admin gets the expiry message. */
    @Test
    public void expiredPlanShowsExpiry() {
        // Setting a past expiry on plan 11 in the store before the page loads makes the page treat
        // the plan as expired, even for its admin.
        find("memberships", "id", "11").addProperty("validUntil", "2020-01-01");
        NewMemoryActivity activity = openMemorial(0, "Moving to Hong Kong");
        click(tabView(activity, 0).findViewById(R.id.bn_memory_setting));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The expiry message takes the place of the permission message shown to members.
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.general_member_plan_expire)) != null);
    }
}
