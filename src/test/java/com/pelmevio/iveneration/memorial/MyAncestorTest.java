/*
 * Tests the My ancestors screen: listing ancestors grouped by plan, opening a memorial page, and
 * creating, editing and deleting ancestors, along with the checks for a full plan, missing fields
 * and a missing session. Most tests start from the base `ancestors` helper, which opens the screen
 * from the home tile and waits for the list to load. Create and edit forms are started from
 * captured intents and close after the server reply. The test then resumes the list screen's
 * controller so that it reloads before the rows or the store are checked. Two tests change the
 * store or the stored session before starting a screen, to reach the server's refusals.
 */
package com.pelmevio.iveneration.memorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.AncestorActivity;
import com.pelmevio.iveneration.views.activities.MyAncestorActivity;
import com.pelmevio.iveneration.views.activities.NewMemoryActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MyAncestorTest extends MemorialTestBase {

    /**
     * Waits until the ancestor list shows the text, since rows are filled only after the server's
     * reply.
     */
    private static RecyclerView loadedList(MyAncestorActivity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.rv_ancestor);
        waitFor(() -> findText(list, text) != null);
        return list;
    }

    /** The home tile opens My ancestors; each plan lists its ancestors, and a row opens the memorial page. */
    @Test
    public void listsAncestorsByPlanAndOpensMemorialPage() {
        MyAncestorActivity activity = ancestors().get();
        // The plan header shows a count pair; adding two ancestors later turns "(2/6)" into
        // "(4/6)", so the first number counts the plan's ancestors.
        RecyclerView list = loadedList(activity, "Chan family (2/6)");
        click(findText(list, "Chan Tai Man"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMemoryActivity.class.getName(), next.getComponent().getClassName());
        // The memorial page gets the ancestor's id and plan name as extras; -1 is the default and
        // shows a missing id.
        assertEquals(1, next.getIntExtra("ancestorId", -1));
        assertEquals("Chan family", next.getStringExtra("EXTRA_PLAN_NAME"));
    }

    /**
     * The create button lists the plans; the admin's plan opens the form; two ancestors added are listed, and the
     * memorial page of one shows the lunar dates of its birth and death.
     */
    @Test
    public void createsAncestorsInPlan() {
        // The controller, not just the activity, is kept so that `back` can pause and resume the
        // screen after each form closes.
        ActivityController<MyAncestorActivity> screen = ancestors();
        MyAncestorActivity list = screen.get();
        for (String name : new String[]{"Chan Siu Ming", "Chan Siu Wai"}) {
            // The create button shows a plan picker inside the same screen, which needs its own
            // load wait.
            click(list.findViewById(R.id.bn_create));
            RecyclerView plans = list.findViewById(R.id.rv_plan);
            waitFor(() -> findText(plans, "Chan family") != null);
            click(findText(plans, "Chan family"));
            // Choosing a plan starts the ancestor form.
            AncestorActivity activity = start(AncestorActivity.class, shadowOf(list).getNextStartedActivity());
            ((TextView) activity.findViewById(R.id.et_name)).setText(name);
            ((TextView) activity.findViewById(R.id.et_birthdate)).setText("1930-07-07");
            ((TextView) activity.findViewById(R.id.et_deaddate)).setText("2001-02-03");
            click(activity.findViewById(R.id.bn_save));
            waitForFinish(activity);
            // Resuming the list after each form makes it reload, so the second pass starts on
            // up-to-date data.
            back(screen);
        }
        RecyclerView rows = loadedList(list, "Chan family (4/6)");
        assertTrue(findText(rows, "Chan Siu Ming") != null && findText(rows, "Chan Siu Wai") != null);
        // The new ancestor is stored under plan 11, the plan the picker row stands for and that
        // the user administers.
        assertEquals("11", find("ancestors", "name", "Chan Siu Wai").get("membershipId").getAsString());
        click(findText(rows, "Chan Siu Ming"));
        NewMemoryActivity page = Robolectric.buildActivity(NewMemoryActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The page text shows the birth and death years together with lunar month and day values
        // worked out from the dates typed in; the whole string is matched at once.
        waitFor(() -> tabView(page, 0) != null && findText(tabView(page, 0), "(Born 1930 6th month 12 (lunar) - Died 2001 1st month 11 (lunar))") != null);
    }

    /** The edit list opens an ancestor of a plan the user administers; the new name is listed. */
    @Test
    public void editsAncestorChosenFromEditList() {
        ActivityController<MyAncestorActivity> screen = ancestors();
        MyAncestorActivity list = screen.get();
        // The edit button switches the list into a mode where a row opens the form with the
        // ancestor's data.
        click(list.findViewById(R.id.bn_edit));
        click(findText(loadedList(list, "Wong Mei Ling"), "Wong Mei Ling"));
        Intent next = shadowOf(list).getNextStartedActivity();
        // From the edit list the form is opened with `type` 2; creation with a plan id uses `type`
        // 1.
        assertEquals(2, next.getIntExtra("type", 0));
        AncestorActivity activity = start(AncestorActivity.class, next);
        // The form is filled from the stored ancestor, so the date of death is already shown.
        assertEquals("2010-01-20", ((TextView) activity.findViewById(R.id.et_deaddate)).getText().toString());
        ((TextView) activity.findViewById(R.id.et_name)).setText("Wong Mei Fong");
        click(activity.findViewById(R.id.bn_save));
        waitForFinish(activity);
        back(screen);
        // After the reload the list shows the new name, and the old name no longer appears
        // anywhere in it.
        assertNull(findText(loadedList(list, "Wong Mei Fong"), "Wong Mei Ling"));
        assertEquals("Wong Mei Fong", find("ancestors", "id", "2").get("name").getAsString());
    }

    /** The edit screen's delete action removes the ancestor after the confirmation; it is no longer listed. */
    @Test
    public void deletesAncestorAfterConfirmation() {
        ActivityController<MyAncestorActivity> screen = ancestors();
        MyAncestorActivity list = screen.get();
        click(list.findViewById(R.id.bn_edit));
        click(findText(loadedList(list, "Wong Mei Ling"), "Wong Mei Ling"));
        AncestorActivity activity = start(AncestorActivity.class, shadowOf(list).getNextStartedActivity());
        // Delete is a menu item of the form, not a button, so it is clicked through the activity's
        // shadow.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        // This dialog's button reads "confirm", not OK as in other delete dialogs.
        clickInDialog(activity.getString(R.string.general_confirm));
        waitForFinish(activity);
        back(screen);
        waitFor(() -> findText(list.findViewById(R.id.rv_ancestor), "Wong Mei Ling") == null);
        assertNull(find("ancestors", "id", "2"));
    }

    /** A plan with no room left refuses another ancestor; the screen stays open with the reason. */
    @Test
    public void fullPlanRefusesNewAncestor() {
        // Setting these two fields on plan 11's record makes the server count the plan as full
        // when the form saves.
        find("memberships", "id", "11").addProperty("extraAncestor", "0");
        find("memberships", "id", "11").addProperty("numberOfAncestor", "2");
        // The form is started directly for creation in plan 11, without the list.
        AncestorActivity activity = start(AncestorActivity.class, intent(AncestorActivity.class).putExtra("type", 1).putExtra("membershipId", 11));
        ((TextView) activity.findViewById(R.id.et_name)).setText("Chan Siu Ming");
        ((TextView) activity.findViewById(R.id.et_deaddate)).setText("2001-02-03");
        click(activity.findViewById(R.id.bn_save));
        // The message comes from the server reply, so the test waits for the toast instead of
        // reading it at once.
        waitFor(() -> "The plan has no room for another ancestor.".equals(toast()));
        assertFalse(activity.isFinishing());
        // The refused ancestor was never stored.
        assertNull(find("ancestors", "name", "Chan Siu Ming"));
    }

    /** The name and the date of death are required before anything is sent. */
    @Test
    public void ancestorNeedsNameAndDeathDate() {
        MyAncestorActivity list = ancestors().get();
        click(list.findViewById(R.id.bn_create));
        waitFor(() -> findText(list.findViewById(R.id.rv_plan), "Chan family") != null);
        click(findText(list.findViewById(R.id.rv_plan), "Chan family"));
        AncestorActivity activity = start(AncestorActivity.class, shadowOf(list).getNextStartedActivity());
        ((TextView) activity.findViewById(R.id.et_name)).setText("Chan Siu Ming");
        // Only the name is filled, so the date of death is empty and the form refuses to send.
        click(activity.findViewById(R.id.bn_save));
        assertEquals(activity.getString(R.string.account_pls_input_star_column), toast());
        assertFalse(activity.isFinishing());
    }

    /** Without a session token the server refuses the list, and its message is shown. */
    @Test
    public void listNeedsLogin() {
        // Clears the stored token after the base setup logged in, so the list request goes without
        // a valid session.
        Prefs.putString("user_token", "");
        start(MyAncestorActivity.class, intent(MyAncestorActivity.class));
        // The toast shows the server's own message, which is why the test only waits for the toast
        // and checks no view.
        waitFor(() -> "Please log in again.".equals(toast()));
    }
}
