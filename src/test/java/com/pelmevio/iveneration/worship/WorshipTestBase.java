package com.pelmevio.iveneration.worship;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.google.gson.JsonObject;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.start.StartTestBase;
import com.pelmevio.iveneration.views.activities.MainActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Screens are reached as the app reaches them (home tiles, memorial functions, dialog rows, menu
 * items), and their static lists are read by name, as the app's own GlobalFunction.reflectStaticMethod does.
 */
abstract class WorshipTestBase extends StartTestBase {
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

    /** Opens the ancestral hall of ancestor 1 from its memorial page's functions, and waits for its first reply. */
    static Activity openHall() throws Exception {
        return openHall(1, "Chan Tai Man");
    }

    /** Opens the ancestral hall of an ancestor of the Chan family plan from its memorial page's functions. */
    static Activity openHall(int ancestorId, String title) throws Exception {
        Activity page = start(intent("NewMemoryActivity").putExtra("ancestorId", ancestorId)
                .putExtra("setTitle", title).putExtra("EXTRA_PLAN_NAME", "Chan family"));
        waitFor(() -> page.findViewById(R.id.bn_select_function) != null);
        page.findViewById(R.id.bn_select_function).performClick();
        choose(1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Activity hall = rotateTo(page);
        TextView name = hall.findViewById(R.id.activity_ancestor_souls_head_name);
        waitFor(() -> name.getText().length() > 0);
        return hall;
    }

    /** Lets the 4-second poll of the screen shown run. */
    static void nextPoll() throws InterruptedException {
        Thread.sleep(4100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    static final int HALL = R.id.activity_ancestor_souls_function, TEMPLE = R.id.activity_public_worship_scene_function;

    /** Chooses a row of the function dialog that a scene's label opens. */
    static void function(Activity scene, int label, int row) {
        scene.findViewById(label).performClick();
        choose(row);
    }

    /** Opens the shop on the "Offerings" row of the scene's function dialog, then its fruit. */
    static GridView openFruit(Activity scene, int label) throws Exception {
        function(scene, label, 2);
        Activity shop = open(scene);
        GridView grid = shop.findViewById(R.id.fragment_oblation_shopping_items_grid);
        waitFor(() -> grid.getAdapter() != null);
        grid.getAdapter().getView(0, null, grid).performClick();
        return grid;
    }

    static void addTwoApples(Activity scene, int label) throws Exception {
        GridView grid = openFruit(scene, label);
        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.shopping_item_increase).performClick();
        row.findViewById(R.id.shopping_item_purchase).performClick();
    }

    /** Puts two apples in the scene's cart, opens the cart by its cart icon and pays. */
    static void payTwoApples(Activity scene, int label, int cartIcon) throws Exception {
        addTwoApples(scene, label);
        shadowOf(scene).clickMenuItem(cartIcon);
        Activity shop = open(scene);
        Dialog before = ShadowDialog.getLatestDialog();
        shop.findViewById(R.id.fragment_oblation_shopping_list_purchase).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    static String dialogTitle() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString();
    }

    /** Taps a tile of the home screen and opens the screen it starts. */
    static Activity fromTile(String tag) throws Exception {
        MainActivity main = home();
        ViewGroup tiles = main.findViewById(R.id.mainMenuLayoutContainer);
        waitFor(() -> tiles.findViewWithTag(tag) != null);
        tiles.findViewWithTag(tag).performClick();
        return open(main);
    }

    /** Chooses a row of the list dialog shown last (a single-choice row holds the radio button it checks). */
    static void choose(int which) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        FrameLayout row = new FrameLayout(dialog.getContext());
        RadioButton radio = new RadioButton(dialog.getContext());
        radio.setId(com.afollestad.materialdialogs.R.id.md_control);
        row.addView(radio);
        dialog.onItemSelected(dialog, row, which, "", false);
    }

    /** Waits for the rotate dialog, dismisses it and opens the screen the activity then starts. */
    static <T extends Activity> T rotateTo(Activity from) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content_rotate_alert_title) != null);
        ShadowDialog.getLatestDialog().dismiss();
        return open(from);
    }

    /** Opens the screen the activity started last. */
    static <T extends Activity> T open(Activity from) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        return start(shadowOf(from).getNextStartedActivity());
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
