/*
 * Tests the precepts tab (index 4) and the last words tab (index 5) of the memorial page: reading,
 * writing, editing and deleting precepts, editing last words, and the share action. Precepts are
 * shown and edited in WebViews, so the tests read what Robolectric's WebView shadow recorded
 * instead of any rendered text. Saving in the precept editor goes through the JavaScript bridge,
 * which the `save` helper calls on another thread as the page's script would. Editing and deleting
 * go through a managed list started from the tab's settings menu. As in the other files, each
 * result is confirmed in the server store after the screen closes.
 */
package com.pelmevio.iveneration.memorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.CollectionActivity;
import com.pelmevio.iveneration.views.activities.CollectionEditActivity;
import com.pelmevio.iveneration.views.activities.LastWordEditActivity;
import com.pelmevio.iveneration.views.activities.NewMemoryActivity;
import com.pelmevio.iveneration.views.activities.PageSettingActivity;
import com.pelmevio.iveneration.views.activities.UploadCollectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PreceptsTest extends MemorialTestBase {

    /** The precepts tab lists the titles; a tap opens the precept. */
    @Test
    public void readsPrecept() {
        // "Honesty first" is the title of the first precept, used to tell that the tab has loaded.
        NewMemoryActivity activity = openMemorial(4, "Honesty first");
        ListView list = tabView(activity, 4).findViewById(R.id.lst_collection_page);
        // Tapping position 0 opens that precept.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), next.getComponent().getClassName());
        CollectionActivity precept = start(CollectionActivity.class, next);
        WebView text = precept.findViewById(R.id.tv_collections);
        // The precept text is loaded into the WebView as data with a base URL; the shadow keeps
        // the last such load.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Be honest"));
    }

    /** The editor page hands its text back to the Java side on the bridge's own thread, as the page's JavaScript does on save. */
    private static void save(UploadCollectionActivity editor, String html) throws InterruptedException {
        WebView page = editor.findViewById(R.id.et_text);
        // The editor page is a bundled asset, and the check makes sure the bridge belongs to that
        // page.
        assertEquals("file:///android_asset/index.html", shadowOf(page).getLastLoadedUrl());
        // The bridge is registered under the name "Android", which the page's script uses to call
        // Java.
        UploadCollectionActivity.WebAppInterface bridge = (UploadCollectionActivity.WebAppInterface) shadowOf(page).getJavascriptInterface("Android");
        // A one-element array lets the lambda pass a failure out, since it cannot assign to a
        // local variable.
        Throwable[] failure = new Throwable[1];
        // WebView calls JavaScript interfaces on a background thread, so calling the bridge from a
        // new thread tests that the editor copes with that thread.
        Thread thread = new Thread(() -> {
            try {
                bridge.getEditorText(html, "Grandfather");
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        thread.start();
        // `join` makes sure the call has ended before the failure is checked.
        thread.join();
        assertNull(failure[0]);
        // After the call the editor saves and closes; `waitForFinish` runs the main looper until
        // it has.
        waitForFinish(editor);
    }

    /** The precepts settings open the editor; its page hands the text back and the precept is saved. */
    @Test
    public void writesPrecept() throws InterruptedException {
        PageSettingActivity settings = settings(4, "Honesty first");
        ((ListView) settings.findViewById(R.id.lst_member_page_settings)).performItemClick(null, 2, 2);
        UploadCollectionActivity editor = start(UploadCollectionActivity.class, shadowOf(settings).getNextStartedActivity());
        ((TextView) editor.findViewById(R.id.et_title)).setText("Work hard");
        save(editor, "<p>Work before play.</p>");
        // The HTML handed over the bridge is stored exactly as it was given.
        assertEquals("<p>Work before play.</p>", find("precepts", "title", "Work hard").get("text").getAsString());
    }

    private static RecyclerView managed(CollectionEditActivity list) {
        RecyclerView rows = list.findViewById(R.id.rv_collection_edit);
        // Waits until the managed list shows the first precept before any row is used.
        waitFor(() -> findText(rows, "Honesty first") != null);
        return rows;
    }

    /** The editor's intent, from the precept list's edit button on the first precept. */
    private static Intent editorOfFirstPrecept() {
        PageSettingActivity settings = settings(4, "Honesty first");
        ((ListView) settings.findViewById(R.id.lst_member_page_settings)).performItemClick(null, 3, 3);
        CollectionEditActivity list = start(CollectionEditActivity.class, shadowOf(settings).getNextStartedActivity());
        // `getChildAt(0)` is the first row laid out, which is the first precept.
        click(managed(list).getChildAt(0).findViewById(R.id.tv_edit));
        return shadowOf(list).getNextStartedActivity();
    }

    /** The precept list opens a precept in the editor, which saves the change. */
    @Test
    public void editsPrecept() throws InterruptedException {
        UploadCollectionActivity editor = start(UploadCollectionActivity.class, editorOfFirstPrecept());
        ((TextView) editor.findViewById(R.id.et_title)).setText("Honesty always");
        save(editor, "<p>Be honest, always.</p>");
        // The first precept is stored with id 107, which the delete test also relies on.
        assertEquals("Honesty always", find("precepts", "id", "107").get("title").getAsString());
    }

    /** The editor's page, once loaded with the precept, is not loaded again when the user comes back from another app. */
    @Test
    public void editorKeepsItsPageAcrossAPause() {
        ActivityController<UploadCollectionActivity> editor =
                Robolectric.buildActivity(UploadCollectionActivity.class, editorOfFirstPrecept()).setup();
        WebView page = editor.get().findViewById(R.id.et_text);
        // Robolectric does not load pages, so the test fires the page-finished callback itself,
        // and the editor answers by passing its precept to the page through a `javascript:` URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/index.html");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:initialEditorValue("));
        // Steps through pause, stop, restart, start and resume, as when the user leaves for
        // another app and returns.
        editor.pause().stop().restart().start().resume();
        // The last URL is still the script call, so the asset page was not loaded again, which
        // would have dropped the text.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:initialEditorValue("));
    }

    /** The precept list deletes a precept after the confirmation. */
    @Test
    public void deletesPrecept() {
        PageSettingActivity settings = settings(4, "Honesty first");
        ((ListView) settings.findViewById(R.id.lst_member_page_settings)).performItemClick(null, 3, 3);
        CollectionEditActivity list = start(CollectionEditActivity.class, shadowOf(settings).getNextStartedActivity());
        // Delete goes through the same first row, then a confirmation dialog.
        click(managed(list).getChildAt(0).findViewById(R.id.tv_del));
        clickInDialog(list.getString(R.string.general_ok));
        // The list screen closes after the delete reply, and only then is the store checked.
        waitForFinish(list);
        assertNull(find("precepts", "id", "107"));
    }

    /** The last words tab shows the text, and the settings editor saves new last words. */
    @Test
    public void readsAndEditsLastWords() {
        NewMemoryActivity activity = openMemorial(5, "Chan Tai Man");
        WebView text = tabView(activity, 5).findViewById(R.id.tv_lastwords);
        // The last words arrive from the server after the tab is shown, so the test waits for the
        // WebView's first data load.
        waitFor(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Look after one another."));
        click(tabView(activity, 5).findViewById(R.id.bn_setting));
        PageSettingActivity settings = start(PageSettingActivity.class, shadowOf(activity).getNextStartedActivity());
        ((ListView) settings.findViewById(R.id.lst_member_page_settings)).performItemClick(null, 2, 2);
        LastWordEditActivity editor = start(LastWordEditActivity.class, shadowOf(settings).getNextStartedActivity());
        ((TextView) editor.findViewById(R.id.et_content)).setText("<p>Be kind.</p>");
        click(editor.findViewById(R.id.bn_save));
        waitForFinish(editor);
        // The content field's text, HTML included, is stored as the ancestor's `lastWord`.
        assertEquals("<p>Be kind.</p>", find("ancestors", "id", "1").get("lastWord").getAsString());
    }

    /** The precept's share action offers Facebook, which shares the ancestor's page when the SDK can show it. */
    @Test
    public void offersSharing() {
        // The permission is granted before the activities start, so the Facebook SDK's own
        // permission check does not block sharing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        NewMemoryActivity activity = openMemorial(4, "Honesty first");
        ((ListView) tabView(activity, 4).findViewById(R.id.lst_collection_page)).performItemClick(null, 0, 0);
        CollectionActivity precept = start(CollectionActivity.class, shadowOf(activity).getNextStartedActivity());
        // On this screen the menu item with id `action_delete` is what opens the share choices, as
        // the dialog that follows shows.
        shadowOf(precept).clickMenuItem(R.id.action_delete);
        // The first entry of the share menu array is the Facebook option.
        clickInDialog(precept.getResources().getStringArray(R.array.menu_share)[0]);
        Intent share = shadowOf(precept).getNextStartedActivity();
        // Sharing starts the SDK's own activity, named by its full class name.
        assertEquals("com.facebook.FacebookActivity", share.getComponent().getClassName());
    }
}
