package com.pelmevio.iveneration.membership;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelmevio.iveneration.AppTestBase;
import com.pixplicity.easyprefs.library.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens are named by their class names (under APP), not imported.
 */
abstract class MembershipTestBase extends AppTestBase {
    static final String APP = "com.pelmevio.iveneration.";

    /** Signs a user in, on the device and on the server (the accounts list). */
    static void signIn(String userId) {
        JsonObject user = server.store().find("users", "userId", userId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", userId);
            server.store().list("users").add(user);
        }
        user.addProperty("token", "tok" + userId);
        Prefs.putInt("user_id", Integer.parseInt(userId));
        Prefs.putString("user_token", "tok" + userId);
        Prefs.putBoolean("login_status", true);
    }

    static Intent intent(String screen) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), APP + screen);
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens member settings, taps a row and starts the screen it opens, as the app does. */
    static Activity fromSettings(int row) throws Exception {
        Activity settings = start(intent("views.activities.MemberShipActivity"));
        ListView rows = settings.findViewById(id("lst_member_settings"));
        rows.performItemClick(rows, row, row);
        return start(shadowOf(settings).getNextStartedActivity());
    }

    /** From my plans (settings row 0), taps a button of list row i and starts the screen it opens. */
    static Activity fromPlans(int i, int button) throws Exception {
        Activity plans = fromSettings(0);
        row(plans.findViewById(id("content_view")), i + 1, i).findViewById(button).performClick();
        return start(shadowOf(plans).getNextStartedActivity());
    }

    /** The short class name of the screen the activity started last, or null. */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName().replace(APP, "");
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Lays out a list's rows and gives row i once the list has at least n rows. */
    static View row(ListView list, int n, int i) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static JsonObject membership(String id) {
        return server.store().find("memberships", "id", id);
    }

    static int points(String userId) {
        return server.store().object("points").get(userId).getAsInt();
    }

    /** Clicks the button of a dialog that shows the given text. */
    static void clickDialogButton(Dialog dialog, String label) {
        View button = find(dialog.getWindow().getDecorView(), label);
        if (button == null) throw new AssertionError("no button " + label);
        button.performClick();
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString()) && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
