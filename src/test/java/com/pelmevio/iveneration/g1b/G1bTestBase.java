package com.pelmevio.iveneration.g1b;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.pelmevio.iveneration.AppTestBase;
import com.pixplicity.easyprefs.library.Prefs;

/** Helpers of the g1b tests: a logged-in user and the screen an activity started. */
public abstract class G1bTestBase extends AppTestBase {

    protected static void login(int userId, String token) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(userId));
        user.addProperty("token", token);
        server.store().list("users").add(user);
        signIn(userId, token);
    }

    /** Logs in as a user the store already has. */
    protected static void signIn(int userId, String token) {
        Prefs.putBoolean("login_status", true);
        Prefs.putInt("user_id", userId);
        Prefs.putString("user_token", token);
    }

    /** The class name of the activity the given one started last, or null. */
    protected static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    protected static String json(String list) {
        return server.store().list(list).toString();
    }

    protected static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
