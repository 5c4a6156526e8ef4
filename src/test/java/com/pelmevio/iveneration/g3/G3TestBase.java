package com.pelmevio.iveneration.g3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelmevio.iveneration.AppTestBase;
import com.pelmevio.iveneration.R;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Screens are started by name with the extras their callers put, and their static lists are read
 * by name, as the app's own GlobalFunction.reflectStaticMethod does.
 */
abstract class G3TestBase extends AppTestBase {
    static final String SCREENS = "com.pelmevio.iveneration.views.activities.";

    /**
     * The hall's cart is static, as is Robolectric's sandbox between tests; so is ButterKnife's
     * click switch, which an earlier test may leave off (its re-enabling runnable dropped with
     * that test's looper). The burner's sound is declared.
     */
    @Before
    public void prepareDevice() throws ReflectiveOperationException {
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        ((List<?>) call(null, "AncestorSoulsActivity", "getShoppingItemList")).clear();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.pelmevio.iveneration/" + R.raw.worship_burnt),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Signs the seeded user 1 in on the device, with the given points on the server. */
    static void signIn(int points) {
        JsonObject user = server.store().find("users", "userId", "1");
        server.store().object("points").addProperty("1", points);
        Prefs.putInt("user_id", 1);
        Prefs.putString("user_token", user.get("token").getAsString());
        Prefs.putBoolean("login_status", true);
    }

    static int points() {
        return server.store().object("points").get("1").getAsInt();
    }

    /** Puts an offering of the catalogue on an altar, bought a minute ago. */
    static void offer(String place, String placeId, String oblationId) {
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(server.store().nextId("altarPurchase")));
        p.addProperty("place", place);
        p.addProperty("placeId", placeId);
        p.addProperty("oblationId", oblationId);
        p.addProperty("userId", "1");
        p.addProperty("username", "Tester");
        p.addProperty("time", System.currentTimeMillis() - 60000);
        server.store().list("altarPurchases").add(p);
    }

    static Intent intent(String screen) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), SCREENS + screen);
    }

    /** Starts a screen; its window is shown and its options menu built before it resumes and calls the server. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.resume().postResume().get();
    }

    /** Opens the ancestral hall of ancestor 1 as the memorial pages do, and waits for its first reply. */
    static Activity openHall() throws Exception {
        Activity hall = start(intent("AncestorSoulsActivity").putExtra("ancestorId", 1).putExtra("EXTRA_PLAN_NAME", "basic"));
        TextView name = hall.findViewById(R.id.activity_ancestor_souls_head_name);
        waitFor(() -> name.getText().length() > 0);
        return hall;
    }

    /** A method without arguments, by name (static when target is null), as the app's reflection calls it. */
    @SuppressWarnings("unchecked")
    static <T> T call(Object target, String screen, String method) {
        try {
            return (T) Class.forName(SCREENS + screen).getMethod(method).invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
