package com.pelmevio.iveneration.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.pelmevio.iveneration.AppTestBase;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.MainActivity;
import com.pixplicity.easyprefs.library.Prefs;

/** Helpers of the start tests: a logged-in user and the screen an activity started. */
public abstract class StartTestBase extends AppTestBase {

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

    /** Starts the home screen as a later run does (tutorial already seen), with nothing started yet. */
    protected static MainActivity home() {
        Prefs.putString("show", "hide");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /** Taps a view of the home screen (header button or tile) and opens the screen it started. */
    protected static <T extends Activity> T fromHome(int id) {
        MainActivity main = home();
        main.getSupportFragmentManager().findFragmentByTag("mainFragment").getView().findViewById(id).performClick();
        return follow(main);
    }

    /** Opens a row of the member settings, reached by the home screen's settings button (logged in). */
    protected static <T extends Activity> T settingsRow(int row) {
        Activity settings = fromHome(R.id.buttonSettings);
        ListView rows = settings.findViewById(R.id.lst_member_settings);
        rows.performItemClick(rows, row, row);
        return follow(settings);
    }

    /** Opens, as the system would, the next screen the activity started (a permission request skipped). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) {
        waitFor(() -> true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static String json(String list) {
        return server.store().list(list).toString();
    }

    protected static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
