/*
 * Shows family-name-origin categories as a grid of tappable titles, and sends a tap either to a
 * category list screen or straight to a single article screen. onCreate fixes the orientation and
 * the locale, picks a language code and a column count, and connects an EasyRecyclerView to the
 * inner adapter. When online, it also asks a presenter for the category list in that language.
 * handleFamilyNameOriginsCategoryListResult takes the response, fills the adapter and keeps the
 * article link that view holders read back through the activity when a title is tapped. The
 * progress HUD is shared state: it is shown before the request and dismissed by closeProgress,
 * onPause and onDestroy.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.FamilyNameOrigins.FamilyNameOriginsCategory;
import com.pelmevio.iveneration.models.FamilyNameOrigins.FamilyNameOriginsCategoryListResult;
import com.pelmevio.iveneration.presenters.FamilyNameOriginsPresenter;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class FamilyNameOriginsCategoryActivity extends MyBaseAppCompatActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate and null until then, so nothing may touch it before
     * setContentView and bind have run.
     */
    @BindView(R.id.ecv_familyNameOriginsCategory)
    EasyRecyclerView ecvFamilyNameOriginsCategory;

    private Context mContext;

    private RestClient mRestClient;

    private KProgressHUD mProgressbar;
    /**
     * The list from the latest successful response, which is also what the adapter is given.
     */
    private List<FamilyNameOriginsCategory> familyNameOriginsCategoryList;

    private List<String> familyNameOriginsList = new ArrayList<>();
    private FamilyNameOriginsCategoryAdapter adapter;

    /**
     * mLang is the language code given to the presenter. mUrlCatDetail is the article link from
     * the last successful response, which view holders read on a tap.
     */
    private String mLang, mUrlCatDetail;
    /**
     * Grid column count, chosen in onCreate from the language and the device type.
     */
    private int num_cols = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Passes the saved language preference, or the default, to LanguageLocaleUtil before
        // setContentView and getString run.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        // Maps the system language index to a code: 1 gives Tw, 2 gives Cn and 0 gives En. Any
        // other value leaves mLang null, which takes the four-column branch below and reaches the
        // presenter as null.
        switch (LangUtils.getSystemLanguage(this)) {
            case 1:
                mLang = "Tw";
                break;
            case 2:
                mLang = "Cn";
                break;
            case 0:
                mLang = "En";
                break;
        }

        setContentView(R.layout.activity_family_name_origins_categories);

        ButterKnife.bind(this);
        mContext = this;

        GlobalFunction.setupActionBar(this, getString(R.string.family_name_origins));

        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        // Phones show three columns when mLang is En and four otherwise. Tablets replace this with
        // ten columns below, whatever the language.
        if (mLang == "En") {
            num_cols = 3;
        } else {
            num_cols = 4;
        }

        if (WorshipApplication.IS_TABLET) {
            num_cols = 10;
            ecvFamilyNameOriginsCategory.setLayoutManager(new GridLayoutManager(this, num_cols));
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, num_cols);
            ecvFamilyNameOriginsCategory.setLayoutManager(gridLayoutManager);
        }

        // A gap of 25 between cells, also applied at the outer edges and the start, but not around
        // headers or footers.
        SpaceDecoration spaceDecoration = new SpaceDecoration((int) (25));
        spaceDecoration.setPaddingEdgeSide(true);
        spaceDecoration.setPaddingStart(true);
        spaceDecoration.setPaddingHeaderFooter(false);
        ecvFamilyNameOriginsCategory.addItemDecoration(spaceDecoration);

        // The adapter gets this activity as its context. View holders later cast that context back
        // to FamilyNameOriginsCategoryActivity, so it must remain the activity.
        adapter = new FamilyNameOriginsCategoryAdapter(this);
        ecvFamilyNameOriginsCategory.setAdapter(adapter);

        // When offline, no request is made, no HUD is shown and the grid stays empty.
        if (NetUtils.isOnline(this)) {
            if (mProgressbar != null) {
                mProgressbar.show();
            }

            // Any exception while building the client or presenter is only printed. The grid then
            // stays empty and the HUD stays up until something dismisses it.
            try {
                mRestClient = new RestClient();

                FamilyNameOriginsPresenter familyNameOriginsPresenter = new FamilyNameOriginsPresenter(this, mRestClient);

                familyNameOriginsPresenter.setLangType(mLang);
                familyNameOriginsPresenter.getFamilyNameOriginsCategoryListAction();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button behaves like Back, and the item is still passed on to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Reapplies the saved language preference every time the activity returns to the front,
        // before the superclass resume runs.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the HUD from staying on screen once the activity leaves the
        // foreground.
        if (mProgressbar != null) {
            mProgressbar.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressbar != null) {
            mProgressbar.dismiss();
        }
    }

    /**
     * Public so that code outside the activity, which holds only a reference to it, can hide the
     * HUD.
     */
    public void closeProgress() {
        CustomProgressBar.closeProgress(mProgressbar);
    }

    /**
     * Any successful response stores its article link and list. Only a non-empty list replaces the
     * adapter contents and rebuilds the title list. A null response, a failed one, or an empty or
     * null list leaves the grid as it was.
     */
    public void handleFamilyNameOriginsCategoryListResult(final FamilyNameOriginsCategoryListResult data) {
        if (data != null) {

            if (data.getSuccess()) {

                mUrlCatDetail = data.getArticleLink();
                familyNameOriginsCategoryList = data.getFamilyNameOriginsCategories();

                if (familyNameOriginsCategoryList != null && familyNameOriginsCategoryList.size() > 0) {
                    familyNameOriginsList.clear();

                    for (FamilyNameOriginsCategory list : familyNameOriginsCategoryList) {
                        familyNameOriginsList.add(list.getTitle());
                    }

                    // Clearing before addAll replaces the contents rather than appending, so a
                    // repeated response does not duplicate cells.
                    adapter.clear();
                    adapter.addAll(familyNameOriginsCategoryList);
                    adapter.notifyDataSetChanged();

                    if (NetUtils.isOnline(this)) {
                        if (mProgressbar != null) {
                            mProgressbar.show();
                        }
                    }
                }
            } else {
                LangUtils.getSystemLanguage(this);
            }
        }
    }

    /**
     * Shows one category title in a cell whose height depends on the system language, and turns a
     * tap on that title into navigation.
     */
    public class FamilyNameOriginsCategoryViewHolder extends BaseViewHolder<FamilyNameOriginsCategory> {

        private TextView tv_family_name_origin_category_title;
        private RelativeLayout layout_category_name;
        private Context parentContext;

        public FamilyNameOriginsCategoryViewHolder(ViewGroup parent, Context mContext) {
            super(parent, R.layout.family_name_origins_category_item);

            // parentContext is the adapter's context, which is the activity. The click handler
            // depends on this to read mUrlCatDetail.
            this.parentContext = mContext;
            tv_family_name_origin_category_title = $(R.id.tv_family_name_origin_category_title);

            layout_category_name = $(R.id.layout_category_name);

            ViewGroup.LayoutParams layoutParams = layout_category_name.getLayoutParams();

            // English titles are longer, so their cells are taller
            if (LangUtils.getSystemLanguage(parentContext) == 0) {
                // LayoutParams heights are in pixels, so this cell height does not scale with
                // screen density.
                layoutParams.height = 250;
            } else {
                layoutParams.height = 150;
            }

            layout_category_name.setLayoutParams(layoutParams);
        }

        @Override
        public void setData(final FamilyNameOriginsCategory data) {
            tv_family_name_origin_category_title.setText(data.getTitle());
            // The listener sits on the title text view rather than the whole cell, so taps reach
            // the handler only through the title.
            setOnClickText(tv_family_name_origin_category_title, data);
        }

        private void setOnClickText(TextView view, final FamilyNameOriginsCategory familyNameOriginsCategory) {

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // catId is used only for logging. The category that is opened is looked up
                    // again from the adapter by position.
                    int catId = familyNameOriginsCategory.getId();
                    int articleCount = Integer.valueOf(familyNameOriginsCategory.getArticleCount());
                    // getAdapterPosition gives the holder's current position, so the item read
                    // from getAllData below is the row that was tapped.
                    int itemPos = getAdapterPosition();

                    Logger.d("FNO Cat ID = " + catId);

                    Intent bintent;

                    String urlCatDetail = ((FamilyNameOriginsCategoryActivity) parentContext).mUrlCatDetail;
                    List<FamilyNameOriginsCategory> tempFamNameOriCat;
                    tempFamNameOriCat = adapter.getAllData();

                    if (tempFamNameOriCat != null && tempFamNameOriCat.size() > 0) {
                        // A count of 0 also takes the single-article branch. For example, a count
                        // of 3 opens FamilyNameOriginsCategoryDetailActivity, while a count of 1
                        // opens FamilyNameOriginsDetailsActivity.
                        FamilyNameOriginsCategory categoryData;

                        Bundle bundle = new Bundle();

                        // Categories with several articles open a list, single ones open the article directly
                        if (articleCount > 1) {
                            categoryData = tempFamNameOriCat.get(itemPos);

                            // The list screen reads these two extras back as its category id and
                            // its action bar title.
                            bundle.putInt("categoryID", categoryData.getId());
                            bundle.putString("navTitle", categoryData.getCatLongTitle());

                            bintent = new Intent(mContext, FamilyNameOriginsCategoryDetailActivity.class);
                            bintent.putExtras(bundle);
                            startActivity(bintent);
                        } else {

                            categoryData = tempFamNameOriCat.get(itemPos);

                            bintent = new Intent(mContext, FamilyNameOriginsDetailsActivity.class);

                            // The single-article screen gets the one link shared by the whole
                            // response, the class name as ObjType and the category object as a
                            // Serializable under FNODetail.
                            bundle.putString("WebURL", urlCatDetail);
                            bundle.putString("ObjType", categoryData.getClass().getSimpleName());
                            bundle.putSerializable("FNODetail", categoryData);
                            bintent.putExtras(bundle);
                            startActivity(bintent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a FamilyNameOriginsCategoryViewHolder for every view type and passes it the adapter's
     * context, which is the activity given in onCreate.
     */
    public class FamilyNameOriginsCategoryAdapter extends RecyclerArrayAdapter<FamilyNameOriginsCategory> {
        public FamilyNameOriginsCategoryAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new FamilyNameOriginsCategoryViewHolder(parent, getContext());
        }

        @Override
        public void setOnItemClickListener(OnItemClickListener OnItemClickListener) {
            super.setOnItemClickListener(OnItemClickListener);
            Logger.d("in class declaration : setOnItemClickListener...");
        }
    }
}
