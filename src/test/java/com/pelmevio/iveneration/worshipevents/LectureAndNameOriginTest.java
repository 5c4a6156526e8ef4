/*
 * Drives the lecture and family-name-origin screens through Robolectric against the test server,
 * and checks what their lists show and which page each detail screen loads. Each test opens a
 * screen from its home tile and waits for the RecyclerView's adapter to fill. It then forces a
 * layout so rows exist as child views, clicks rows or filter buttons, and follows the activity
 * that starts. The helpers share one pattern: measure, then lay out at a fixed 1000-pixel width
 * before any getChildAt, because a RecyclerView that was never laid out has no child views.
 */
package com.pelmevio.iveneration.worshipevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.FamilyNameOriginsCategoryActivity;
import com.pelmevio.iveneration.views.activities.FamilyNameOriginsCategoryDetailActivity;
import com.pelmevio.iveneration.views.activities.FamilyNameOriginsDetailsActivity;
import com.pelmevio.iveneration.views.activities.WorshipLectureActivity;
import com.pelmevio.iveneration.views.activities.WorshipLectureDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/** Lectures by category and one lecture; family-name-origin categories, their articles and one article. */
public class LectureAndNameOriginTest extends WorshipEventsTestBase {

    /**
     * Waits until the adapter holds at least one item, then measures the list and lays it out in a
     * 1000x4000 box so its rows become child views; without that layout, getChildAt would return
     * null for every position.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * The position counts laid-out children, not adapter items, so this only reaches rows that fit
     * inside the height used for the layout.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** The titles the list shows, laid out afresh. */
    private static String titles(Activity activity, int id, int title) {
        // Unlike list, this does not wait for items, so an empty list yields an empty string;
        // laying out again picks up rows that changed after a filter was chosen.
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        StringBuilder out = new StringBuilder();
        // Puts ", " before every title except the first, so two rows give "Qingming rites,
        // Chanting".
        for (int i = 0; i < list.getChildCount(); i++) out.append(out.length() > 0 ? ", " : "").append(text(list, i, title));
        return out.toString();
    }

    /** The page the web view loaded, and (read from the stand-in server) whether it holds the text. */
    private static String loaded(Activity activity, int webView, String text) throws Exception {
        // The URL is the last one handed to the WebView's loadUrl; the body served for it is
        // decoded as UTF-8 and must contain the text, so a wrong page fails here rather than in
        // the caller.
        String url = shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
        assertTrue(new String(served(url), StandardCharsets.UTF_8).contains(text));
        return url;
    }

    /** Taps a row of the list dialog shown last. */
    private static void choose(int which) {
        // The dialog shown last must be a MaterialDialog, or this cast throws ClassCastException.
        RecyclerView rows = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(which).performClick();
        // Lets the click's work run before the caller reads the list again.
        idle(10);
    }

    @Test
    public void eachCategoryShowsOnlyItsOwnLecturesAndOneIsRead() throws Exception {
        // With the default choices the list holds two lectures and the religion button reads
        // Buddhism.
        WorshipLectureActivity activity = tile("WorshipKnowledge");
        RecyclerView list = list(activity, R.id.ecv_lecture);
        assertEquals("Qingming rites, Chanting", titles(activity, R.id.ecv_lecture, R.id.tv_title));
        assertEquals("Buddhism", ((TextView) activity.findViewById(R.id.bn_select_religion).findViewById(R.id.item_sort_text)).getText());
        // Row 1 of the article filter widens the same religion's list to four lectures.
        activity.findViewById(R.id.bn_select_article).performClick();
        choose(1);
        assertEquals("Qingming rites, Placing offerings, Offering incense, Chanting", titles(activity, R.id.ecv_lecture, R.id.tv_title));
        // Changing religion reloads the list asynchronously, so titles is polled until only the
        // Taoist lecture remains.
        activity.findViewById(R.id.bn_select_religion).performClick();
        choose(1);
        waitFor(() -> "Taoist rites".equals(titles(activity, R.id.ecv_lecture, R.id.tv_title)));
        // list still refers to the same RecyclerView, whose first child is now the Taoist row; its
        // lectureId 5 appears in the expected URL.
        list.getChildAt(0).performClick();
        WorshipLectureDetailsActivity details = follow(activity);
        assertEquals(server.baseUrl() + "/index.php/lecture/view?lectureId=5&lang=en",
                loaded(details, R.id.activity_worship_lecture_details_webview, "Taoist"));
    }

    @Test
    public void theProgressClosesWhenThereAreNoCategories() {
        // Empties the server's lecture categories in place, so the screen's first request gets an
        // empty array; the test passes once the progress dialog is no longer showing.
        JsonArray categories = server.store().list("lectureCategories");
        while (categories.size() > 0) categories.remove(0);
        tile("WorshipKnowledge");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSurnameWithSeveralArticlesOpensItsListAndOneWithOneOpensTheArticle() throws Exception {
        FamilyNameOriginsCategoryActivity activity = tile("FamilyNameOrigin");
        RecyclerView grid = list(activity, R.id.ecv_familyNameOriginsCategory);
        // Category 101 has several articles, so tapping its title starts the category-detail
        // screen; only the intent's categoryID is checked, and that screen is not built.
        grid.getChildAt(0).findViewById(R.id.tv_family_name_origin_category_title).performClick();
        Intent several = shadowOf(activity).getNextStartedActivity();
        assertEquals(101, several.getIntExtra("categoryID", 0));
        // Category 102 has a single article, so the tap goes straight to the article page, which
        // is loaded by catId rather than articleId.
        grid.getChildAt(1).findViewById(R.id.tv_family_name_origin_category_title).performClick();
        FamilyNameOriginsDetailsActivity article = follow(activity);
        assertEquals(server.baseUrl() + "/index.php/familyNameOrigins/article?catId=102&mobile=true&lang=en",
                loaded(article, R.id.activity_family_name_origins_details_webview, "The first Li"));
    }

    @Test
    public void aSurnamesOwnArticlesAreListedAndOneIsRead() throws Exception {
        FamilyNameOriginsCategoryActivity categories = tile("FamilyNameOrigin");
        // Opens category 101's article list, the screen the previous test only checked through its
        // intent.
        list(categories, R.id.ecv_familyNameOriginsCategory).getChildAt(0).findViewById(R.id.tv_family_name_origin_category_title).performClick();
        FamilyNameOriginsCategoryDetailActivity activity = follow(categories);
        RecyclerView list = list(activity, R.id.ecv_familyNameOriginsCategoryDetail);
        assertEquals("From the state of Chen, Famous Chens",
                titles(activity, R.id.ecv_familyNameOriginsCategoryDetail, R.id.tv_family_name_origin_title));
        // The first article's id, 1001, must appear in the URL the details web view loads.
        list.getChildAt(0).performClick();
        FamilyNameOriginsDetailsActivity article = follow(activity);
        assertEquals(server.baseUrl() + "/index.php/familyNameOrigins/article?articleId=1001&mobile=true&lang=en",
                loaded(article, R.id.activity_family_name_origins_details_webview, "origin of the name"));
    }
}
