package com.pelmevio.iveneration.g3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsOblation;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Public temples (J7-J9) and celebrity memorials (J11-J13), which share their screens' shape. */
public class PublicWorshipTest extends G3TestBase {

    /** Opens the list screen as the home menu does and taps its first entry (list mode is the default). */
    private static Activity openFirst(String screen, int list, int webview, int count) throws Exception {
        Activity activity = start(intent(screen));
        waitFor(() -> activity.findViewById(list) != null && ((ListView) activity.findViewById(list)).getCount() > 0);
        ListView entries = activity.findViewById(list);
        assertEquals(count, entries.getCount());
        entries.performItemClick(null, 0, 0);
        waitFor(() -> activity.findViewById(webview) != null);
        return activity;
    }

    /** Chooses the first row of the introduction's function dialog, then confirms the rotate dialog. */
    private static Intent enter(Activity activity, int function) {
        activity.findViewById(function).performClick();
        MaterialDialog functions = (MaterialDialog) ShadowDialog.getLatestDialog();
        functions.onItemSelected(functions, new View(activity), 0, "", false);
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** J7: the temples are listed and one opens its introduction (a web page). */
    @Test
    public void templesListAndIntroduction() throws Exception {
        openFirst("PublicWorshipActivity", R.id.fragment_public_religion_list, R.id.fragment_public_religion_history_webview, 2);
    }

    /** J8: a signed-in user enters the temple's scene from its introduction. */
    @Test
    public void memberEntersTemple() throws Exception {
        signIn(100);
        Activity temples = openFirst("PublicWorshipActivity", R.id.fragment_public_religion_list, R.id.fragment_public_religion_history_webview, 2);
        Intent scene = enter(temples, R.id.fragment_public_religion_history_function);
        assertEquals(SCREENS + "PublicWorshipSceneActivity", scene.getComponent().getClassName());
        assertEquals(1, scene.getIntExtra("PublicGodId", -1));
    }

    /** J9: the temple's altar shows what was offered there. */
    @Test
    public void templeSceneShowsAltar() throws Exception {
        signIn(100);
        offer("public", "1", "202");
        start(intent("PublicWorshipSceneActivity").putExtra("PublicGodId", 1).putExtra("MemorialGuestModeEnabled", false));
        waitFor(() -> ((List<?>) call(null, "PublicWorshipSceneActivity", "getAltarOfferings")).size() == 1);
        List<SoulsOblation> altar = call(null, "PublicWorshipSceneActivity", "getAltarOfferings");
        assertEquals("Chrysanthemums", altar.get(0).getNameEn());
    }

    /** J10: with four offerings on the altar, the first incense is offered after its animation and paid with points. */
    @Test
    public void firstIncenseIsPaidAfterItsAnimation() throws Exception {
        signIn(100);
        for (String oblation : new String[]{"201", "202", "203", "204"}) offer("public", "2", oblation);
        Activity scene = start(intent("PublicWorshipSceneActivity").putExtra("PublicGodId", 2).putExtra("MemorialGuestModeEnabled", false));
        View incense = scene.findViewById(R.id.activity_public_worship_scene_incense_button);
        waitFor(() -> incense.getVisibility() == View.VISIBLE);
        incense.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> points() == 90);
        assertEquals(5, server.store().list("altarPurchases").size());
    }

    /** J11, J12: the memorials are listed, and a signed-in user enters one from its introduction. */
    @Test
    public void memberEntersCelebrityMemorial() throws Exception {
        signIn(100);
        Activity memorials = openFirst("CelebrityMemorialActivity", R.id.fragment_celebrity_religion_list, R.id.fragment_celebrity_religion_history_webview, 1);
        Intent scene = enter(memorials, R.id.fragment_celebrity_religion_history_function);
        assertEquals(SCREENS + "CelebrityMemorialSceneActivity", scene.getComponent().getClassName());
        assertEquals(1, scene.getIntExtra("CelebrityMemorialGodId", -1));
    }

    /** J13: the memorial's altar shows what was offered there. */
    @Test
    public void memorialSceneShowsAltar() throws Exception {
        signIn(100);
        offer("celebrity", "1", "203");
        Activity scene = start(intent("CelebrityMemorialSceneActivity").putExtra("CelebrityMemorialGodId", 1).putExtra("MemorialGuestModeEnabled", false));
        waitFor(() -> ((List<?>) call(null, "CelebrityMemorialSceneActivity", "getAltarOfferings")).size() == 1);
        assertNotNull(scene.findViewById(R.id.activity_celebrity_memorial_scene_alter_parent));
        List<SoulsOblation> altar = call(null, "CelebrityMemorialSceneActivity", "getAltarOfferings");
        assertEquals("Tea", altar.get(0).getNameEn());
    }
}
