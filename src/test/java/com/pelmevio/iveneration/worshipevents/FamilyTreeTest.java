/*
 * Drives the family-tree list, modify and detail screens against the fake server and checks both
 * what the screens show and what the server's store holds. Lists open from the home tile or for
 * one ancestor. The RecyclerView is laid out by hand so its rows exist as children that can be
 * read and tapped by title. Opening a tree always passes a rotate notice that must be dismissed
 * before the detail screen is started. Adding and renaming go through the modify page: pick a plan
 * or tree, type a name, save.
 */
package com.pelmevio.iveneration.worshipevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.FamilyTreeDetailActivity;
import com.pelmevio.iveneration.views.activities.FamilyTreeListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Family trees by plan, an ancestor's trees, the tree page, and adding, renaming and deleting trees. */
public class FamilyTreeTest extends WorshipEventsTestBase {

    /** My trees from the home tile (ancestorId -1), or an ancestor's trees. */
    private FamilyTreeListActivity open(int ancestorId) {
        // The intent is only used for the ancestor branch; the home-tile branch builds its own.
        Intent intent = new Intent().putExtra("ancestorId", ancestorId);
        return ancestorId < 0 ? tile("FamilyTreeList") : Robolectric.buildActivity(FamilyTreeListActivity.class, intent).setup().get();
    }

    /** The names the activity's tree list shows, once it has loaded again. */
    private static String shown(FamilyTreeListActivity activity) {
        StringBuilder out = new StringBuilder();
        RecyclerView list = activity.findViewById(R.id.fragment_family_tree_list_easyrecycler);
        // An empty string while the list or its adapter is missing lets waitFor callers keep
        // polling instead of failing on null.
        if (list == null || list.getAdapter() == null) return "";
        // Without a measure and layout pass the RecyclerView creates no child rows and
        // getChildCount stays 0; only rows that fit in the 1000×2000 bounds are read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Each title ends with ';' so contains checks match whole names in order, for example
        // "Chen Clan;" but not "Chen Clan Two".
        for (int i = 0; i < list.getChildCount(); i++) out.append(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText()).append(';');
        return out.toString();
    }

