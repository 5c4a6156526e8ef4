package com.pelmevio.iveneration.accounts;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.google.gson.JsonObject;
import butterknife.internal.DebouncingOnClickListener;
import com.pelmevio.iveneration.start.StartTestBase;
import com.pixplicity.easyprefs.library.Prefs;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the account tests: typing, clicking, dialogs, toasts and a logged-in member. */
abstract class AccountsTestBase extends StartTestBase {

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the view; ButterKnife's debouncing (one tap per main-loop turn) is reset first. */
    static void click(Activity a, int id) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        a.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** Waits for a dialog showing a button with this text and taps it. */
    static void tapDialogButton(String text) {
        View[] button = new View[1];
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && (button[0] = find(d.getWindow().getDecorView(), text, Button.class)) != null;
        });
        button[0].performClick();
    }

    /** The shown text view of the activity with this text, or null. */
    static TextView find(Activity a, String text) {
        return (TextView) find(a.getWindow().getDecorView(), text, TextView.class);
    }

    private static View find(View v, String text, Class<? extends TextView> type) {
        if (type.isInstance(v) && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static JsonObject user(String field, String value) {
        return server.store().find("users", field, value);
    }

    /** Logs the seeded demo member in, as a login would leave the preferences. */
    static void logInDemo() {
        Prefs.putBoolean("login_status", true);
        Prefs.putInt("user_id", 1);
        Prefs.putString("user_token", user("userId", "1").get("token").getAsString());
    }

    /** The last SMS code the server sent to the number. */
    static String smsCode(String mobile) {
        String code = null;
        for (var e : server.store().list("smsCodes")) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) code = e.getAsJsonObject().get("code").getAsString();
        }
        return code;
    }
}
