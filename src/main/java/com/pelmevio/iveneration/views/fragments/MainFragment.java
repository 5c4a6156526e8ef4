/*
 * Builds the app's home screen inside MainActivity: a header with a logo fetched from the server,
 * settings, notice and login/logout buttons, and a scrolling column of menu tiles whose targets
 * are activities. onCreateView binds views, subscribes to UpdateMenu events on the shared RxBus
 * and picks a lookup locale from the system language. It then runs initDimensions,
 * initHeaderSection, initMainMenu and initToolbar in that order, since later steps read the sizes
 * and locale set earlier. Two public handlers take a HomeMenuResult: handleHomeMenuResultDynamic
 * builds new tiles and handleHomeMenuResult reuses existing ones. Tile clicks open activities,
 * some only after checkLogin confirms the stored login flag, and login state is shared through
 * Prefs and the bus.
 */
package com.pelmevio.iveneration.views.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.login.LoginManager;
import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.events.UpdateMenu;
import com.pelmevio.iveneration.models.basic.GetLogoResult;
import com.pelmevio.iveneration.models.basic.HomeMenuItem;
import com.pelmevio.iveneration.models.basic.HomeMenuResult;
import com.pelmevio.iveneration.models.basic.NoticeResult;
import com.pelmevio.iveneration.presenters.HomeMenuPresenter;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.LocaleHelper;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.utilis.RxBus;
import com.pelmevio.iveneration.views.activities.AboutUsActivity;
import com.pelmevio.iveneration.views.activities.CelebrityMemorialActivity;
import com.pelmevio.iveneration.views.activities.FamilyNameOriginsCategoryActivity;
import com.pelmevio.iveneration.views.activities.FamilyTreeListActivity;
import com.pelmevio.iveneration.views.activities.HamburgerMenuActivity;
import com.pelmevio.iveneration.views.activities.LoginActivity;
import com.pelmevio.iveneration.views.activities.MainActivity;
import com.pelmevio.iveneration.views.activities.MemberShipActivity;
import com.pelmevio.iveneration.views.activities.MyAncestorActivity;
import com.pelmevio.iveneration.views.activities.PublicWorshipActivity;
import com.pelmevio.iveneration.views.activities.SplashWebScreenNoBannerActivity;
import com.pelmevio.iveneration.views.activities.TutorialActivity;
import com.pelmevio.iveneration.views.activities.WorshipEventActivity;
import com.pelmevio.iveneration.views.activities.WorshipLectureActivity;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Hosts the home screen and receives logout-dialog callbacks; the host activity must be a
 * MainActivity, because several methods cast getActivity() to it for the sliding menu, toolbar,
 * action bar and action bar size.
 */
public class MainFragment extends Fragment implements CustomLogoutDialogFragment.CustomLogoutDialogListener {
    /**
     * Request code passed with the LoginActivity launch from the top-right login button;
     * onActivityResult only logs it.
     */
    private static final int CALLING_FROM_HOME_TOP_RIGHT_BUTTONS = 1;
    private static final long BANNER_PLAY_PERIOD = 5000L;
    /**
     * Cached login flag: read from the "login_status" preference in onCreateView, replaced by each
     * UpdateMenu event on the bus and cleared on logout; it picks the login button's text and
     * icon.
     */
    private boolean mLoginStatus;

    @BindView(R.id.constraintLayoutWhole) ConstraintLayout constraintLayoutWhole;
    @BindView(R.id.mainMenuLayoutContainer) LinearLayout mainMenuLayoutContainer;
    @BindView(R.id.imageButtonHamburgerMenu) ImageButton imageButtonHamburgerMenu;
    @BindView(R.id.layoutMenuLayer) ConstraintLayout layoutMenuLayer;
    @BindView(R.id.buttonCloseMenu) Button buttonCloseMenu;
    @BindView(R.id.guideline) Guideline guidelineHeaderSection;
    @BindView(R.id.frameHeaderSection) ConstraintLayout frameHeaderSection;
    @BindView(R.id.buttonSettings) Button mButtonSettings;
    @BindView(R.id.buttonNotification) Button mButtonNotification;
    @BindView(R.id.buttonLoginLogout) Button mButtonLoginLogout;
    @BindView(R.id.mainScrollContainer) ScrollView mScrollContainer;
    @BindView(R.id.home_menu_item_1) SimpleDraweeView home_menu_item_1;
    @BindView(R.id.home_menu_item_2) SimpleDraweeView home_menu_item_2;
    @BindView(R.id.home_menu_item_3) SimpleDraweeView home_menu_item_3;
    @BindView(R.id.home_menu_item_4) SimpleDraweeView home_menu_item_4;
    @BindView(R.id.imageViewLogo) SimpleDraweeView mLogoView;

    private double mBgHeightRatio; // ratio for the height of menu item image
    private double mBgRatio;
    /**
     * Fallback tile image height in pixels, derived in initDimensions from the menu band height;
     * used when a menu item gives no usable size.
     */
    private int HOME_BOTTOM_MENU_BACKGROUND_IMAGE_HEIGHT;
    /**
     * Fallback tile image width, the fallback height times mBgRatio.
     */
    private int HOME_BOTTOM_MENU_BACKGROUND_IMAGE_WIDTH;
    /**
     * A quarter of the screen height left after the action bar and status bar, set in
     * initDimensions.
     */
    private int HOME_BOTTOM_MENU_HEIGHT;
    private int mScreenWidth, mScreenHeight;
    private int mScrollViewWidth;

    private KProgressHUD mProgressbar;
    private Activity mContext;
    /**
     * Locale used by getResStringLanguage to load header and login strings; chosen from sysLang.
     */
    private Locale mLocaleLookup;
    private RestClient mRestClient;
    private NoticeResult mNoticeResult;
    private View mView;
    /**
     * Language code from LangUtils: 1 selects traditional Chinese text and images, 2 simplified
     * Chinese, and any other value English.
     */
    private int sysLang;
    /**
     * Bus subscription for UpdateMenu events, held so onDestroyView can end it.
     */
    private Subscription mRxSubscription;