    private static RecyclerView list(FamilyTreeListActivity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Layout only happens after the adapter has items; laying out earlier would yield no
        // children to tap.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Clicks the row that shows the text. */
    private static void tap(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((android.widget.TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        // Only laid-out children are searched, so a row outside the bounds also ends here.
        throw new AssertionError("no row " + text);
    }

    /** Closes the phone's rotate notice, after which the tree page opens. */
    private static void rotate() {
        // The notice is the first AlertDialog shown; dismissing it and idling lets the list screen
        // start the detail screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ShadowDialog.getLatestDialog().dismiss();
        idle(10);
    }

    @Test
    public void listsMyTreesByPlanAndOpensOne() {
        FamilyTreeListActivity activity = open(-1);
        RecyclerView list = list(activity, R.id.fragment_family_tree_list_easyrecycler);
        // two plan headers and the three trees under them
        assertEquals(5, list.getAdapter().getItemCount());
        tap(list, "Mother's Side");
        rotate();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // "Mother's Side" is tree 2 in the seeded store, the same record the deletion test
        // removes.
        assertEquals("2", detail.getStringExtra("familyTreeId"));
    }

    @Test
    public void anAncestorInTwoTreesGetsTheListAndInOneTreeOpensIt() {
        assertEquals(2, list(open(2), R.id.fragment_family_tree_list_easyrecycler).getAdapter().getItemCount());
        FamilyTreeListActivity one = open(1);
        rotate();
        // With a single tree the list opens it at once, passing the id with "&headId=1" appended,
        // and the list screen finishes.
        assertEquals("1&headId=1", shadowOf(one).getNextStartedActivity().getStringExtra("familyTreeId"));
        assertTrue(one.isFinishing());
    }

    @Test
    public void anAncestorInNoTreeSeesTheEmptyLine() {
        FamilyTreeListActivity activity = open(3);
        View empty = activity.findViewById(R.id.fragment_family_tree_list_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void treePageIsOpenedForTheSignedInUser() {
        Intent intent = new Intent().putExtra("familyTreeId", "1").putExtra("familyTreeName", "Chen Family");
        FamilyTreeDetailActivity activity = Robolectric.buildActivity(FamilyTreeDetailActivity.class, intent).setup().get();
        String url = shadowOf((WebView) activity.findViewById(R.id.fragment_family_tree_detail_webview)).getLastLoadedUrl();
        // Only the prefix is compared because the access token value follows it; userId=1 is the
        // user signed in by the base class.
        assertTrue(url, url.startsWith(server.baseUrl() + "/index.php/familyTreeMobile/treeNew?familyTreeId=1&userId=1&accessToken="));
    }

    /** Opens the name page of a plan (adding) or a tree (renaming), as the list's buttons lead there. */
    private FamilyTreeListActivity modify(boolean add, String row) {
        FamilyTreeListActivity activity = open(-1);
        list(activity, R.id.fragment_family_tree_list_easyrecycler);
        // Add leads to a list of plans, edit to a list of trees; the row tapped next is a plan
        // name or a tree name accordingly.
        activity.findViewById(add ? R.id.fragment_family_tree_list_add_familytree : R.id.fragment_family_tree_list_edit_familytree).performClick();
        idle(10);
        tap(list(activity, R.id.fragment_family_tree_modify_list_easyrecycler), row);
        idle(200);
        return activity;
    }

    private static void save(FamilyTreeListActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.fragment_family_tree_modify_edit)).setText(name);
        activity.findViewById(R.id.fragment_family_tree_modify_save).performClick();
    }

    @Test
    public void twoTreesAreAddedEachOpensAndBothAreListed() {
        // Each round reopens the list through modify, so both trees are added to "Family Plan" one
        // after the other.
        for (String name : new String[]{"Grandfather's Line", "Grandmother's Line"}) {
            FamilyTreeListActivity activity = modify(true, "Family Plan");
            save(activity, name);
            rotate();
            String id = shadowOf(activity).getNextStartedActivity().getStringExtra("familyTreeId");
            assertEquals(name, stored("familyTrees", id).get("name").getAsString());
        }
        FamilyTreeListActivity list = open(-1);
        // The new trees are expected after "Mother's Side", in the order they were added.
        waitFor(() -> shown(list).contains("Mother's Side;Grandfather's Line;Grandmother's Line;"));
    }

    @Test
    public void onlyThePlansAdminMayAddAndANameIsNeeded() {
        FamilyTreeListActivity activity = modify(true, "Li Family Plan");
        // For a plan the user does not administer no name page opens; a dialog is shown instead
        // and dismissed on the next line.
        assertTrue(activity.findViewById(R.id.fragment_family_tree_modify_edit) == null);
        ShadowDialog.getLatestDialog().dismiss();
        activity = modify(true, "Family Plan");
        save(activity, "");
        assertEquals(activity.getString(R.string.family_tree_pls_enter_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFullPlanTakesNoMoreTrees() {
        // Lowering the plan's cap to 2 makes the server refuse one more tree.
        stored("familyTreeMemberships", "1").addProperty("familyTreeMax", 2);
        FamilyTreeListActivity activity = modify(true, "Family Plan");
        save(activity, "One Too Many");
        // The save button being enabled again with the latest dialog closed marks the refused
        // request as finished.
        waitFor(() -> activity.findViewById(R.id.fragment_family_tree_modify_save).isEnabled() && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.store().find("familyTrees", "name", "One Too Many"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void renamingATreeStoresTheName() {
        FamilyTreeListActivity activity = modify(false, "Chen Family");
        // The name page opens filled with the tree's current name.
        assertEquals("Chen Family", ((EditText) activity.findViewById(R.id.fragment_family_tree_modify_edit)).getText().toString());
        save(activity, "Chen Clan");
        waitFor(() -> shown(activity).contains("Chen Clan;") && !shown(activity).contains("Chen Family"));
        assertEquals("Chen Clan", stored("familyTrees", "1").get("name").getAsString());
    }

    @Test
    public void deletingATreeAfterConfirming() {
        FamilyTreeListActivity activity = modify(false, "Mother's Side");
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the list is shown again, without the tree
        waitFor(() -> shown(activity).contains("Chen Family;") && !shown(activity).contains("Mother's Side"));
        // Tree 2 is "Mother's Side", so the store no longer holds it after the confirmed deletion.
        assertNull(stored("familyTrees", "2"));
    }
}
