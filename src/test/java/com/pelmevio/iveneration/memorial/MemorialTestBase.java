package com.pelmevio.iveneration.memorial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.MainActivity;
import com.pelmevio.iveneration.views.activities.MyAncestorActivity;
import com.pelmevio.iveneration.views.activities.NewMemoryActivity;
import com.pelmevio.iveneration.views.activities.PageSettingActivity;
import com.pelmevio.iveneration.AppTestBase;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The demo user (1, the admin of plan 11) is logged in; ancestor 1 has the seeded memorial page. */
public abstract class MemorialTestBase extends AppTestBase {

    /** FileProvider keeps the roots of the first test's files dir; each test has its own. */
    @Before
    public void logIn() throws ReflectiveOperationException {
        logIn(1);
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    static void logIn(int userId) {
        Prefs.putBoolean("login_status", true);
        Prefs.putInt("user_id", userId);
        Prefs.putString("user_token", "demo-token-" + userId);
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The first view under root whose text contains the text, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the button or list item with the text in the dialog shown last. */
    static void clickInDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = findText(dialog.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no '" + text + "' in the dialog");
        click(view);
    }

    /** Clicks the view, or the nearest parent that listens for clicks (a list row). */
    static void click(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The memorial page openMemorial opened last. */
    static ActivityController<NewMemoryActivity> page;

    /** My ancestors, opened from the home screen's "Ancestor" tile, once its list is loaded. */
    static ActivityController<MyAncestorActivity> ancestors() {
        Prefs.putString("show", "hide");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tiles = main.findViewById(R.id.mainMenuLayoutContainer);
        waitFor(() -> tiles.findViewWithTag("Ancestor") != null);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        tiles.findViewWithTag("Ancestor").performClick();
        ActivityController<MyAncestorActivity> screen = Robolectric.buildActivity(MyAncestorActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        waitFor(() -> findText(screen.get().findViewById(R.id.rv_ancestor), "Chan Tai Man") != null);
        return screen;
    }

    /** The screen comes back to the front, as when the one it started closes. */
    static void back(ActivityController<?> screen) {
        screen.pause().resume();
    }

    /** Ancestor 1's memorial page, opened from its row in My ancestors, on the given tab (0..6) once loaded. */
    static NewMemoryActivity openMemorial(int tab, String loaded) {
        MyAncestorActivity list = ancestors().get();
        click(findText(list.findViewById(R.id.rv_ancestor), "Chan Tai Man"));
        page = Robolectric.buildActivity(NewMemoryActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        NewMemoryActivity activity = page.get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // the other tabs' edit rights come with the memorial tab's reply
        waitFor(() -> tabView(activity, 0) != null && findText(tabView(activity, 0), "Chan Tai Man") != null);
        if (tab > 0) {
            idleFor(100);
            pager.setCurrentItem(tab, false);
        }
        waitFor(() -> tabView(activity, tab) != null && findText(tabView(activity, tab), loaded) != null);
        return activity;
    }

    /** The settings menu of a memorial page tab, opened by the tab's settings button. */
    static PageSettingActivity settings(int tab, String loaded) {
        NewMemoryActivity activity = openMemorial(tab, loaded);
        click(tabView(activity, tab).findViewById(tab == 0 ? R.id.bn_memory_setting : R.id.bn_setting));
        return start(PageSettingActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    static View tabView(NewMemoryActivity activity, int tab) {
        Fragment page = ((FragmentPagerItemAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getPage(tab);
        return page == null ? null : page.getView();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static JsonObject find(String list, String field, String value) {
        return server.store().find(list, field, value);
    }

    /** Waits for the activity to close after a server reply. */
    static void waitForFinish(Activity activity) {
        waitFor(activity::isFinishing);
    }
}
