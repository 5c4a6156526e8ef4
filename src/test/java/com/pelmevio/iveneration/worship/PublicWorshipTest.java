package com.pelmevio.iveneration.worship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsOblation;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

/** Public temples and celebrity memorials, reached from their home tiles. */
public class PublicWorshipTest extends WorshipTestBase {

    /** Taps the home tile, then the list's entry at the position (list mode is the default), and waits for its introduction. */
    private static Activity introduction(String tile, int list, int webview, int position) throws Exception {
        Activity activity = fromTile(tile);
        loaded(activity, list).performItemClick(null, position, position);
        waitFor(() -> activity.findViewById(webview) != null);
        return activity;
    }

    private static ListView loaded(Activity activity, int list) {
        waitFor(() -> activity.findViewById(list) != null && ((ListView) activity.findViewById(list)).getCount() > 0);
        return activity.findViewById(list);
    }

    /** Enters the scene by the first row of the introduction's function dialog (as a member, or a guest when signed out). */
    private static Activity enter(Activity introduction, int function) throws Exception {
        function(introduction, function, 0);
        return rotateTo(introduction);
    }

    private static Activity temple(int position) throws Exception {
        return enter(introduction("Publicworship", R.id.fragment_public_religion_list,
                R.id.fragment_public_religion_history_webview, position), R.id.fragment_public_religion_history_function);
    }

    private static Activity memorial() throws Exception {
        return enter(introduction("CelebrityMemorial", R.id.fragment_celebrity_religion_list,
                R.id.fragment_celebrity_religion_history_webview, 0), R.id.fragment_celebrity_religion_history_function);
    }

    /** The altar of the scene once its own reply has replaced the list the screens share (before). */
    private static List<SoulsOblation> altar(String scene, List<?> before) {
        waitFor(() -> call(null, scene, "getAltarOfferings") != before);
        return call(null, scene, "getAltarOfferings");
    }

    private static List<?> altar(String scene) {
        return call(null, scene, "getAltarOfferings");
    }

    /** The temples are listed and one opens its introduction (a web page). */
    @Test
    public void templesListAndIntroduction() throws Exception {
        Activity temples = fromTile("Publicworship");
        ListView list = loaded(temples, R.id.fragment_public_religion_list);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        waitFor(() -> temples.findViewById(R.id.fragment_public_religion_history_webview) != null);
    }

    /** Signed out, a visitor enters a temple as a guest of a session the server issues. */
    @Test
    public void guestEntersTemple() throws Exception {
        offer("public", "1", "202");
        List<?> before = altar("PublicWorshipSceneActivity");
        Activity scene = temple(0);
        assertTrue(scene.getIntent().getBooleanExtra("MemorialGuestModeEnabled", false));
        assertEquals(server.store().list("guests").get(0).getAsJsonObject().get("sessionID").getAsString(),
                Prefs.getString("GUEST_MODE_SESSION_ID", ""));
        assertEquals("Chrysanthemums", altar("PublicWorshipSceneActivity", before).get(0).getNameEn());
    }

    /** A member buys two apples at a temple; the next visitor, a guest, sees them on its altar. */
    @Test
    public void offeringsSeenByNextVisitor() throws Exception {
        signIn(100);
        Activity scene = temple(0);
        assertFalse(scene.getIntent().getBooleanExtra("MemorialGuestModeEnabled", true));
        payTwoApples(scene, TEMPLE, R.id.action_delete);
        assertEquals("Purchase success (Point remained) : 84", dialogTitle());
        Prefs.putBoolean("login_status", false);
        List<?> before = altar("PublicWorshipSceneActivity");
        Activity next = temple(0);
        assertTrue(next.getIntent().getBooleanExtra("MemorialGuestModeEnabled", false));
        List<SoulsOblation> altar = altar("PublicWorshipSceneActivity", before);
        assertEquals(2, altar.size());
        assertEquals("Apples", altar.get(1).getNameEn());
    }

    /** With four offerings on the altar, the first incense is offered after its animation and paid with points; the next visit offers it no more. */
    @Test
    public void firstIncenseOfferedOnce() throws Exception {
        signIn(100);
        for (String oblation : new String[]{"201", "202", "203", "204"}) offer("public", "2", oblation);
        Activity scene = temple(1);
        View incense = scene.findViewById(R.id.activity_public_worship_scene_incense_button);
        waitFor(() -> incense.getVisibility() == View.VISIBLE);
        incense.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> points() == 90);
        Activity again = temple(1);
        View culture = again.findViewById(R.id.activity_public_worship_scene_incense_culture);
        waitFor(() -> culture.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.activity_public_worship_scene_incense_button).getVisibility());
        assertEquals(90, points());
        assertEquals(5, server.store().list("altarPurchases").size());
    }

    /** The memorials are listed, and a signed-in member enters one from its introduction. */
    @Test
    public void memberEntersCelebrityMemorial() throws Exception {
        signIn(100);
        List<?> before = altar("CelebrityMemorialSceneActivity");
        Activity scene = memorial();
        assertEquals(1, scene.getIntent().getIntExtra("CelebrityMemorialGodId", -1));
        assertFalse(scene.getIntent().getBooleanExtra("MemorialGuestModeEnabled", true));
        altar("CelebrityMemorialSceneActivity", before);
    }

    /** A guest enters the memorial and sees what a member offered there. */
    @Test
    public void guestSeesMemorialAltar() throws Exception {
        offer("celebrity", "1", "203");
        List<?> before = altar("CelebrityMemorialSceneActivity");
        Activity scene = memorial();
        assertTrue(scene.getIntent().getBooleanExtra("MemorialGuestModeEnabled", false));
        assertEquals("Tea", altar("CelebrityMemorialSceneActivity", before).get(0).getNameEn());
    }
}
