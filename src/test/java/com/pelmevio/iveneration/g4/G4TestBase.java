package com.pelmevio.iveneration.g4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.pelmevio.iveneration.AppTestBase;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;

import java.time.Duration;

/** Signs in the accounts seed's user 1 (user 2 invites and is invited) before each test. */
public abstract class G4TestBase extends AppTestBase {

    @Before
    public void signIn() {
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

    static JsonObject stored(String list, String id) {
        return server.store().find(list, "id", id);
    }
}
