/*
 * Lists the family-name-origin articles of one category and opens the article that is tapped.
 * onCreate reads the category id and title from the intent and picks a layout: a linear list on
 * phones, or on tablets a three-column grid with sizes taken from the screen width. When online,
 * it asks a presenter for that category's articles in the system language.
 * handleFamilyNameOriginsUnderSameCatResult takes the response and either fills the adapter or
 * shows the server message in the matching language. Item clicks go through the adapter's listener
 * and start FamilyNameOriginsDetailsActivity.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.FamilyNameOrigins.FamilyNameOrigins;
import com.pelmevio.iveneration.models.FamilyNameOrigins.FamilyNameOriginsUnderSameCatResult;
import com.pelmevio.iveneration.presenters.FamilyNameOriginsCatDetailPresenter;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CommonUtils;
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

public class FamilyNameOriginsCategoryDetailActivity extends MyBaseAppCompatActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate, which happens only after setContentView.
     */
    @BindView(R.id.ecv_familyNameOriginsCategoryDetail)
    EasyRecyclerView ecvFamilyNameOriginsCategoryDetail;

    private Context mContext;

    private RestClient mRestClient;

    private KProgressHUD mProgressbar;

    /**
     * mNavTitle comes from the intent; it becomes the action bar title and is passed on to the
     * article screen. mLangType is set by getLangType and later picks the language of an error
     * toast.
     */
    private String mNavTitle, mLangType;

    /**
     * Category id from the intent, or 0 when the extra is absent, since getInt defaults to 0.
     */
    private int mCatID;

    private List<String> familyNameOriginsTitleList = new ArrayList<>();
    private List<FamilyNameOrigins> allFamilyNameOrigins;
    private FamilyNameOriginsCategoryDetailAdapter adapter;
    /**
     * mPadding and mImageHeight are computed only on tablets and are read by every view holder
     * when it binds. On phones they stay 0 and are not used.
     */
    private int num_cols = 0, mPadding = 0, mImageHeight = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        setContentView(R.layout.activity_family_name_origins_category_detail);
        ButterKnife.bind(this);
        mContext = this;

        Intent mIntent = getIntent();
        if (mIntent != null) {
            // These keys must match the bundle that FamilyNameOriginsCategoryActivity builds:
            // categoryID and navTitle.
            mCatID = mIntent.getExtras().getInt("categoryID");
            mNavTitle = mIntent.getExtras().getString("navTitle");
        }
        GlobalFunction.setupActionBar(this, mNavTitle);

        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        // Phones get a single-column vertical list; tablets switch to a three-column grid.
        num_cols = 1;

        if (WorshipApplication.IS_TABLET) {
            num_cols = 3;
            ecvFamilyNameOriginsCategoryDetail.setLayoutManager(new GridLayoutManager(this, num_cols));

            // Both sizes scale with screen width. For a screen 1600 pixels wide, the padding is
            // (int) 11.2 = 11 and the image height is (int) (1600 × 0.3125 × 0.7125) = (int)
            // 356.25 = 356 pixels.
            mPadding = (int) ((getResources().getDisplayMetrics().widthPixels) * 0.007f);
            mImageHeight = (int) (((getResources().getDisplayMetrics().widthPixels) * 0.3125) * 0.7125);

        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            ecvFamilyNameOriginsCategoryDetail.setLayoutManager(linearLayoutManager);
        }

        SpaceDecoration spaceDecoration = new SpaceDecoration((int) (25));
        spaceDecoration.setPaddingEdgeSide(true);
        spaceDecoration.setPaddingStart(true);
        spaceDecoration.setPaddingHeaderFooter(false);
        ecvFamilyNameOriginsCategoryDetail.addItemDecoration(spaceDecoration);

        adapter = new FamilyNameOriginsCategoryDetailAdapter(this);
        ecvFamilyNameOriginsCategoryDetail.setAdapter(adapter);

        // Here a tap anywhere on an item is handled through the adapter's listener, using the
        // position the adapter reports.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<FamilyNameOrigins> tempFamNameOriCat;
                tempFamNameOriCat = adapter.getAllData();

                if (tempFamNameOriCat != null && tempFamNameOriCat.size() > 0) {

                    FamilyNameOrigins catData;

                    catData = tempFamNameOriCat.get(position);

                    Intent detailIntent = new Intent(mContext, FamilyNameOriginsDetailsActivity.class);
                    Bundle bundle = new Bundle();

                    // Each article carries its own link, whereas the category screen sends one
                    // link shared by the whole response. The object goes under FNOCDetail rather
                    // than FNODetail, and ObjType gives its class name.
                    bundle.putString("WebURL", catData.getArticleLink());
                    bundle.putString("ObjType", catData.getClass().getSimpleName());
                    bundle.putString("navTitle", mNavTitle);
                    bundle.putSerializable("FNOCDetail", catData);

                    detailIntent.putExtras(bundle);
                    startActivity(detailIntent);
                }
            }
        });

        if (NetUtils.isOnline(this)) {
            if (mProgressbar != null) {
                mProgressbar.show();
            }

            try {
                mRestClient = new RestClient();

                FamilyNameOriginsCatDetailPresenter familyNameOriginsCatDetailPresenter = new FamilyNameOriginsCatDetailPresenter(this, mRestClient);

                // getLangType also stores the code in mLangType, which the result handler reads
                // later to choose the toast language.
                familyNameOriginsCatDetailPresenter.setLangType(getLangType());
                familyNameOriginsCatDetailPresenter.setCatID(mCatID);
                familyNameOriginsCatDetailPresenter.getFamilyNameOriginsUnderSameCatListAction();
                // Hides the HUD as soon as the list action call returns.
                closeProgress();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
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
     * Maps 1 to Tw, 2 to Cn and 0 to En. Any other value keeps the previous mLangType, which is
     * null on the first call.
     */
    private String getLangType() {
        switch (LangUtils.getSystemLanguage(mContext)) {
            case 1:
                mLangType = "Tw";
                break;
            case 2:
                mLangType = "Cn";
                break;
            case 0:
                mLangType = "En";
                break;
        }

        return mLangType;
    }

    public void closeProgress() {
        CustomProgressBar.closeProgress(mProgressbar);
    }

    /**
     * A successful non-empty list replaces the adapter contents and the title list. A successful
     * empty or null list is only logged. A failure shows the server message as a long toast when
     * one is present.
     */
    public void handleFamilyNameOriginsUnderSameCatResult(final FamilyNameOriginsUnderSameCatResult data) {
        if (data != null) {
            if (data.getSuccess()) {

                allFamilyNameOrigins = data.getFamilyNameOriginsUnderSameCatList();

                if (allFamilyNameOrigins != null && allFamilyNameOrigins.size() > 0) {

                    familyNameOriginsTitleList.clear();

                    for (FamilyNameOrigins list : allFamilyNameOrigins) {
                        familyNameOriginsTitleList.add(list.getTitle());
                    }

                    adapter.clear();
                    adapter.addAll(allFamilyNameOrigins);
                    adapter.notifyDataSetChanged();

                    if (NetUtils.isOnline(this)) {
                        if (mProgressbar != null) {
                            mProgressbar.show();
                        }
                    }
                } else {
                    Logger.d("allFamilyNameOrigins IS empty");
                }

            } else {
                Logger.d("getSuccess = false");

                if (data.getMessage() != null) {
                    // The text follows mLangType: En picks getEn, Cn picks getCn, and anything
                    // else, including Tw or null, picks getTw.
                    Toast.makeText(this, mLangType == "En" ? data.getMessage().getEn() : mLangType == "Cn" ? data.getMessage().getCn() : data.getMessage().getTw(), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Logger.d("data == null");
        }
    }

    /**
     * Binds one article's title, excerpt and thumbnail, and sizes and pads the card according to
     * the device type.
     */
    public class FamilyNameOriginsCategoryDetailViewHolder extends BaseViewHolder<FamilyNameOrigins> {

        private TextView tv_family_name_origin_title, tv_family_name_origin_excerpt;
        private SimpleDraweeView sd_article_thumb;
        private Context parentContext;

        public FamilyNameOriginsCategoryDetailViewHolder(ViewGroup parent, Context mContext) {
            super(parent, R.layout.family_name_origins_category_detail_item);

            this.parentContext = mContext;
            tv_family_name_origin_title = $(R.id.tv_family_name_origin_title);
            tv_family_name_origin_excerpt = $(R.id.tv_family_name_origin_excerpt);
            sd_article_thumb = $(R.id.sd_article_thumb);
        }

        @Override
        public void setData(final FamilyNameOrigins data) {
            tv_family_name_origin_title.setText(data.getTitle());
            tv_family_name_origin_excerpt.setText(data.getExcerpt());
            // The thumbnail address is GlobalFunction.globalIMGURL followed by the thumb value
            // after it passes through GlobalFunction.convertUrl.
            sd_article_thumb.setImageURI(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(data.getThumb()));

            // The padding goes to the view two levels above the thumbnail, so changing how the
            // item layout is nested changes which view receives it. On phones only the bottom gets
            // padding: 8 dp, converted to pixels.
            if (WorshipApplication.IS_TABLET) {
                sd_article_thumb.getLayoutParams().height = mImageHeight;
                ((View) sd_article_thumb.getParent().getParent()).setPadding(mPadding, mPadding, mPadding, mPadding);
            } else {
                ((View) sd_article_thumb.getParent().getParent()).setPadding(0, 0, 0, (int) CommonUtils.convertDpToPixel(8, mContext));
            }
        }
    }

    /**
     * Creates a FamilyNameOriginsCategoryDetailViewHolder for every view type and passes it the
     * activity given in onCreate as its context.
     */
    public class FamilyNameOriginsCategoryDetailAdapter extends RecyclerArrayAdapter<FamilyNameOrigins> {
        public FamilyNameOriginsCategoryDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new FamilyNameOriginsCategoryDetailViewHolder(parent, getContext());
        }
    }
}
