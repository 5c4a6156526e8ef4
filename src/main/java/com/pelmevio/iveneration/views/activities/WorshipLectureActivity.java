/*
 * Shows a list of lectures that the user narrows with two dropdown buttons: one picks a category,
 * the other picks which of three server-supplied lists to show. onCreate sizes the buttons and the
 * list for tablet or phone, then asks a WorshipLecturePresenter for the categories.
 * handleLectureCategoryListResult turns the categories into dropdown labels and at once requests
 * the lectures of the first one. handleWorshipLectureResult then stores the featured, full and
 * popular lists and shows the featured one. Picking a category repeats the lecture request,
 * picking a list swaps the adapter contents locally, and tapping a row opens
 * WorshipLectureDetailsActivity with that Lecture.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.worshiplecture.Lecture;
import com.pelmevio.iveneration.models.worshiplecture.LecutreCategory;
import com.pelmevio.iveneration.models.worshiplecture.WorshipLectureCategoryListResult;
import com.pelmevio.iveneration.models.worshiplecture.WorshipLectureResult;
import com.pelmevio.iveneration.presenters.WorshipLecturePresenter;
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

public class WorshipLectureActivity extends MyBaseAppCompatActivity {

    @BindView(R.id.bn_select_article)
    RelativeLayout bnSelectArticle;
    @BindView(R.id.bn_select_religion)
    RelativeLayout bnSelectReligion;
    @BindView(R.id.ecv_lecture)
    EasyRecyclerView ecvLecture;

    private Context mContext;
    private KProgressHUD mProgressbar;
    private RestClient mRestClient;
    /**
     * Categories from the last successful category response; a category dropdown index maps
     * straight into this list because lecutreList is built from it in the same order.
     */
    private List<LecutreCategory> lecutreCategoryList;

    private List<Lecture> lectures;
    private List<Lecture> featured;
    private List<Lecture> popular;

    /**
     * Display labels for the category dropdown, kept parallel to lecutreCategoryList; the religion
     * button opens no dialog until this is non-empty.
     */
    private List<String> lecutreList = new ArrayList<>();
    private LectureAdapter adapter;
    /**
     * Which list is shown: 0 featured, 1 all lectures, 2 popular, matching the order the switch in
     * onClick assumes for R.array.menu_article.
     */
    private int selectIndexForArticle = 0;

    /**
     * Tablet-only pixel sizes derived from screen width in onCreate; on phones both stay 0 and the
     * view holder does not read them.
     */
    private int mPadding = 0;
    private int mImageHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is fixed before the content view is set: landscape on tablets, portrait on
        // phones.
        if (WorshipApplication.IS_TABLET){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Applies the saved locale before setContentView, so the inflated layout and the getString
        // calls below resolve in the chosen language.
        String currentLanguage = PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(this, currentLanguage);
        setContentView(R.layout.activity_worshiplecture);
        ButterKnife.bind(this);
        mContext = this;
        GlobalFunction.setupActionBar(this, getString(R.string.religion_knowledge));

        mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);

        // Button sizes scale with screen width: on a 1280 px wide tablet each button is 256 px
        // wide and 56 px tall (256 × 0.22 = 56.32, truncated by the int cast).
        if (WorshipApplication.IS_TABLET){
            bnSelectArticle.addView(GlobalFunction.getFunctionSortView(this,
                    getString(R.string.religion_knowledge_featured),
                    ((int) (getResources().getDisplayMetrics().widthPixels*0.2f)),
                    ((int) (getResources().getDisplayMetrics().widthPixels*0.2f*0.22f))));
            bnSelectReligion.addView(GlobalFunction.getFunctionSortView(this, "",
                    ((int) (getResources().getDisplayMetrics().widthPixels*0.2f)),
                    ((int) (getResources().getDisplayMetrics().widthPixels*0.2f*0.22f))));

            // Tablets get a three-column grid; phones get a single-column list.
            ecvLecture.setLayoutManager(new GridLayoutManager(this, 3));

            // On a 1280 px wide tablet mPadding is 8 (8.96 truncated) and mImageHeight is 285
            // (1280 × 0.3125 = 400, then × 0.7125 = 285).
            mPadding = ((int) (getResources().getDisplayMetrics().widthPixels * 0.007f));
            mImageHeight = ((int) (getResources().getDisplayMetrics().widthPixels*0.3125f*0.7125));

            // The casts require both buttons, and the religion button's parent, to sit inside
            // LinearLayouts. The margins are edited on the existing params objects.
            LinearLayout.LayoutParams llp = ((LinearLayout.LayoutParams) bnSelectReligion.getLayoutParams());//bnSelectReligion
            llp.leftMargin = mPadding * 2;
            LinearLayout.LayoutParams llp2 = ((LinearLayout.LayoutParams) bnSelectArticle.getLayoutParams());//bnSelectArticle
            llp2.leftMargin = mPadding * 2;
            LinearLayout.LayoutParams llp3 = ((LinearLayout.LayoutParams) ((View) bnSelectReligion.getParent()).getLayoutParams());
            llp3.topMargin = mPadding * 2;
        }else {
            // Phone example: at 1080 px width each button is 340 px wide (1080 × 0.315 = 340.2)
            // and 101 px tall (340.2 × 0.297 ≈ 101.04).
            bnSelectArticle.addView(GlobalFunction.getFunctionSortView(this,
                    getString(R.string.religion_knowledge_featured),
                    ((int) (getResources().getDisplayMetrics().widthPixels*0.315f)),
                    ((int) (getResources().getDisplayMetrics().widthPixels*0.315f*0.297f))));
            bnSelectReligion.addView(GlobalFunction.getFunctionSortView(this, "",
                    ((int) (getResources().getDisplayMetrics().widthPixels*0.315f)),
                    ((int) (getResources().getDisplayMetrics().widthPixels*0.315f*0.297f))));

            ecvLecture.setLayoutManager(new LinearLayoutManager(this));
        }

        // Zero-width spacing, with edge and start padding enabled and no padding around headers
        // and footers.
        SpaceDecoration itemDecoration = new SpaceDecoration(0);
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        ecvLecture.addItemDecoration(itemDecoration);

        adapter = new LectureAdapter(this);
        ecvLecture.setAdapter(adapter);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Logger.d("setOnItemClickListener called");
                Logger.d("position = " + position);
                // Reads from the adapter rather than from any of the three lists, so position
                // indexes whichever list is currently displayed.
                List<Lecture> lectures = adapter.getAllData();
                if (lectures != null && lectures.size() > 0) {
                    Lecture mLecture = lectures.get(position);

                    Intent intent = new Intent(mContext, WorshipLectureDetailsActivity.class);
                    // The details activity reads this back with getSerializableExtra under the
                    // same "LectureDetail" key.
                    intent.putExtra("LectureDetail", mLecture);
                    startActivity(intent);
                }
            }
        });

        // Offline, no request is made and the list stays empty with no message. The progress bar
        // shown here is closed by handleWorshipLectureResult or closeProgress, or by the category
        // handler on a failed or empty category response.
        if (NetUtils.isOnline(this)) {
            if (mProgressbar != null) {
                mProgressbar.show();
            }
            // Exceptions thrown while building the client or presenter are only printed.
            try {
                mRestClient = new RestClient();
                WorshipLecturePresenter worshipLecturePresenter = new WorshipLecturePresenter(this, mRestClient);
                worshipLecturePresenter.getWorshipLectureCategoryListAction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow goes back; the event still reaches super, whose result is returned.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both buttons arrive here through the debounced click listeners set by the binding class.
     */
    @OnClick({R.id.bn_select_religion, R.id.bn_select_article})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bn_select_religion:
                if (lecutreList != null && lecutreList.size() > 0) {
                    MaterialDialog dialog = new MaterialDialog.Builder(this)
                            .items(lecutreList)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    // A negative index is ignored, leaving the label and the list
                                    // unchanged.
                                    if (which < 0) {
                                        return;
                                    }
                                    // The label language follows the code: 1 uses the Tw title, 2
                                    // the Cn title, and any other value the En title.
                                    int lang = LangUtils.getSystemLanguage(WorshipLectureActivity.this);
                                    String sortString;
                                    if (lang == 1) {
                                        sortString = lecutreCategoryList.get(which).getTitTw();
                                    } else if (lang == 2) {
                                        sortString = lecutreCategoryList.get(which).getTitCn();
                                    } else {
                                        sortString = lecutreCategoryList.get(which).getTitEn();
                                    }
                                    ((TextView) bnSelectReligion.findViewById(R.id.item_sort_text)).setText(sortString);

                                    // Requests the lectures of the chosen category id; when they
                                    // arrive, handleWorshipLectureResult resets the list dropdown
                                    // to featured.
                                    if (NetUtils.isOnline(mContext)) {
                                        if (mProgressbar != null) {
                                            mProgressbar.show();
                                        }
                                        try {
                                            mRestClient = new RestClient();
                                            WorshipLecturePresenter worshipLecturePresenter = new WorshipLecturePresenter(WorshipLectureActivity.this, mRestClient, lecutreCategoryList.get(which).getId());
                                            worshipLecturePresenter.getWorshipLectureAction();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            })
                            .show();
                }
                break;
            case R.id.bn_select_article:
                // Only swaps among the lists already held from the last lecture result; no request
                // is made.
                MaterialDialog dialog = new MaterialDialog.Builder(this)
                        .items(R.array.menu_article)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                if (which < 0) {
                                    return;
                                }

                                // The switch assumes the array order featured, all, popular; any
                                // other index clears the adapter and leaves it empty.
                                selectIndexForArticle = which;
                                ((TextView) bnSelectArticle.findViewById(R.id.item_sort_text)).setText(text.toString());

                                adapter.clear();
                                switch (selectIndexForArticle) {
                                    case 0:
                                        adapter.addAll(featured);
                                        break;
                                    case 1:
                                        adapter.addAll(lectures);
                                        break;
                                    case 2:
                                        adapter.addAll(popular);
                                        break;
                                    default:
                                        break;
                                }
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }


    /**
     * Dismisses the progress bar without handling any result.
     */
    public void closeProgress() {
        CustomProgressBar.closeProgress(mProgressbar);
    }

    /**
     * Closes the progress bar first, so it is dismissed on success, on failure and on a null
     * result alike. On success it keeps all three lists, so later picks from the list dropdown
     * need no further request, and it resets that dropdown to featured.
     */
    public void handleWorshipLectureResult(WorshipLectureResult result) {
        CustomProgressBar.closeProgress(mProgressbar);
        if (result != null) {
            if (result.getSuccess() == true) {
                lectures = result.getLectures();
                featured = result.getFeatured();
                popular = result.getPopular();

                adapter.clear();
                adapter.addAll(featured);
                adapter.notifyDataSetChanged();
                selectIndexForArticle = 0;
                ((TextView) bnSelectArticle.findViewById(R.id.item_sort_text)).setText(getString(R.string.religion_knowledge_featured));
            } else {
                // The message is chosen by language code 1, 2 or 0; for any other code msg stays
                // the empty string and an empty toast is shown.
                int lang = LangUtils.getSystemLanguage(this);
                String msg = "";
                if (lang == 1) {
                    msg = result.getMessage().getTw();
                } else if (lang == 2) {
                    msg = result.getMessage().getCn();
                } else if (lang == 0) {
                    msg = result.getMessage().getEn();
                }
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On success with at least one category, this rebuilds the labels, shows the first category on
     * the button and chains a lecture request for it. A null or empty category list triggers no
     * request. This method closes the progress bar on a failed response or an empty category
     * list; otherwise it stays up across the chained request.
     */
    public void handleLectureCategoryListResult(WorshipLectureCategoryListResult result) {
        if (result != null) {
            if (result.getSuccess() == true) {
                lecutreCategoryList = result.getLecutreCategories();

                if (lecutreCategoryList != null && lecutreCategoryList.size() > 0) {
                    // Cleared before refilling so a repeated response does not duplicate labels; a
                    // label is added only for codes 1, 2 and 0.
                    lecutreList.clear();
                    int lang = LangUtils.getSystemLanguage(this);
                    for (LecutreCategory lecutreCategory : lecutreCategoryList) {
                        if (lang == 1) {
                            lecutreList.add(lecutreCategory.getTitTw());
                        } else if (lang == 2) {
                            lecutreList.add(lecutreCategory.getTitCn());
                        } else if (lang == 0) {
                            lecutreList.add(lecutreCategory.getTitEn());
                        }
                    }


                    // The first category becomes the default selection, matching the request sent
                    // just below.
                    if (lang == 1) {
                        ((TextView) bnSelectReligion.findViewById(R.id.item_sort_text)).setText(lecutreCategoryList.get(0).getTitTw());
                    } else if (lang == 2) {
                        ((TextView) bnSelectReligion.findViewById(R.id.item_sort_text)).setText(lecutreCategoryList.get(0).getTitCn());
                    } else if (lang == 0) {
                        ((TextView) bnSelectReligion.findViewById(R.id.item_sort_text)).setText(lecutreCategoryList.get(0).getTitEn());
                    }

                    // Chained request for the first category's lectures; its result goes through
                    // handleWorshipLectureResult like a dropdown pick.
                    if (NetUtils.isOnline(this)) {
                        if (mProgressbar != null) {
                            mProgressbar.show();
                        }
                        try {
                            mRestClient = new RestClient();
                            WorshipLecturePresenter worshipLecturePresenter = new WorshipLecturePresenter(this, mRestClient, lecutreCategoryList.get(0).getId());
                            worshipLecturePresenter.getWorshipLectureAction();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    CustomProgressBar.closeProgress(mProgressbar);
                }
            } else {
                CustomProgressBar.closeProgress(mProgressbar);
                // Same per-language message selection as in handleWorshipLectureResult, with an
                // empty toast for other codes.
                int lang = LangUtils.getSystemLanguage(this);
                String msg = "";
                if (lang == 1) {
                    msg = result.getMessage().getTw();
                } else if (lang == 2) {
                    msg = result.getMessage().getCn();
                } else if (lang == 0) {
                    msg = result.getMessage().getEn();
                }
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reapplies the saved locale each time the activity returns to the foreground, before
     * super.onResume runs.
     */
    @Override
    public void onResume() {
        String currentLanguage = PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(this, currentLanguage);
        super.onResume();
    }


    /**
     * Inner, non-static adapter, so its view holders can read the activity's mImageHeight,
     * mPadding and mContext; every item uses a LectureViewHolder regardless of viewType.
     */
    public class LectureAdapter extends RecyclerArrayAdapter<Lecture> {
        public LectureAdapter(Context context) {
            super(context);
            Logger.d("LectureAdapter constructor");
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            Logger.d("OnCreateViewHolder called...");
            return new LectureViewHolder(parent);
        }
    }

    /**
     * Holds one row inflated from R.layout.lecture_item; the $ lookups find its image, excerpt and
     * title views.
     */
    public class LectureViewHolder extends BaseViewHolder<Lecture> {
        private SimpleDraweeView sd_lecture;
        private TextView tv_lecture;
        private TextView tv_title;

        public LectureViewHolder(ViewGroup itemView) {
            super(itemView, R.layout.lecture_item);
            sd_lecture = (SimpleDraweeView) $(R.id.sd_lecture);
            tv_lecture = (TextView) $(R.id.tv_lecture);
            tv_title = (TextView) $(R.id.tv_title);
        }

        @Override
        public void setData(Lecture lecture) {
            Logger.d("setData called");

            // Excerpt and title are picked by language code 1, 2 or 0; other codes set no text
            // here.
            int lang = LangUtils.getSystemLanguage(WorshipLectureActivity.this);
            if (lang == 1) {
                tv_lecture.setText(lecture.getExcerptTw());
                tv_title.setText(lecture.getTitTw());
            } else if (lang == 2) {
                tv_lecture.setText(lecture.getExcerptCn());
                tv_title.setText(lecture.getTitCn());
            } else if (lang == 0) {
                tv_lecture.setText(lecture.getExcerptEn());
                tv_title.setText(lecture.getTitEn());
            }

            // The image URL is GlobalFunction.globalIMGURL followed by convertUrl applied to the
            // lecture's thumb.
            sd_lecture.setImageURI(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(lecture.getThumb()));

            // Both branches set the padding of the image's grandparent view on every bind, so a
            // recycled holder never keeps padding from another mode. Tablets also fix the image
            // height, for example 285 px on a 1280 px wide screen.
            if (WorshipApplication.IS_TABLET){
                sd_lecture.getLayoutParams().height = mImageHeight;

                View ll = (View) sd_lecture.getParent().getParent();
                ll.setPadding(mPadding, mPadding, mPadding, mPadding);
            }else {
                View ll = (View) sd_lecture.getParent().getParent();
                // Phones get only an 8 dp bottom gap, converted to pixels for this device.
                ll.setPadding(0, 0, 0, (int) CommonUtils.convertDpToPixel(8, mContext));
            }
        }
    }
}
