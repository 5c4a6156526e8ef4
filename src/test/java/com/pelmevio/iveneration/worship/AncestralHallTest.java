package com.pelmevio.iveneration.worship;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsOblation;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class AncestralHallTest extends WorshipTestBase {

    /** The hall, opened from the memorial page's functions, shows the ancestor and the offerings on the altar. */
    @Test
    public void hallShowsAncestorAndAltar() throws Exception {
        signIn(100);
        offer("ancestor", "1", "201");
        Activity hall = openHall();
        assertEquals("Chan Tai Man", ((TextView) hall.findViewById(R.id.activity_ancestor_souls_head_name)).getText().toString());
        assertEquals("1920 - 1999", ((TextView) hall.findViewById(R.id.activity_ancestor_souls_head_time)).getText().toString());
        List<SoulsOblation> altar = call(null, "AncestorSoulsActivity", "getAltarOfferings");
        assertEquals(1, altar.size());
        assertEquals("Apples", altar.get(0).getNameEn());
    }

    /** An ancestor added in My ancestors' form gets its hall, with its own dates, and the hall takes an offering paid there. */
    @Test
    public void newAncestorsHallTakesAnOffering() throws Exception {
        signIn(100);
        Activity form = start(intent("AncestorActivity").putExtra("type", 1).putExtra("membershipId", 11));
        ((TextView) form.findViewById(R.id.et_name)).setText("Chan Siu Ming");
        ((TextView) form.findViewById(R.id.et_birthdate)).setText("1930-07-07");
        ((TextView) form.findViewById(R.id.et_deaddate)).setText("2001-02-03");
        form.findViewById(R.id.bn_save).performClick();
        waitFor(form::isFinishing);
        String id = server.store().find("ancestors", "name", "Chan Siu Ming").get("id").getAsString();
        Activity hall = openHall(Integer.parseInt(id), "Chan Siu Ming");
        assertEquals("1930 - 2001", ((TextView) hall.findViewById(R.id.activity_ancestor_souls_head_time)).getText().toString());
        assertEquals("Born 1930 6th month 12 (lunar) - Died 2001 1st month 11 (lunar)",
                ((TextView) hall.findViewById(R.id.activity_ancestor_souls_head_time_lunar)).getText().toString());
        payTwoApples(hall, HALL, R.id.menu_item_one);
        assertEquals(84, points());
        assertEquals(id, server.store().list("altarPurchases").get(0).getAsJsonObject().get("placeId").getAsString());
    }

    /** The settings save the chosen background and display switches for the owner. */
    @Test
    public void settingsSaveBackgroundAndDisplay() throws Exception {
        signIn(100);
        Activity hall = openHall();
        waitFor(() -> settingsItem(hall).isVisible());
        shadowOf(hall).clickMenuItem(R.id.menu_item_two);
        Activity settings = rotateTo(hall);
        waitFor(() -> call(settings, "AncestorSoulsSettingActivity", "getReligionBg") != null);
        settings.onWindowFocusChanged(true);
        waitFor(() -> ((GridView) settings.findViewById(R.id.fragment_souls_setting_style_grid)).getAdapter() != null);
        GridView grid = settings.findViewById(R.id.fragment_souls_setting_style_grid);
        grid.performItemClick(null, 1, 1);
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putBoolean("SOULS_SHOW_TIME_LUNAR", false).commit();
        settings.findViewById(R.id.activity_souls_setting_style_confirm).performClick();
        waitFor(settings::isFinishing);
        JsonObject saved = server.store().find("ancestorWorships", "ancestorId", "1");
        assertEquals("12", saved.get("backgroundId").getAsString());
        assertEquals("N", saved.get("displayTimeLunar").getAsString());
    }

    /** The record screen lists what was offered at the hall, newest first. */
    @Test
    public void recordsListTheHallsHistory() throws Exception {
        signIn(100);
        offer("ancestor", "1", "201");
        offer("ancestor", "1", "202");
        Activity hall = openHall();
        function(hall, HALL, 0);
        Activity records = rotateTo(hall);
        ListView list = records.findViewById(R.id.activity_ancestor_worship_record_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Chrysanthemums", ((TextView) row.findViewById(R.id.worship_record_item_name)).getText().toString());
        assertEquals("Tester", ((TextView) row.findViewById(R.id.worship_record_item_user)).getText().toString());
    }

    /** For the family admin of the ancestor's plan, the hall's function dialog opens the DIY product list. */
    @Test
    public void diyRowOpensProductList() throws Exception {
        signIn(100);
        Activity hall = openHall();
        hall.findViewById(HALL).performClick();
        choose(((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().size() - 1);
        Intent products = shadowOf(hall).getNextStartedActivity();
        assertEquals(SCREENS + "BraveBotVIPListProductsActivity", products.getComponent().getClassName());
        assertEquals(1, products.getIntExtra("ancestorId", -1));
        assertEquals("Chan family", products.getStringExtra("EXTRA_PLAN_NAME"));
    }

    /** Only the owner of a hall gets its settings; the hall's 4-second poll follows a change of owner. */
    @Test
    public void settingsOnlyForTheOwner() throws Exception {
        signIn(100);
        Activity hall = openHall();
        nextPoll();
        waitFor(() -> settingsItem(hall).isVisible());
        server.store().find("ancestorWorships", "ancestorId", "1").addProperty("ownerId", "2");
        nextPoll();
        waitFor(() -> !settingsItem(hall).isVisible());
    }

    /** The hall's poll goes on after a reply the server refused (the session had expired for a while). */
    @Test
    public void thePollGoesOnAfterARefusedReply() throws Exception {
        signIn(100);
        Activity hall = openHall();
        nextPoll();
        waitFor(() -> settingsItem(hall).isVisible());
        JsonObject user = server.store().find("users", "userId", "1");
        String token = user.get("token").getAsString();
        user.addProperty("token", "renewed");
        nextPoll();
        // the refused reply is in before the session is renewed
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        user.addProperty("token", token);
        server.store().find("ancestorWorships", "ancestorId", "1").addProperty("ownerId", "2");
        nextPoll();
        waitFor(() -> !settingsItem(hall).isVisible());
    }

    /** The DIY product list opens without a crash when the server refuses it (the session has expired). */
    @Test
    public void productListOpensWhenRefused() throws Exception {
        signIn(100);
        server.store().find("users", "userId", "1").addProperty("token", "renewed");
        start(intent("BraveBotVIPListProductsActivity").putExtra("ancestorId", 1));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static MenuItem settingsItem(Activity hall) {
        return ((Toolbar) hall.findViewById(R.id.brave_boy_toolbar)).getMenu().findItem(R.id.menu_item_two);
    }
}
