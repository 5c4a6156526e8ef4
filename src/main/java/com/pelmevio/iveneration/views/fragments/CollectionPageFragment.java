/*
 * Shows one ancestor's memorial collection page: a background image, a grayscale portrait, the
 * ancestor's info text and a list of collection titles. onCreateView inflates the layout once and
 * keeps it in self, then reads ancestorId from the arguments and the user id and token from Prefs.
 * updateInfo starts a CollectionPagePresenter with those values. handleCollectionPageResult fills
 * the views, copies the collections into mCollections and builds a title adapter in the same
 * order. The list's click listener relies on that order to open CollectionActivity for the tapped
 * item. One instance is shared through the static field, which getInstance fills and onDestroy
 * clears.
 */
package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.memory.Ancestor;
import com.pelmevio.iveneration.models.memory.Collection;
import com.pelmevio.iveneration.models.memory.CollectionPage;
import com.pelmevio.iveneration.models.memory.CollectionPageResult;
import com.pelmevio.iveneration.presenters.CollectionPagePresenter;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.ImgUtilis;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.TextUtilis;
import com.pelmevio.iveneration.views.BaseFragment;
import com.pelmevio.iveneration.views.activities.CollectionActivity;
import com.pelmevio.iveneration.views.activities.NewMemoryActivity;
import com.pelmevio.iveneration.views.activities.PageSettingActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

public class CollectionPageFragment extends BaseFragment {

    /**
     * Shared instance handed out by getInstance; onDestroy resets it only while it still points at
     * the dying fragment.
     */
    private static CollectionPageFragment instance = null;
    /**
     * mContext is set from getActivity in onCreateView and mActivity in onAttach(Activity);
     * onClick casts both to NewMemoryActivity.
     */
    private Activity mContext, mActivity;
    @BindView(R.id.iv_page) SimpleDraweeView ivPage;
    @BindView(R.id.iv_dead) SimpleDraweeView ivDead;
    @BindView(R.id.tv_dead) TextView tvDead;
    @BindView(R.id.lst_collection_page) ListView lstCollectionPage;
    @BindView(R.id.fragment_collection_scrollview) ScrollView mScrollView;
    @BindView(R.id.fragment_collection_head_frame_parent) RelativeLayout mHeadFrameParent;
    /**
     * Row i of this adapter shows the title of mCollections.get(i).
     */
    private ArrayAdapter<String> adapter;
    private int userId;
    private String token;
    /**
     * Read from the arguments in onCreateView, with -1 when the key is absent; it is passed to the
     * presenter and to every activity this page opens.
     */
    private int ancestorId;
    private RestClient mRestClient;
    private KProgressHUD mProgressbar;
    private List<Collection> mCollections;
    /**
     * Recomputed on each successful result and forwarded to PageSettingActivity.
     */
    private boolean hasBackground;
    /**
     * Root view kept across onCreateView calls, so the views keep their content when the page is
     * shown again.
     */
    private volatile View self;
    @BindView(R.id.bn_setting) Button mSetting;

    /**
     * Dismisses the HUD built in onCreateView through CustomProgressBar, the same step
     * handleCollectionPageResult takes first.
     */
    public void closeProgress() {
        CustomProgressBar.closeProgress(mProgressbar);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }


