package com.pelmevio.iveneration.g2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.AncestorActivity;
import com.pelmevio.iveneration.views.activities.MainActivity;
import com.pelmevio.iveneration.views.activities.MyAncestorActivity;
import com.pelmevio.iveneration.views.activities.NewMemoryActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyAncestorTest extends G2TestBase {

    private static RecyclerView loadedList(MyAncestorActivity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.rv_ancestor);
        waitFor(() -> findText(list, text) != null);
        return list;
    }

    /** J1: the home tile opens My ancestors; each plan lists its ancestors, and a row opens the memorial page. */
    @Test
    public void listsAncestorsByPlanAndOpensMemorialPage() {
        Prefs.putString("show", "hide");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tiles = main.findViewById(R.id.mainMenuLayoutContainer);
        waitFor(() -> tiles.findViewWithTag("Ancestor") != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start chain opened
        }
        tiles.findViewWithTag("Ancestor").performClick();
        MyAncestorActivity activity = start(MyAncestorActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = loadedList(activity, "Chan family (2/6)");
        click(findText(list, "Chan Tai Man"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMemoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("ancestorId", -1));
        assertEquals("Chan family", next.getStringExtra("EXTRA_PLAN_NAME"));
    }

    /** J2: the create button lists the plans; the admin's plan opens the form, which adds the ancestor. */
    @Test
    public void createsAncestorInPlan() {
        MyAncestorActivity list = start(MyAncestorActivity.class, intent(MyAncestorActivity.class));
        loadedList(list, "Chan family (2/6)");
        click(list.findViewById(R.id.bn_create));
        RecyclerView plans = list.findViewById(R.id.rv_plan);
        waitFor(() -> findText(plans, "Chan family") != null);
        click(findText(plans, "Chan family"));
        AncestorActivity activity = start(AncestorActivity.class, shadowOf(list).getNextStartedActivity());
        ((TextView) activity.findViewById(R.id.et_name)).setText("Chan Siu Ming");
        ((TextView) activity.findViewById(R.id.et_deaddate)).setText("2001-02-03");
        click(activity.findViewById(R.id.bn_save));
        waitForFinish(activity);
        JsonObject saved = find("ancestors", "name", "Chan Siu Ming");
        assertEquals("11", saved.get("membershipId").getAsString());
        assertEquals("2001-02-03", saved.get("deathDate").getAsString());
    }

    /** J3: the edit list opens an ancestor of a plan the user administers, and the change is saved. */
    @Test
    public void editsAncestorChosenFromEditList() {
        MyAncestorActivity list = start(MyAncestorActivity.class, intent(MyAncestorActivity.class));
        loadedList(list, "Chan family (2/6)");
        click(list.findViewById(R.id.bn_edit));
        click(findText(loadedList(list, "Wong Mei Ling"), "Wong Mei Ling"));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("type", 0));
        AncestorActivity activity = start(AncestorActivity.class, next);
        assertEquals("2010-01-20", ((TextView) activity.findViewById(R.id.et_deaddate)).getText().toString());
        ((TextView) activity.findViewById(R.id.et_career)).setText("Seamstress");
        click(activity.findViewById(R.id.bn_save));
        waitForFinish(activity);
        assertEquals("Seamstress", find("ancestors", "id", "2").get("occupation").getAsString());
    }

    /** J4: the edit screen's delete action removes the ancestor after the confirmation. */
    @Test
    public void deletesAncestorAfterConfirmation() {
        Intent intent = intent(AncestorActivity.class).putExtra("type", 2);
        MyAncestorActivity list = start(MyAncestorActivity.class, intent(MyAncestorActivity.class));
        loadedList(list, "Chan family (2/6)");
        click(list.findViewById(R.id.bn_edit));
        click(findText(loadedList(list, "Wong Mei Ling"), "Wong Mei Ling"));
        AncestorActivity activity = start(AncestorActivity.class, shadowOf(list).getNextStartedActivity());
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        clickInDialog(activity.getString(R.string.general_confirm));
        waitForFinish(activity);
        assertNull(find("ancestors", "id", "2"));
    }

    /** A plan with no room left refuses another ancestor; the screen stays open with the reason. */
    @Test
    public void fullPlanRefusesNewAncestor() {
        find("memberships", "id", "11").addProperty("extraAncestor", "0");
        find("memberships", "id", "11").addProperty("numberOfAncestor", "2");
        AncestorActivity activity = start(AncestorActivity.class, intent(AncestorActivity.class).putExtra("type", 1).putExtra("membershipId", 11));
        ((TextView) activity.findViewById(R.id.et_name)).setText("Chan Siu Ming");
        ((TextView) activity.findViewById(R.id.et_deaddate)).setText("2001-02-03");
        click(activity.findViewById(R.id.bn_save));
        waitFor(() -> "The plan has no room for another ancestor.".equals(toast()));
        assertFalse(activity.isFinishing());
        assertNull(find("ancestors", "name", "Chan Siu Ming"));
    }

    /** The name and the date of death are required before anything is sent. */
    @Test
    public void ancestorNeedsNameAndDeathDate() {
        AncestorActivity activity = start(AncestorActivity.class, intent(AncestorActivity.class).putExtra("type", 1).putExtra("membershipId", 11));
        ((TextView) activity.findViewById(R.id.et_name)).setText("Chan Siu Ming");
        click(activity.findViewById(R.id.bn_save));
        assertEquals(activity.getString(R.string.account_pls_input_star_column), toast());
        assertFalse(activity.isFinishing());
    }

    /** Without a session token the server refuses the list, and its message is shown. */
    @Test
    public void listNeedsLogin() {
        Prefs.putString("user_token", "");
        start(MyAncestorActivity.class, intent(MyAncestorActivity.class));
        waitFor(() -> "Please log in again.".equals(toast()));
    }
}
