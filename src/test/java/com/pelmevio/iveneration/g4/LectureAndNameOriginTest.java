package com.pelmevio.iveneration.g4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.views.activities.FamilyNameOriginsCategoryActivity;
import com.pelmevio.iveneration.views.activities.FamilyNameOriginsCategoryDetailActivity;
import com.pelmevio.iveneration.views.activities.FamilyNameOriginsDetailsActivity;
import com.pelmevio.iveneration.views.activities.WorshipLectureActivity;
import com.pelmevio.iveneration.views.activities.WorshipLectureDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J12–J16: lectures by category and one lecture; family-name-origin categories, their articles and one article. */
public class LectureAndNameOriginTest extends G4TestBase {

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static String loaded(Activity activity, int webView) {
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void theFirstCategorysFeaturedLecturesAreShownAndOneOpens() {
        WorshipLectureActivity activity = Robolectric.buildActivity(WorshipLectureActivity.class).setup().get();
        RecyclerView list = list(activity, R.id.ecv_lecture);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Chanting", text(list, 1, R.id.tv_title));
        assertEquals("Buddhism", ((TextView) activity.findViewById(R.id.bn_select_religion).findViewById(R.id.item_sort_text)).getText());
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(WorshipLectureDetailsActivity.class, intent).setup().get();
        assertEquals(server.baseUrl() + "/index.php/lecture/view?lectureId=4&lang=en",
                loaded(details, R.id.activity_worship_lecture_details_webview));
    }

    @Test
    public void aSurnameWithSeveralArticlesOpensItsListAndOneWithOneOpensTheArticle() {
        FamilyNameOriginsCategoryActivity activity = Robolectric.buildActivity(FamilyNameOriginsCategoryActivity.class).setup().get();
        RecyclerView grid = list(activity, R.id.ecv_familyNameOriginsCategory);
        grid.getChildAt(0).findViewById(R.id.tv_family_name_origin_category_title).performClick();
        Intent several = shadowOf(activity).getNextStartedActivity();
        assertEquals(101, several.getIntExtra("categoryID", 0));
        grid.getChildAt(1).findViewById(R.id.tv_family_name_origin_category_title).performClick();
        Activity article = Robolectric.buildActivity(FamilyNameOriginsDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(server.baseUrl() + "/index.php/familyNameOrigins/article?catId=102&mobile=true&lang=en",
                loaded(article, R.id.activity_family_name_origins_details_webview));
    }

    @Test
    public void aSurnamesOwnArticlesAreListedAndOneOpens() {
        Intent intent = new Intent().putExtra("categoryID", 102).putExtra("navTitle", "Origins of Li");
        FamilyNameOriginsCategoryDetailActivity activity = Robolectric.buildActivity(FamilyNameOriginsCategoryDetailActivity.class, intent).setup().get();
        RecyclerView list = list(activity, R.id.ecv_familyNameOriginsCategoryDetail);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("The first Li", text(list, 0, R.id.tv_family_name_origin_title));
        list.getChildAt(0).performClick();
        Activity article = Robolectric.buildActivity(FamilyNameOriginsDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(server.baseUrl() + "/index.php/familyNameOrigins/article?articleId=1003&mobile=true&lang=en",
                loaded(article, R.id.activity_family_name_origins_details_webview));
    }
}