    /**
     * Lazily creates the shared fragment with a double null check. Each call then replaces its
     * arguments with the given bundle, even when the instance already exists, so the most recent
     * bundle's ancestorId is the one read on the next onCreateView.
     */
    public static CollectionPageFragment getInstance(Bundle bundle) {
        if (instance == null) {
            synchronized (MemoryPageFragment.class) {
                if (instance == null) {
                    instance = new CollectionPageFragment();
                }
            }
        }

        if (instance != null) {
            instance.setArguments(bundle);
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation runs only on the first call; later calls reuse the same tree.
        if (self == null)
            self = inflater.inflate(R.layout.fragment_collection, null);
        // A reused view can still belong to the previous container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        if (self.getParent() != null)
            ((ViewGroup) self.getParent()).removeView(self);

        // Binding is repeated each call; because self is the same tree, the fields point at the
        // same views as before.
        ButterKnife.bind(this, self);
        mContext = getActivity();

        Bundle bundle = getArguments();
        ancestorId = bundle.getInt("ancestorId", -1);

        // A new HUD is created on every onCreateView, replacing the reference to the previous one.
        mProgressbar = CustomProgressBar.CustomProgressBar(mContext, "", false);

        // Defaults are -1 and an empty token when nothing is stored; both are sent with the page
        // request.
        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");
        // Starts empty and stays so until a successful result supplies collections.
        mCollections = new ArrayList<>();

        lstCollectionPage.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i maps straight to mCollections because the adapter's title
                        // array was built from it in the same order.
                        Collection col = mCollections.get(i);
                        if (col != null) {
                            // go to collection activity
                            Intent intent = new Intent(mContext, CollectionActivity.class);
                            intent.putExtra("title", col.getTitle());
                            intent.putExtra("collection", col.getText());
                            intent.putExtra("col_id", col.getId());
                            intent.putExtra("ancestorId", ancestorId);
                            startActivity(intent);

                        }
                    }
                });

        // On tablets the sizes are taken from screen fractions. With a 1200 px width the head
        // frame becomes 132 px wide and 174 px tall (132 × 1.32). The setting button becomes 408
        // px wide and 47 px tall (408 × 0.117), and the list becomes 936 px wide.
        if (WorshipApplication.IS_TABLET) {

            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            mHeadFrameParent.getLayoutParams().width = (int) (screenWidth * 0.11f);
            mHeadFrameParent.getLayoutParams().height = (int) (mHeadFrameParent.getLayoutParams().width * 1.32f);
            ((LinearLayout.LayoutParams) mHeadFrameParent.getLayoutParams()).topMargin = (int) (screenHeight * 0.0547f);
            ((LinearLayout.LayoutParams) tvDead.getLayoutParams()).topMargin = (int) (screenHeight * 0.01f);
            mSetting.getLayoutParams().width = (int) (screenWidth * 0.34f);
            mSetting.getLayoutParams().height = (int) (mSetting.getLayoutParams().width * 0.117f);
            ((LinearLayout.LayoutParams) mSetting.getLayoutParams()).topMargin = (int) (screenHeight * 0.018f);
            // The text size follows the button's computed pixel height, so 47 px gives about 16.45
            // px text.
            mSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSetting.getLayoutParams().height * 0.35f);
            lstCollectionPage.getLayoutParams().width = (int) (screenWidth * 0.78f);
        }

        return super.onCreateView(inflater, container, savedInstanceState, self, mScrollView);
    }


    @Override
    public void updateInfo(boolean refresh) {

        // When offline, no request is made and no view is touched.
        if (!NetUtils.isOnline(mContext)) { // check if network is available or not
            return;
        }

        {

            // A pull-to-refresh asks with false: the page still loads, without the HUD.
            if (refresh && mProgressbar != null) {
                mProgressbar.show();
            }

            try {
                // Each call builds a fresh RestClient and presenter, handing the presenter this
                // fragment together with the credentials and ancestorId read in onCreateView.
                mRestClient = new RestClient();
                CollectionPagePresenter presenter = new CollectionPagePresenter(this, mRestClient, userId, token, ancestorId);
                presenter.getCollectionPageAction();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer instance created in the meantime is left in place.
        if (instance == this) {
            instance = null;
        }
    }


    /**
     * Both buttons arrive here through debounced listeners set up by the generated binding.
     */
    @OnClick({R.id.bn_setting, R.id.bn_select_function})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_setting:
                // Editing rights come from the hosting NewMemoryActivity; any other host makes
                // this cast throw ClassCastException.
                if (((NewMemoryActivity) getActivity()).isCanEdit()) {
                    Intent intent = new Intent(mContext, PageSettingActivity.class);
                    intent.putExtra("ancestorId", ancestorId);
                    intent.putExtra("hasBackground", hasBackground);
                    intent.putExtra("pageType", 5);
                    intent.putExtra("ancestorId", ancestorId);
                    startActivity(intent);
                } else {
                    // Users without edit rights see the expiry message when the host reports an
                    // expired state, and the admin-only notice otherwise.
                    if (!((NewMemoryActivity) mActivity).isIsShowExpire()) {
                        CustomDialog.showMessagePostAlert(mActivity, getString(R.string.general_only_family_admin_has_permission), null, null);
                    } else {
                        CustomDialog.showMessagePostAlert(mActivity, mExpireMessage, null, null);
                    }
                }
                break;
            case R.id.bn_select_function:
                // Opens the function selector with the memorial page title, this ancestor and the
                // host's plan name.
                GlobalFunction.selMemoryFunction(mContext, getString(R.string.my_ancestor_memorial_page), ancestorId, ((NewMemoryActivity)mActivity).getPlanName());
                break;
        }
    }

    /**
     * The refresh indicator and HUD are closed before anything else, so they also close for a null
     * or failed result. A null result changes nothing else.
     */
    public void handleCollectionPageResult(CollectionPageResult result) {

        setRefreshing(false);
        CustomProgressBar.closeProgress(mProgressbar);
        if (result != null) {

            if (result.getSuccess()) {

                Ancestor ancestor = result.getAncestor();
                CollectionPage page = result.getCollectionPage();
                String bgImg = TextUtilis.detectNull(page.getBackgroundImage());
                // An empty or null image path counts as no background.
                if (bgImg != null && bgImg.length() > 0) {
                    hasBackground = true;
                } else {
                    hasBackground = false;
                }

                String userImg = TextUtilis.detectNull(ancestor.getProfilePicture());
                ivPage.setImageURI(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(bgImg));

                // The portrait loads asynchronously through Ion. A loaded bitmap is shown in
                // grayscale; a failed load gives a null bitmap and falls back to icon_head.
                Ion.with(mContext).load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(userImg)).withBitmap().asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result1) {
                                ivDead.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                if (result1 != null) {
                                    ivDead.setImageBitmap(ImgUtilis.convertBitmapToGrayscale(result1));
                                } else {
                                    ivDead.setImageResource(R.drawable.icon_head);
                                }
                            }
                        });

                GlobalFunction.setAncestorInfo(mContext, ancestor, tvDead);
                // measure(0, 0) passes UNSPECIFIED specs, which yields the text's natural width.
                // Below 14 text heights, the width is raised to that minimum; for example, a 40 px
                // text size with a 300 px measure is widened to 560 px.
                tvDead.measure(0, 0);
                if (tvDead.getMeasuredWidth() < (int) (tvDead.getTextSize() * 14)) {
                    tvDead.getLayoutParams().width = (int) (tvDead.getTextSize() * 14);
                }

                List<Collection> cols = page.getCollections();
                // A null collection list leaves mCollections and the shown list as they were.
                if (cols != null) {

                    // The list object is filled in place, so the click listener set in
                    // onCreateView sees the new items.
                    mCollections.clear();
                    mCollections.addAll(cols);

                    String[] colNames = new String[mCollections.size()];
                    for (int i = 0; i < mCollections.size(); i++) {
                        colNames[i] = mCollections.get(i).getTitle();
                    }

                    // A new adapter is built for every result instead of updating the old one.
                    adapter = new ArrayAdapter<String>(mContext, R.layout.commoin_item, R.id.tv_title, colNames);
                    lstCollectionPage.setAdapter(adapter);
                }

            } else {
                String msg = "";
                // Only codes 0, 1 and 2 pick a message; any other code leaves msg empty, and the
                // toast shows empty text.
                int language = LangUtils.getSystemLanguage(getContext());
                // 1: traditional Chinese, 2: simplified Chinese, 0: English
                if (language == 1) {
                    msg = result.getMessage().getTw();
                } else if (language == 2) {
                    msg = result.getMessage().getCn();
                } else if (language == 0) {
                    msg = result.getMessage().getEn();
                }

                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
