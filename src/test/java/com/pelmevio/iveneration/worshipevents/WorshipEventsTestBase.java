package com.pelmevio.iveneration.worshipevents;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.pelmevio.iveneration.AppTestBase;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.MainActivity;
import com.pixplicity.easyprefs.library.Prefs;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import java.time.Duration;

/** Signs in the accounts seed's user 1 (user 2 invites and is invited) before each test. */
public abstract class WorshipEventsTestBase extends AppTestBase {

    @Before
    public void signIn() throws Exception {
        // ButterKnife's click debounce is a static flag re-set by a post to the main looper; a post
        // left queued when an earlier test ended is dropped, so the flag is set here.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        as(1);
    }

    /** Signs the seed's user in on the device. */
    static void as(int user) {
        Prefs.putBoolean("login_status", true);
        Prefs.putInt("user_id", user);
        Prefs.putString("user_token", server.store().find("users", "userId", "" + user).get("token").getAsString());
    }

    /** Starts the home screen, taps the server's tile of the view controller and opens the screen it started. */
    static <T extends Activity> T tile(String viewController) {
        Prefs.putString("show", "hide");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tiles = main.findViewById(R.id.mainMenuLayoutContainer);
        waitFor(() -> tiles.findViewWithTag(viewController) != null);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        tiles.findViewWithTag(viewController).performClick();
        return follow(main);
    }

    /** Opens the screen the activity started last, with its intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what the main looper has queued for the next while (e.g. delayed posts). */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The class name of the screen the activity started last, or null. */
    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Clicks the dialog's button that reads the text. */
    static void press(Dialog dialog, String text) {
        View button = find(dialog.getWindow().getDecorView(), text);
        if (button == null) throw new AssertionError("no button " + text);
        button.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static JsonObject stored(String list, String id) {
        return server.store().find(list, "id", id);
    }
}
