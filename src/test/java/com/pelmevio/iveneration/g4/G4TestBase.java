package com.pelmevio.iveneration.g4;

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
import com.pixplicity.easyprefs.library.Prefs;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;

import java.lang.reflect.Field;

import java.time.Duration;

/** Signs in the accounts seed's user 1 (user 2 invites and is invited) before each test. */
public abstract class G4TestBase extends AppTestBase {

    @Before
    public void signIn() throws Exception {
        // ButterKnife's click debounce is a static flag re-set by a post to the main looper; a post
        // left queued when an earlier test ended is dropped, so the flag is set here.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Prefs.putInt("user_id", 1);
        Prefs.putString("user_token", server.store().find("users", "userId", "1").get("token").getAsString());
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