    @BindView(R.id.fl_landing_1) View mLanding1;
    @BindView(R.id.fl_landing_2) View mLanding2;
    @BindView(R.id.fl_landing_5) View mLanding5;
    @BindView(R.id.fl_landing_7) View mLanding7;

    private List<Integer> menuBgColor = Arrays.asList(
            Color.parseColor("#c3dee7"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#c3dee7"),
            Color.parseColor("#ffffff"));

    /**
     * Per-position size hints for four fixed tiles; handleHomeMenuResult uses them only when their
     * count equals the container's child count.
     */
    private List<String> menuSize = Arrays.asList(
            "normal", "normal", "big", "normal");

    /**
     * Last configuration seen by onConfigurationChanged; null until the first change.
     */
    Configuration mOrientation;

    public MainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        mView = view;
        // Fills every @BindView field from the inflated layout; all later view access depends on
        // this running first.
        ButterKnife.bind(this, view);
        mContext = getActivity();

        // This subscription is created on every view creation and is unsubscribed in
        // onDestroyView.
        mRxSubscription = RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Other event types on the shared bus are ignored.
                if (o instanceof UpdateMenu) {
                    mLoginStatus = ((UpdateMenu) o).isLoginStatus();
                    updateLoginButtonText();
                }
            }
        });

        // Applies the stored language preference before the system language is read below.
        LanguageLocaleUtil.localeLanguage(mContext, PrefUtil.getStringPreference(mContext, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        sysLang = LangUtils.getSystemLanguage(mContext);
        // Example: a code of 2 sets mLocaleLookup to simplified Chinese, so getResStringLanguage
        // later loads the simplified Chinese strings.
        if (sysLang == 1) {
            mLocaleLookup = Locale.TRADITIONAL_CHINESE;
        } else if (sysLang == 2) {
            mLocaleLookup = Locale.SIMPLIFIED_CHINESE;
        } else {
            mLocaleLookup = Locale.ENGLISH;
        }

        // check login
        mLoginStatus = Prefs.getBoolean("login_status", false);
        // Must follow the locale choice above, since the button text is loaded with mLocaleLookup.
        updateLoginButtonText();

        // hide action bar
        if (((MainActivity)mContext).getSlidingMenu() != null) {
            ((MainActivity) mContext).getToolbar().setVisibility(View.GONE);
        }
        // initDimensions must run before the header and menu setup, which read the screen size and
        // the derived menu heights it stores.
        initDimensions();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // initHeaderSection overwrites the login button text with the logged-out string; the call
        // in onResume sets it back from mLoginStatus.
        initHeaderSection();
        frameHeaderSection.setVisibility(View.VISIBLE);
        initMainMenu();
        initToolbar();
        // Starts the home-menu request; onResume starts it again, so the first display issues two
        // requests.
        getHomeMenu();

        return view;
    }

    @Override
    public void onResume() {
        // Reapplies the saved language to the activity before the fragment resumes.
        LocaleHelper.setLocale(mContext, LocaleHelper.getLanguage(mContext));
        super.onResume();
        // sysLang is refreshed before the locale is picked, so a language change shows up in
        // the lookup right away.
        sysLang = LangUtils.getSystemLanguage(mContext);
        if (sysLang == 1) {
            mLocaleLookup = Locale.TRADITIONAL_CHINESE;
        } else if (sysLang == 2) {
            mLocaleLookup = Locale.SIMPLIFIED_CHINESE;
        } else {
            mLocaleLookup = Locale.ENGLISH;
        }

        ((MainActivity) mContext).getSlidingMenu();

        // Refreshes the login button from the current mLoginStatus and locale and reloads the menu
        // each time the fragment returns to the foreground.
        updateLoginButtonText();
        getHomeMenu();
    }

    @Override
    public void onDestroyView() {
        // Ending the subscription here stops bus events from reaching views that are about to be
        // released; a new one is made on the next onCreateView.
        if (mRxSubscription != null) {
            mRxSubscription.unsubscribe();
            mRxSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including the one from the login screen launched with
        // CALLING_FROM_HOME_TOP_RIGHT_BUTTONS, is only logged here.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode = " + requestCode);
        Logger.d("resultCode = " + resultCode);
        Logger.d("Intent data = " + data);
        if (resultCode == Activity.RESULT_OK) {
            Logger.d("Result == OK");
        } else {
            Logger.d("Result =/= OK");
        }
    }

    private void initImageLoader() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("onConfigurationChanged called...");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // I am in landscape mode here
            Logger.d("ORIENTATION_LANDSCAPE");
        } else {
            Logger.d("NOT ORIENTATION_LANDSCAPE");
        }
        // Only stored; the layout is not rebuilt here.
        mOrientation = newConfig;
    }

    /**
     * Builds a rectangle with only an outline of the given colour and width, wrapped in a
     * LayerDrawable whose insets move each edge; a negative inset extends that edge past the layer
     * bounds by that many pixels and zero leaves it flush. Example: insets -2, -2, -2, 0 push the
     * left, top and right edges 2 px outward and keep the bottom edge on the bounds.
     */
    public static Drawable getStorkLineDrawable(int color, int strokeWidth, final int l, final int t, final int r, final int b){
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(strokeWidth, color);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{shape});
        layerDrawable.setLayerInset(0, l, t, r, b);

        return layerDrawable;
    }

    /**
     * Closes the progress HUD held in mProgressbar through CustomProgressBar.
     */
    public void closeProgress() {
        CustomProgressBar.closeProgress(mProgressbar);
    }

    /**
     * Rebuilds the menu from scratch: one FrameLayout per item, each holding a Fresco image,
     * stacked in mainMenuLayoutContainer, after which the container and the scroll view are
     * resized to fit. A null result, an unsuccessful one, or a null or empty list leaves the
     * current menu untouched.
     */
    public void handleHomeMenuResultDynamic(HomeMenuResult mResult) {
        if (mResult != null) {
            if (mResult.getSuccess()) {
                List<HomeMenuItem> menus = mResult.getMenu();

                if (menus != null && menus.size() > 0) {
                    FrameLayout.LayoutParams params;

                    // Clears any background drawable so plain white shows behind the tiles.
                    mScrollContainer.setBackground(null);
                    mScrollContainer.setBackgroundColor(Color.WHITE);

                    int numChilds = mainMenuLayoutContainer.getChildCount();
                    int totalSize = 0;

                    int maxScreenSize;
                    final List<String> menuLinks = new ArrayList<String>(menus.size());
                    int bgHeight, bgWidth;
                    int screenWidth = 0;

                    String menuBgColorHex;
                    String viewController;
                    String iconSize;
                    String bgWidthStr;
                    String bgHeightStr;
                    String menuIconTitle;
                    double bgRatio;
                    int menuFrameHeight;
                    int menuFrameWidth;

                    // Old tiles are dropped first so repeated calls do not stack duplicate rows.
                    if (numChilds > 0) {
                        mainMenuLayoutContainer.removeAllViews();
                    }

                    int deviceScreenWidth = mScreenWidth;
                    int deviceScreenHeight = mScreenHeight;

                    int numMenu = menus.size();
                    if (numMenu > 0) {
                        totalSize = 0;
                    } else {
                        totalSize = numChilds * HOME_BOTTOM_MENU_BACKGROUND_IMAGE_HEIGHT;
                    }

                    // Phones size tiles against the shorter screen side and tablets against the
                    // longer one, whatever the current orientation. Example: a 1080 x 1920 phone
                    // gives 1080; a 2560 x 1600 tablet gives 2560.
                    maxScreenSize = WorshipApplication.IS_TABLET ? Math.max(deviceScreenWidth, deviceScreenHeight) : Math.min(deviceScreenWidth, deviceScreenHeight);

                    for (int i = 0; i < menus.size(); i++) {
                        // Missing fields fall back to size "normal", colour white and an empty
                        // view-controller name, which keeps the tile tag non-null for the string
                        // switch in goToCorrespondingViewController.
                        iconSize = menus.get(i).getIconSize() != null ? menus.get(i).getIconSize() : "normal";
                        menuBgColorHex = menus.get(i).getBgColorHex() != null && !menus.get(i).getBgColorHex().isEmpty() ? menus.get(i).getBgColorHex() : "#FFFFFF";
                        viewController = menus.get(i).getViewController() != null && !menus.get(i).getViewController().isEmpty() ? menus.get(i).getViewController() : "";

                        bgWidthStr = menus.get(i).getImageWidth();
                        bgHeightStr = menus.get(i).getImageHeight();
                        // An absent, empty or "0" size uses the fallback dimensions from
                        // initDimensions, which also keeps the ratio below from dividing by zero;
                        // a non-numeric string makes Integer.parseInt throw.
                        bgHeight = bgHeightStr != null && !bgHeightStr.isEmpty() && !bgHeightStr.equals("0") ? Integer.parseInt(bgHeightStr) : HOME_BOTTOM_MENU_BACKGROUND_IMAGE_HEIGHT;
                        bgWidth = bgWidthStr != null && !bgWidthStr.isEmpty() && !bgWidthStr.equals("0") ? Integer.parseInt(bgWidthStr) : HOME_BOTTOM_MENU_BACKGROUND_IMAGE_WIDTH;

                        // Width-to-height ratio of the item's image; each frame height below is
                        // its width divided by this, keeping the image proportions. Example: a 600
                        // x 300 image gives 2.0.
                        bgRatio = (float) bgWidth / bgHeight;
                        // Image URL and title follow the same language rule as mLocaleLookup; the
                        // link is stored at index i so the image below can read it back.
                        if (sysLang == 1) {
                            menuLinks.add(GlobalFunction.globalIMGURL + menus.get(i).getImgTw());
                            menuIconTitle = menus.get(i).getTextTw();
                        } else if (sysLang == 2) {
                            menuLinks.add(GlobalFunction.globalIMGURL + menus.get(i).getImgCn());
                            menuIconTitle = menus.get(i).getTextCn();
                        } else {
                            menuLinks.add(GlobalFunction.globalIMGURL + menus.get(i).getImgEn());
                            menuIconTitle = menus.get(i).getTextEn();
                        }

                        screenWidth = maxScreenSize;
                        // Tablet example: width 2560 and an item that is not "whole" give
                        // (int)(2560 / 2.2) = 1163, and with ratio 2.0 a height of 581.
                        if (WorshipApplication.IS_TABLET) {
                            // iPad
                            if (iconSize.equalsIgnoreCase("whole")) {
                                menuFrameWidth = screenWidth;
                            } else {
                                menuFrameWidth = (int)(screenWidth / 2.2);
                            }
                            menuFrameHeight = (int)((menuFrameWidth) / bgRatio);
                        } else {
                            // Phones
                            if (iconSize.equalsIgnoreCase("whole")) {
                                menuFrameWidth = screenWidth;
                            } else if (iconSize.equalsIgnoreCase("big")) {
                                menuFrameWidth = screenWidth;
                            } else if (iconSize.equalsIgnoreCase("normal")) {
                                menuFrameWidth = bgWidth;
                            } else {
                                menuFrameWidth = bgWidth;
                            }

                            menuFrameHeight = (int)((menuFrameWidth) / bgRatio);
                        }
                        Logger.d("menuIconTitle = " + menuIconTitle);

                        FrameLayout frameLayout = new FrameLayout(mContext);
                        // A malformed hex string from the server makes Color.parseColor throw,
                        // which ends the loop.
                        frameLayout.setBackgroundColor(Color.parseColor(menuBgColorHex));
                        // The tag carries the view-controller name that the click handler reads
                        // back.
                        frameLayout.setTag(viewController);
                        frameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToCorrespondingViewController((String)v.getTag());
                            }
                        });
                        frameLayout.setForegroundGravity(Gravity.CENTER);

                        // Show Fresco Image view
                        SimpleDraweeView templateImage = new SimpleDraweeView(mContext);
                        Uri uri = Uri.parse(GlobalFunction.convertUrl(menuLinks.get(i)));
                        templateImage.setImageURI(uri);
                        templateImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        int vMarginWidth = 0;
                        int hMarginWidth = 0;
                        int vMarginHeight = 0;
                        int hMarginHeight = 0;

                        frameLayout.setForegroundGravity(Gravity.CENTER);
                        int principalPadding;
                        // Normal and big images are centred by equal left and right margins of
                        // half the unused width. Example: a 600-wide frame at 1080 gets 240 on
                        // each side, while a big frame filling 1080 gets 0. Other sizes keep zero
                        // margins.
                        if (iconSize.equalsIgnoreCase("normal") || iconSize.equalsIgnoreCase("big")) {
                            principalPadding = (screenWidth - menuFrameWidth) / 2;
                            hMarginWidth = principalPadding;
                            vMarginWidth = 0;
                            hMarginHeight = principalPadding;
                            vMarginHeight = 0;
                        }

                        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(menuFrameWidth, menuFrameHeight);
                        // Arguments are left, top, right, bottom, so only horizontal margins are
                        // set.
                        margin.setMargins(hMarginWidth, vMarginWidth, hMarginHeight, vMarginHeight);
                        frameLayout.addView(templateImage, margin);

                        frameLayout.setForegroundGravity(Gravity.CENTER);
                        // Each row spans the full sizing width with the frame's height, so the row
                        // is as tall as its image.
                        params = new FrameLayout.LayoutParams(
                                screenWidth,
                                menuFrameHeight);
                        mainMenuLayoutContainer.addView(frameLayout, params);
                        mainMenuLayoutContainer.setGravity(Gravity.CENTER);

                        // For dynamic layout heights
                        totalSize += menuFrameHeight;
                    }

                    int statusBarHeight = getStatusBarHeight();

                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mainMenuLayoutContainer.getLayoutParams();
                    margin.setMargins(0, 0, 0, 0);
                    // Container height becomes the sum of all frame heights and its width the
                    // sizing width, so the scroll view scrolls over exactly the stacked tiles.
                    // Example: frames of 540 and 300 give 840.
                    margin.height = totalSize;
                    margin.width = screenWidth;
                    mainMenuLayoutContainer.getLayoutParams().height = margin.height;
                    mainMenuLayoutContainer.getLayoutParams().width = margin.width;

                    mScrollContainer.setVerticalScrollBarEnabled(false);
                    // A header not yet measured reports 0, leaving the scroll view the full height
                    // minus the status bar.
                    int headerLayoutHeight = frameHeaderSection.getMeasuredHeight();
                    // Example: a 1920 px screen, a 400 px header and a 72 px status bar leave 1448
                    // px for the scroll view.
                    int screenHeightWithoutHeader = deviceScreenHeight - headerLayoutHeight - statusBarHeight;
                    mScrollContainer.getLayoutParams().height = screenHeightWithoutHeader;
                    mScrollContainer.getLayoutParams().width = screenWidth;

                } else {
                    Logger.d("menus!=null && menus.size() == 0");
                }
            } else {
                Logger.d("data.getSuccess() = false");
            }
        }
    }

    /**
     * Reuses the tiles already in mainMenuLayoutContainer instead of building new ones: each child
     * FrameLayout and its first child, a SimpleDraweeView, are tagged with their position and sent
     * to goToCorrespondingPage on click, and the image gets the item's language-specific link and
     * the fallback size. The i-th link is read for the i-th child, so the list needs at least as
     * many items as the container has children.
     */
    public void handleHomeMenuResult(HomeMenuResult result) {
        if (result != null) {
            if (result.getSuccess()) {
                List<HomeMenuItem> menus = result.getMenu();

                if (menus != null && menus.size() > 0) {
                    final List<String> menuLinks = new ArrayList<String>(menus.size());
                    // Unlike sysLang, the language is read fresh here; codes other than 0, 1 or 2
                    // add no link for that item.
                    int systemLang = LangUtils.getSystemLanguage(mContext);

                    for (HomeMenuItem item : menus) {
                        Logger.d("getImgTw = " + item.getImgTw());
                        if (systemLang == 1) {
                            menuLinks.add(GlobalFunction.globalIMGURL + item.getImgTw());
                        } else if (systemLang == 2) {
                            menuLinks.add(GlobalFunction.globalIMGURL + item.getImgCn());
                        } else if (systemLang == 0) {
                            menuLinks.add(GlobalFunction.globalIMGURL + item.getImgEn());
                        }
                    }

                    // Position tags are Integers, which the click handlers unbox with an int cast.
                    for (int i = 0; i < mainMenuLayoutContainer.getChildCount(); i++) {
                        FrameLayout frameLayout = (FrameLayout) mainMenuLayoutContainer.getChildAt(i);
                        frameLayout.setTag(i);
                        frameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToCorrespondingPage((int) v.getTag());
                            }
                        });

                        // Set the menu item Image
                        SimpleDraweeView templateImage;
                        if (frameLayout.getChildCount() > 0) {
                            templateImage = (SimpleDraweeView) frameLayout.getChildAt(0);
                            if (templateImage != null) {
                                Uri uri = Uri.parse(GlobalFunction.convertUrl(menuLinks.get(i)));
                                templateImage.setImageURI(uri);
                            }
                            // Images are reset to the fallback size with no margins, replacing
                            // whatever the layout gave them.
                            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) templateImage.getLayoutParams();
                            margin.setMargins(0, 0, 0, 0);
                            margin.height = HOME_BOTTOM_MENU_BACKGROUND_IMAGE_HEIGHT;
                            margin.width = HOME_BOTTOM_MENU_BACKGROUND_IMAGE_WIDTH;

                            // On phones a "big" position is widened to the fallback height times
                            // the big-image ratio constant; the height stays the same.
                            if (menuSize.size() == mainMenuLayoutContainer.getChildCount()) {
                                if (menuSize.get(i).equalsIgnoreCase("big") && !WorshipApplication.IS_TABLET) margin.width = (int) (HOME_BOTTOM_MENU_BACKGROUND_IMAGE_HEIGHT * AppConstants.HOME_BOTTOM_MENU_BACKGROUND_IMAGE_RATIO_BIG);
                            }
                            templateImage.setLayoutParams(margin);
                            // Set up click listener to corresponding position
                            templateImage.setTag(i);
                            templateImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goToCorrespondingPage((int) v.getTag());
                                }
                            });
                        }
                    }
                }
            } else {
                Logger.d("data.getSuccess() = false");
            }
        }
    }

    /**
     * Reads the display size and derives the menu sizes the other setup methods use. Example: a
     * 1920 px high screen with a 168 px action bar and a 72 px status bar gives a menu band of
     * (1920 - 168 - 72) / 4 = 420 px; the fallback image height is 420 times mBgHeightRatio,
     * truncated, and its width that height times mBgRatio.
     */
    private void initDimensions() {
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        int statusBarHeight = getStatusBarHeight();
        int actionBarSize = ((MainActivity)mContext).getActionBarSize();
        double homeMenuRatio = AppConstants.HOME_MENU_PERCENTAGE_SCREEN_WIDTH;
        mScrollViewWidth = mScreenWidth;
        // The scroll view first gets the full screen size; handleHomeMenuResultDynamic later
        // shortens it by the header and status bar.
        mScrollContainer.getLayoutParams().width = mScrollViewWidth;
        mScrollContainer.getLayoutParams().height = mScreenHeight;
        HOME_BOTTOM_MENU_HEIGHT = (mScreenHeight - actionBarSize - statusBarHeight) / 4;
        if (WorshipApplication.IS_TABLET) {
            mBgHeightRatio = AppConstants.HOME_BOTTOM_MENU_BACKGROUND_IMAGE_HEIGHT_RATIO_IPAD;
            mBgRatio = AppConstants.HOME_BOTTOM_MENU_BACKGROUND_IMAGE_RATIO_IPAD;
        } else {
            mBgHeightRatio = AppConstants.HOME_BOTTOM_MENU_BACKGROUND_IMAGE_HEIGHT_RATIO_IPAD;
            mBgRatio = AppConstants.HOME_BOTTOM_MENU_BACKGROUND_IMAGE_RATIO_IPAD;
        }

        HOME_BOTTOM_MENU_BACKGROUND_IMAGE_HEIGHT = (int)(HOME_BOTTOM_MENU_HEIGHT * mBgHeightRatio);
        HOME_BOTTOM_MENU_BACKGROUND_IMAGE_WIDTH = (int)(HOME_BOTTOM_MENU_BACKGROUND_IMAGE_HEIGHT * mBgRatio);
    }

    /**
     * Returns the longer screen side on phones and the shorter one on tablets, from the sizes
     * stored by initDimensions; translateMenuLayer uses it for the slide distance.
     */
    private int getRealScreenHeight() {
        int screenHeight;
        if (WorshipApplication.IS_TABLET) screenHeight = Math.min(mScreenWidth, mScreenHeight);
        else screenHeight = Math.max(mScreenWidth, mScreenHeight);
        return screenHeight;
    }

    /**
     * Mirror of getRealScreenHeight: the shorter side on phones, the longer on tablets.
     */
    private int getRealScreenWidth() {
        int screenWdith;
        if (WorshipApplication.IS_TABLET) screenWdith = Math.max(mScreenWidth, mScreenHeight);
        else screenWdith = Math.min(mScreenWidth, mScreenHeight);
        return screenWdith;
    }

    /**
     * Loads a string resource in a given locale without switching the app's language: it sets the
     * locale on the configuration, builds a separate Resources over the same assets with it and
     * reads the string. The saved locale is then put back and the configuration pushed to the
     * fragment's resources, so it is left as it was before the lookup.
     */
    private String getResStringLanguage(int resourceId, Locale locale) {
        String result;
        Resources resources = getResources();
        Configuration conf = resources.getConfiguration();
        Locale savedLocale = conf.locale;
        Configuration tempConf = getResources().getConfiguration();
        tempConf.locale = locale;

        DisplayMetrics dm = new DisplayMetrics();
        // A blank DisplayMetrics is enough here because only a string is read, not a dimension or
        // an image.
        Resources res = new Resources(mContext.getAssets(), dm, tempConf);
        result = res.getString(resourceId);
        conf.locale = savedLocale;
        resources.updateConfiguration(conf, null);

        return result;
    }

    /**
     * Shows the logout icon and text when mLoginStatus is true and the login-or-register ones
     * otherwise, with text from mLocaleLookup, so mLocaleLookup must be set before the first call.
     * It runs from onCreateView, onResume, bus events and logout.
     */
    private void updateLoginButtonText() {
        // set the composition to show logged-in and not logged-in
        String iconName = "icon_login_logout_layer_list";
        int layerListResId = getResources().getIdentifier(iconName, "drawable", getActivity().getPackageName());

        Drawable menuLoginIcon = getResources().getDrawable(R.drawable.top_right_menu_icon_login);
        Drawable menuLogoutIcon = getResources().getDrawable(R.drawable.top_right_menu_icon_logout);
        // The icon slot of the layer list is swapped in place, keeping the other layers of the
        // composed icon.
        LayerDrawable mainIconLayers = (LayerDrawable)getResources().getDrawable(R.drawable.icon_login_logout_layer_list);
        if (mLoginStatus) {
            mainIconLayers.setDrawableByLayerId(R.id.iconLoginLogout, menuLogoutIcon);
            String getLogoutText = getResStringLanguage(R.string.account_logout, mLocaleLookup);

            mButtonLoginLogout.setText(getLogoutText);
            mButtonLoginLogout.setCompoundDrawablesWithIntrinsicBounds(mainIconLayers, null, null, null);
        } else {
            mainIconLayers.setDrawableByLayerId(R.id.iconLoginLogout, menuLoginIcon);
            String loginText = getResStringLanguage(R.string.account_login_or_register, mLocaleLookup);

            mButtonLoginLogout.setText(loginText);
            mButtonLoginLogout.setCompoundDrawablesWithIntrinsicBounds(mainIconLayers, null, null, null);
        }
    }

    /**
     * Thin wrapper that passes the direction straight to translateMenuLayer.
     */
    private void performAnimationSlideOnMenuLayer(String direction) {
        translateMenuLayer(direction);
    }

    /**
     * Toggles the menu layer: GONE becomes VISIBLE, and VISIBLE or INVISIBLE becomes GONE. Used by
     * both the notice button and the close button.
     */
    private void performAnimationOnMenuLayer() {
        if (layoutMenuLayer.getVisibility() == View.GONE) {
            layoutMenuLayer.setVisibility(View.VISIBLE);
        } else {
            layoutMenuLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the menu layer vertically by half of getRealScreenHeight over 2000 ms when it is
     * already visible; a layer that is not visible is just made visible without animation. An
     * empty direction means "down", which moves it from above into place; any other value moves it
     * up out of place.
     */
    private void translateMenuLayer(String direction) {
        if (direction.isEmpty()) direction = "down";
        ObjectAnimator animMgr;

        Logger.d("layoutMenuLayer.getLayoutParams().height = " + layoutMenuLayer.getLayoutParams().height);
        Logger.d("mScreenHeight = " + mScreenHeight);

        // Integer division happens before the float conversion. Example: 1920 gives 960, so "down"
        // animates from -960 to 0.
        float slideHeight = getRealScreenHeight() / 2;

        Logger.d("slideHeight = " + slideHeight);

        if (layoutMenuLayer.getVisibility() == View.VISIBLE) {
            // Manager animation
            if (direction.equalsIgnoreCase("down")) {
                animMgr =
                        ObjectAnimator.ofPropertyValuesHolder(
                                layoutMenuLayer,
                                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -1 * slideHeight, 0));
            } else {
                animMgr = ObjectAnimator.ofPropertyValuesHolder(
                        layoutMenuLayer,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, -1 * slideHeight));
            }
            animMgr.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Logger.d("onAnimationEnd called...");
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animMgr.setDuration(2000);
            animMgr.start();
        } else {
            layoutMenuLayer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the header: tablet proportions, the hamburger button, the settings, notice and login
     * buttons with localized text and icons, their click handlers, and an asynchronous logo
     * request. It reads mScreenWidth and mLocaleLookup, so it must run after initDimensions and
     * the locale choice.
     */
    private void initHeaderSection() {
        int nBase = 0;
        // On tablets the header takes 20% of the parent height and its guideline sits at 12%, and
        // nBase becomes a third of the header's layout height. On phones nBase stays 0 and is
        // still written as the three top buttons' height below.
        if (WorshipApplication.IS_TABLET) {
            ConstraintLayout.LayoutParams headerGuideParam = (ConstraintLayout.LayoutParams) frameHeaderSection.getLayoutParams();
            headerGuideParam.matchConstraintPercentHeight = 0.2f;
            frameHeaderSection.setLayoutParams(headerGuideParam);
            nBase = frameHeaderSection.getLayoutParams().height;
            nBase = (int) (nBase / 3);

            ConstraintLayout.LayoutParams headerGuideParams = (ConstraintLayout.LayoutParams) guidelineHeaderSection.getLayoutParams();
            headerGuideParams.guidePercent = 0.12f;
            guidelineHeaderSection.setLayoutParams(headerGuideParams);
        }
        // Header logo section
        imageButtonHamburgerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent hamburgerMenuActivity = new Intent(mContext, HamburgerMenuActivity.class);
                startActivity(hamburgerMenuActivity);
            }
        });

        ImageView transitionAnimationImage = new ImageView(mContext);
        int imageWidth = (int)(mScreenWidth * AppConstants.SIDE_MENU_ITEM_APP_ICON_RATIO);
        int widthPanelAppIcon = (int)(imageWidth * AppConstants.SIDE_MENU_ICON_IMAGE_MARGIN_WIDTH_RATIO);
        int imageHeight = imageWidth;

        ViewGroup.MarginLayoutParams transitionLayout = new ViewGroup.MarginLayoutParams(imageWidth, imageHeight);
        transitionAnimationImage.setLayoutParams(transitionLayout);

        // Header title section
        String settingIconDrawableStr = "icon_settings_layer_list";
        String notificationIconDrawableStr = "icon_notification_layer_list";
        String buttonStroke = "top_right_button_stroke";
        // Drawables are looked up by name through getIdentifier, which returns 0 when no drawable
        // of that name exists.
        int settingIconId = getResources().getIdentifier(settingIconDrawableStr, "drawable", getActivity().getPackageName());
        Drawable settingIcon = getContext().getResources().getDrawable(settingIconId);
        int notificationIconId = getResources().getIdentifier(notificationIconDrawableStr, "drawable", getActivity().getPackageName());
        Drawable notificationIcon = getContext().getResources().getDrawable(notificationIconId);
        int resIdRoundButtonStroke = getResources().getIdentifier(buttonStroke, "drawable", getActivity().getPackageName());
        Drawable buttonBorder = getContext().getResources().getDrawable(resIdRoundButtonStroke);

        Drawable drawableStrecLine = getStorkLineDrawable(Color.parseColor("#ff0000"), 2, -2, -2, -2, 0);
            // Set the drawable icon
        mButtonSettings.setCompoundDrawablesWithIntrinsicBounds(settingIcon, null, null, null);
        mButtonNotification.setCompoundDrawablesWithIntrinsicBounds(notificationIcon, null, null, null);
            String settingTxt = getResStringLanguage(R.string.user_setting, mLocaleLookup);
            mButtonSettings.setText(settingTxt);
            mButtonSettings.getLayoutParams().height = nBase;
                String noticeTxt = getResStringLanguage(R.string.landing_title_notice, mLocaleLookup);
            mButtonNotification.setText(noticeTxt);
            mButtonNotification.getLayoutParams().height = nBase;

            // Sets the logged-out text regardless of mLoginStatus; updateLoginButtonText later
            // puts the state-dependent text back.
            String loginTxt = getResStringLanguage(R.string.account_login_or_register, mLocaleLookup);
            mButtonLoginLogout.setText(loginTxt);
            mButtonLoginLogout.getLayoutParams().height = nBase;
        // Logged out: opens LoginActivity for a result with the startFromTopMenuButton flag.
        // Logged in: asks for confirmation in a two-button dialog, the first button cancelling and
        // the second logging out.
        mButtonLoginLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("Notification button clicked...");
                Logger.d("loginStatus = " + Boolean.toString(mLoginStatus));
                if (!mLoginStatus) {
                    Intent i = new Intent(mContext, LoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("startFromTopMenuButton", true);
                    i.putExtras(bundle);
                    startActivityForResult(i, CALLING_FROM_HOME_TOP_RIGHT_BUTTONS);
                } else {
                    Logger.d("User wants to logout");
                    final NiftyDialogBuilder dialogBuilder = CustomDialog.showDialog(getActivity(), getString(R.string.account_logout),
                            getString(R.string.account_logout_confirm), getString(R.string.general_cancel), getString(R.string.account_logout));
                    dialogBuilder.setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.d("setButton 1 Click");
                            dialogBuilder.dismiss();
                        }
                    }).setButton2Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Logger.d("setButton 2 Click");
                                    // Logout ends any Facebook session, then resets the stored
                                    // flag, the guest session id and the user id to -1, so
                                    // checkLogin sees a logged-out user afterwards.
                                    if (GlobalFunction.isFBLoggedIn()) {
                                        LoginManager.getInstance().logOut();
                                    }
                                    Prefs.putBoolean("login_status", false);
                                    Prefs.putString("GUEST_MODE_SESSION_ID", "");
                                    Prefs.putInt("user_id", -1);
                                    mLoginStatus = false;
                                    try {
                                        // The stored values are written before the event goes out,
                                        // so any listener that reads them already sees the logout;
                                        // this fragment's own subscription also receives it and
                                        // refreshes the button again.
                                        RxBus.getDefault().send(new UpdateMenu(mLoginStatus));
                                        updateLoginButtonText();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    dialogBuilder.dismiss();
                                }
                            }
                    ).show();
                }
            }
        });

            // The close button and the notice button both toggle the same menu layer.
            buttonCloseMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    performAnimationOnMenuLayer();
                }
            });

        mButtonNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAnimationOnMenuLayer();
            }
        });
        // Opens the membership screen only when both the stored flag, checked by checkLogin, and
        // the cached mLoginStatus say logged in.
        mButtonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLogin already opens the login screen when the user is logged out, so the
                // else branch opens it only when the stored flag says logged in.
                if (checkLogin() && mLoginStatus) {
                    Intent membershipActivity = new Intent(getActivity(), MemberShipActivity.class);
                    startActivity(membershipActivity);
                }
                else if (Prefs.getBoolean("login_status", false))
                {
                    Intent iLoginActivity = new Intent(getActivity(), LoginActivity.class);
                    startActivity(iLoginActivity);
                }
            }
        });

        // Get the logo of the app
        Ion.with(this)
                .load(GlobalFunction.globalAPIURL + "api/basic/getLogo")
                .as(new TypeToken<GetLogoResult>() {
                })
                .setCallback(new FutureCallback<GetLogoResult>() {
                    @Override
                    public void onCompleted(Exception e, GetLogoResult result) {
                        // A failed request gives a null result and is ignored, leaving the logo
                        // view unchanged.
                        if (result != null) {
                            if (result.getSuccess()) {
                                // The logo variant follows the same language codes as the menu
                                // images: 1, 2, or English for any other value.
                                int systemLang = LangUtils.getSystemLanguage(getContext());
                                Uri uri;
                                if (systemLang == 1) {
                                    uri = Uri.parse(GlobalFunction.convertUrl(GlobalFunction.globalIMGURL + result.getLogo().getTw()));
                                } else if (systemLang == 2) {
                                    uri = Uri.parse(GlobalFunction.convertUrl(GlobalFunction.globalIMGURL + result.getLogo().getCn()));
                                } else {
                                    uri = Uri.parse(GlobalFunction.convertUrl(GlobalFunction.globalIMGURL + result.getLogo().getEn()));
                                }
                                mLogoView.setImageURI(uri);
                                mLogoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        }
                    }
                });
    }

    /**
     * Gives the four fixed landing views the menu band height and the scroll width from
     * initDimensions; both branches set the same values.
     */
    private void initMainMenu() {
        if (WorshipApplication.IS_TABLET) {
            mLanding1.getLayoutParams().height = HOME_BOTTOM_MENU_HEIGHT;
            mLanding2.getLayoutParams().height = HOME_BOTTOM_MENU_HEIGHT;
            mLanding5.getLayoutParams().height = HOME_BOTTOM_MENU_HEIGHT;
            mLanding7.getLayoutParams().height = HOME_BOTTOM_MENU_HEIGHT;
        } else {
            mLanding1.getLayoutParams().height = HOME_BOTTOM_MENU_HEIGHT;
            mLanding2.getLayoutParams().height = HOME_BOTTOM_MENU_HEIGHT;
            mLanding5.getLayoutParams().height = HOME_BOTTOM_MENU_HEIGHT;
            mLanding7.getLayoutParams().height = HOME_BOTTOM_MENU_HEIGHT;
        }
        mLanding1.getLayoutParams().width = mScrollViewWidth;
        mLanding2.getLayoutParams().width = mScrollViewWidth;
        mLanding5.getLayoutParams().width = mScrollViewWidth;
        mLanding7.getLayoutParams().width = mScrollViewWidth;
    }

    /**
     * Hides the action bar title and home/up affordances when MainActivity has a support action
     * bar.
     */
    private void initToolbar() {
        // Display hamburger menu
        if (((MainActivity) mContext).getSupportActionBar() != null) {
            ActionBar actionBar = ((MainActivity) mContext).getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    private void createMyLayouts() {
        int numMenu = menuSize.size();

        for (int i = 0; i < numMenu; i++) {
        }
    }

    /**
     * Returns the stored login flag and, when it is false, opens LoginActivity as a side effect,
     * so callers only need to act on true. It reads Prefs, not mLoginStatus.
     */
    private boolean checkLogin() {
        boolean login = Prefs.getBoolean("login_status", false);
        if(!login) {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
        return login;
    }

    /**
     * Starts the home-menu request only when a network is connected or connecting, otherwise shows
     * the network warning dialog. The presenter gets this fragment, a fresh RestClient and the
     * device type "tablet" or "mobile"; any exception while starting it is printed and swallowed.
     */
    private void getHomeMenu() {
        Logger.d("getHomeMenu called...");
        if (NetworkUtils.isNetworkConnectedOrConnecting(mContext)) {
            mRestClient = new RestClient();
            String deviceType = WorshipApplication.IS_TABLET ? "tablet" : "mobile";
            try {
                new HomeMenuPresenter(this, mRestClient, deviceType).homeMenuAction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NetworkUtils.showNetworkWarningDialog(mContext);
        }
    }

    /**
     * Maps a tile's view-controller name to an activity with case-sensitive matching; unknown
     * names and the empty default do nothing. Ancestor, WorshipEventMenu, FamilyTreeList and
     * UserSetting go through checkLogin and open the login screen instead when logged out.
     * intentToStart is kept only for the log line at the end.
     */
    private void goToCorrespondingViewController(String viewControllerName) {
        Intent intentToStart = null;
        Logger.d("viewController = " + viewControllerName);
        switch (viewControllerName) {
            case "Ancestor" :
                if(checkLogin()) startActivity(intentToStart = new Intent(mContext, MyAncestorActivity.class));
                break;
            case "CelebrityMemorial" :
                startActivity(intentToStart = new Intent(mContext, CelebrityMemorialActivity.class));
                break;
            case "WorshipEventMenu" :
                if(checkLogin()) startActivity(intentToStart = new Intent(mContext, WorshipEventActivity.class));
                break;
            case "WorshipKnowledge" :
                startActivity(intentToStart = new Intent(mContext, WorshipLectureActivity.class));
                break;
            case "FamilyTreeList" :
                if(checkLogin()) startActivity(intentToStart = new Intent(mContext, FamilyTreeListActivity.class));
                break;
            case "UserSetting" :
                if(checkLogin()) startActivity(intentToStart = new Intent(mContext, MemberShipActivity.class));
                break;
            case "FamilyNameOrigin" :
                startActivity(intentToStart = new Intent(mContext, FamilyNameOriginsCategoryActivity.class));
                break;
            case "SplashScreenBuddha" :
                startActivity(intentToStart = new Intent(mContext, SplashWebScreenNoBannerActivity.class));
                break;
            case "Tutorial" :
                // On tablets the tutorial opens only after the rotate confirmation dialog is
                // dismissed, so intentToStart stays null in the log.
                if (WorshipApplication.IS_TABLET) {
                    CustomDialog.showRotateConfirmDialog(mContext, true, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Intent tutorialActivity = new Intent(mContext, TutorialActivity.class);
                            startActivity(tutorialActivity);
                        }
                    });
                } else {
                    startActivity(intentToStart = new Intent(mContext, TutorialActivity.class));
                }
                break;
            case "AboutUs" :
                startActivity(intentToStart = new Intent(mContext, AboutUsActivity.class));
                break;
            case "Publicworship" :
                startActivity(intentToStart = new Intent(mContext, PublicWorshipActivity.class));
            default :
                // Unknown view controller: do nothing
                break;
        }
        Logger.d("intentToStart = " + intentToStart);
    }

    /**
     * Maps a fixed tile position to its activity: 0 ancestors and 1 family tree, both behind
     * checkLogin, 2 public worship and 3 celebrity memorial; other positions do nothing.
     */
    private void goToCorrespondingPage(int index) {
        switch (index) {
            case 0 :
                if(checkLogin()) startActivity(new Intent(mContext, MyAncestorActivity.class));
                break;

            case 3 :
                startActivity(new Intent(mContext, CelebrityMemorialActivity.class));
                break;

            case 2 :
                startActivity(new Intent(mContext, PublicWorshipActivity.class));
                break;

            case 1 :
                if (checkLogin()) {
                    startActivity(new Intent(mContext, FamilyTreeListActivity.class));
                }
                break;

            default :
                break;
        }
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels, or 0 when the platform defines
     * none.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void createMainMenuBase() {
    }

    /**
     * Logout-dialog callbacks only log; the logout itself runs in the confirmation dialog built
     * for the login button.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        Logger.d("onDialogPositiveClick callback");
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        Logger.d("onDialogNegativeClick callback");
    }

}
