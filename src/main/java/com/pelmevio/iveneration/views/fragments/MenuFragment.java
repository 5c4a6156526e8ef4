package com.pelmevio.iveneration.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.login.LoginManager;
import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.events.UpdateMenu;
import com.pelmevio.iveneration.models.basic.GetLogoResult;
import com.pelmevio.iveneration.models.basic.HomeMenuResult;
import com.pelmevio.iveneration.models.basic.NoticeResult;
import com.pelmevio.iveneration.models.member.MemberInfoResult;
import com.pelmevio.iveneration.presenters.MemberInfoPresenter;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.ListTune;
import com.pelmevio.iveneration.utilis.LocaleHelper;
import com.pelmevio.iveneration.utilis.RxBus;
import com.pelmevio.iveneration.utilis.TextUtilis;
import com.pelmevio.iveneration.views.activities.AboutUsActivity;
import com.pelmevio.iveneration.views.activities.CelebrityMemorialActivity;
import com.pelmevio.iveneration.views.activities.FamilyNameOriginsCategoryActivity;
import com.pelmevio.iveneration.views.activities.FamilyTreeListActivity;
import com.pelmevio.iveneration.views.activities.LoginActivity;
import com.pelmevio.iveneration.views.activities.MainActivity;
import com.pelmevio.iveneration.views.activities.MemberShipActivity;
import com.pelmevio.iveneration.views.activities.MyAncestorActivity;
import com.pelmevio.iveneration.views.activities.NoticeActivity;
import com.pelmevio.iveneration.views.activities.PublicWorshipActivity;
import com.pelmevio.iveneration.views.activities.SplashWebScreenNoBannerActivity;
import com.pelmevio.iveneration.views.activities.TutorialActivity;
import com.pelmevio.iveneration.views.activities.WorshipEventActivity;
import com.pelmevio.iveneration.views.activities.WorshipLectureActivity;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.Collection;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import static com.pelmevio.iveneration.WorshipApplication.IS_TABLET;
import static com.pelmevio.iveneration.utilis.GlobalFunction.globalAPIURL;
import static com.pelmevio.iveneration.utilis.GlobalFunction.globalIMGURL;

public class MenuFragment extends Fragment {

    private Activity mActivity;


    @BindView(R.id.bn_login)
    Button bnLogin;
    @BindView(R.id.iv_logo)
    SimpleDraweeView mLogoView;
    @BindView(R.id.lst_menu)
    ListView lstMenu;
    @BindView(R.id.lblVersion)
    TextView lblVersion;

    private KProgressHUD mProgressbar;

    private NoticeResult mNoticeResult;
    private boolean loginStatus;
    MenuAdapter menuAdapter;

    private String mUserId;
    private String mToken;
    private Future<NoticeResult> mNoticeResponse;
    private Future<HomeMenuResult> mHomeMenuResponse;
    private HomeMenuResult mHomeMenuResult;

    public static final int FRAME_NOTICE = 0;
    public static final int FRAME_MY_ANCESTOR = 1;
    public static final int FRAME_WORSHIP_EVENT = 2;
    public static final int FRAME_FAMILY_TREE = 3;
    public static final int FRAME_RELIGION_KNOWLDGE = 4;
    public static final int FRAME_INTRO = 5;
    public static final int FRAME_PUBLIC_WORSHIP = 6;
    public static final int FRAME_MEMBER_SETTING = 7;
    public static final int FRAME_TUT = 8;
    public static final int FRAME_CELEBRITY_MEMORIAL = 9;
    public static final int FRAME_FAMILY_NAME_ORIGINS = 10;
    public static final int FRAME_SPLASH_WEB_SCREEN = 11;

    private double mWidthRatio;
    private int mScreenWidth;
    private int mScreenHeight;
    private double mRowHeightRatio;
    private int mMenuRowHeight;
    private double mLogoHeightRatio;
    private int mLogoHeight;
    private int mLogoContainerHeight;
    private int mLogoWidth;
    private int mLoginButtonWidth;
    private int mLoginButtonHeight;
    private int mLoginButtonTopPadding;
    private int mLoginButtonFontSize;

    /**
     * Maps a visible row position to a FRAME_* id for the logged-in menu. Its order must match the
     * R.array.menu_after_login titles and the R.array.menu_after_login_icon_name icons row for
     * row, or a tap opens a different screen than the row shows.
     */
    private int[] mAfterLogin = {FRAME_NOTICE, FRAME_SPLASH_WEB_SCREEN, FRAME_MY_ANCESTOR, FRAME_FAMILY_TREE, FRAME_WORSHIP_EVENT, FRAME_RELIGION_KNOWLDGE, FRAME_PUBLIC_WORSHIP, FRAME_CELEBRITY_MEMORIAL, FRAME_FAMILY_NAME_ORIGINS, FRAME_INTRO, FRAME_MEMBER_SETTING,FRAME_TUT};
    /**
     * Row-to-frame map for the logged-out menu, with 9 entries. It must line up with
     * R.array.menu_before_login and R.array.menu_before_login_icon_name, and no row may sit past
     * index 8.
     */
    private int[] mBeforLogin = {FRAME_SPLASH_WEB_SCREEN, FRAME_FAMILY_TREE, FRAME_WORSHIP_EVENT, FRAME_RELIGION_KNOWLDGE, FRAME_PUBLIC_WORSHIP, FRAME_CELEBRITY_MEMORIAL, FRAME_FAMILY_NAME_ORIGINS, FRAME_INTRO,FRAME_TUT};
    private int mCounter;

    private Subscription mUpdateMenuSubscription;

    private String[] arrayMenu;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_menu, container, false);
        ButterKnife.bind(this, v);

        // Counts how many times this fragment's view has been created; it is never reset.
        mCounter++;

         /* Hook up the layout with dimension value */
        prepareMenuDimensions();

        // Get login status from Prefs
        loginStatus = Prefs.getBoolean("login_status", false);

        // Build the menu for the current login status
        updateMenu(loginStatus);

        // Subscribe the login notification
        Observable<Object> tapEventEmitter = RxBus.getDefault().toObservable();
        // A new subscriber is added each time the view is created. Every UpdateMenu event on the
        // bus rebuilds the menu for the status it carries.
        mUpdateMenuSubscription = tapEventEmitter.subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof UpdateMenu) {
                    UpdateMenu updateMenu = (UpdateMenu) event;

                    loginStatus = updateMenu.isLoginStatus();
                    updateMenu(loginStatus);
                }
            }
        });

        // The tablet logo container height is derived in prepareMenuDimensions, so that method
        // must run before this line.
        if (IS_TABLET) {
            ((View) mLogoView.getParent()).getLayoutParams().height = mLogoContainerHeight;
            mLogoView.getLayoutParams().width = mLogoWidth;
        }

        // The logo loads asynchronously. If the language code is not 0, 1 or 2, or the request
        // fails, the layout's default image stays.
        Ion.with(this).load(globalAPIURL + "api/basic/" + "getLogo")
                .as(new TypeToken<GetLogoResult>() {
                })
                .setCallback(new FutureCallback<GetLogoResult>() {
                    @Override
                    public void onCompleted(Exception e, GetLogoResult result) {
                        if (result != null) {
                            if (result.getSuccess()) {

                                int lang = LangUtils.getSystemLanguage(getContext());
                                if (lang == 1) {
                                    mLogoView.setImageURI(GlobalFunction.convertUrl(globalIMGURL + result.getLogo().getTw()));
                                } else if (lang == 2) {
                                    mLogoView.setImageURI(GlobalFunction.convertUrl(globalIMGURL + result.getLogo().getCn()));
                                } else if (lang == 0) {
                                    mLogoView.setImageURI(GlobalFunction.convertUrl(globalIMGURL + result.getLogo().getEn()));

                                }

                            }
                        }
                    }
                });


        double langFontRatio = AppConstants.SIDE_MENU_LOGIN_BUTTON_FONT_RATIO;
        // Codes 1 and 2 share the same ratios and 0 uses the _EN ratios. Any other code keeps the
        // phone default set just above.
        int lang = LangUtils.getSystemLanguage(getContext());
        if (lang == 1) {
            langFontRatio = (IS_TABLET ? AppConstants.SIDE_MENU_LOGIN_BUTTON_FONT_RATIO_IPAD : AppConstants.SIDE_MENU_LOGIN_BUTTON_FONT_RATIO);
        } else if (lang == 2) {
            langFontRatio = (IS_TABLET ? AppConstants.SIDE_MENU_LOGIN_BUTTON_FONT_RATIO_IPAD : AppConstants.SIDE_MENU_LOGIN_BUTTON_FONT_RATIO);
        } else if (lang == 0) {
            langFontRatio = (IS_TABLET ? AppConstants.SIDE_MENU_LOGIN_BUTTON_FONT_RATIO_IPAD_EN : AppConstants.SIDE_MENU_LOGIN_BUTTON_FONT_RATIO_EN);
        }

        ViewGroup.MarginLayoutParams loginLP = (ViewGroup.MarginLayoutParams) bnLogin.getLayoutParams();
        // Centres the button inside the menu width. For example, a 600px menu and a 400px button
        // give 100px on each side.
        int marginLeftRight = (mScreenWidth - mLoginButtonWidth) / 2;
        loginLP.setMargins(marginLeftRight, mLoginButtonTopPadding, marginLeftRight, 0);
        loginLP.height = mLoginButtonHeight;
        loginLP.width = mLoginButtonWidth;

        // Font size in px is the button height times the ratio. For example, a 100px height at 0.4
        // gives 40px. The height must be assigned to loginLP before this line, because the same
        // params object is read back here.
        bnLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (((bnLogin.getLayoutParams().height) * (langFontRatio))));
        bnLogin.setLayoutParams(loginLP);


        lstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                int frameId = position;

                if (loginStatus == false) {
                    // The raw list position is an index into the map, not a frame id. For example,
                    // when logged out, position 0 resolves to FRAME_SPLASH_WEB_SCREEN, not
                    // FRAME_NOTICE.
                    frameId = mBeforLogin[position];
                } else {
                    frameId = mAfterLogin[position];
                }

                MainActivity mainActivity = (MainActivity) mActivity;
                switch (frameId) {
                    case FRAME_PUBLIC_WORSHIP:
                        Intent worshipActivity = new Intent(mActivity, PublicWorshipActivity.class);
                        MenuFragment.this.startActivity(worshipActivity);

                        mainActivity.changeContent(new MainFragment(), getString(R.string.landing_title), true);

                        break;
                    case FRAME_NOTICE:
                        // checkLogin opens LoginActivity when logged out and returns false. The
                        // content is still reset to MainFragment below either way.
                        if (checkLogin() ==  true ) {
                            if (loginStatus == true) {
                                Intent noticeActivity = new Intent(mActivity, NoticeActivity.class);
                                noticeActivity.putExtra("noticeResult", mNoticeResult);
                                MenuFragment.this.startActivity(noticeActivity);
                            }
                        }


                        mainActivity.changeContent(new MainFragment(), getString(R.string.landing_title), true);
                        break;

                    case FRAME_SPLASH_WEB_SCREEN:
                        Intent splashWebActivity = new Intent(mActivity, SplashWebScreenNoBannerActivity.class);
                        MenuFragment.this.startActivity(splashWebActivity);

                        mainActivity.changeContent(new MainFragment(), getString(R.string.landing_title), true);
                        break;
                    case FRAME_MY_ANCESTOR:
                        if (checkLogin() ==  true ) {
                            if (loginStatus == true) {
                                Intent myAncestorActivity = new Intent(mActivity, MyAncestorActivity.class);
                                MenuFragment.this.startActivity(myAncestorActivity);
                            }
                        }


                        mainActivity.changeContent(new MainFragment(), getString(R.string.landing_title), true);
                        break;

                    case FRAME_WORSHIP_EVENT:

                        Logger.d("FRAME_WORSHIP_EVENT");
                        if (checkLogin() ==  true ) {
                            if (loginStatus == true) {
                                Intent worshipEventActivity = new Intent(mActivity, WorshipEventActivity.class);
                                MenuFragment.this.startActivity(worshipEventActivity);


                            }
                        }


                        mainActivity.changeContent(new MainFragment(), getString(R.string.landing_title), true);

                        break;
                    case FRAME_FAMILY_TREE:
                        if (checkLogin() ==  true ) {
                            if (loginStatus == true) {
                                Intent FamilyTreeActivity = new Intent(mActivity, FamilyTreeListActivity.class);
                                MenuFragment.this.startActivity(FamilyTreeActivity);
                            }
                        }


                        mainActivity.changeContent(new MainFragment(), getString(R.string.landing_title), true);
                        break;
                    case FRAME_RELIGION_KNOWLDGE:
                        // Unlike the other items, this one, FRAME_FAMILY_NAME_ORIGINS and
                        // FRAME_INTRO leave the current main content in place.
                        Intent worshipLecture = new Intent(mActivity, WorshipLectureActivity.class);
                        MenuFragment.this.startActivity(worshipLecture);
                        break;
                    case FRAME_CELEBRITY_MEMORIAL:
                        Intent memorialActivity = new Intent(mActivity, CelebrityMemorialActivity.class);
                        MenuFragment.this.startActivity(memorialActivity);

                        mainActivity.changeContent(new MainFragment(), getString(R.string.landing_title), true);


                        break;

                    case FRAME_FAMILY_NAME_ORIGINS:

                        Intent familyNameOriginsActivity = new Intent(mActivity, FamilyNameOriginsCategoryActivity.class);
                        MenuFragment.this.startActivity(familyNameOriginsActivity);

                        break;
                    case FRAME_MEMBER_SETTING:


                        if (checkLogin() ==  true ) {
                            if (loginStatus == true) {
                                Intent memberShipActivity = new Intent(mActivity, MemberShipActivity.class);

                                MenuFragment.this.startActivity(memberShipActivity);
                            }
                        }

                        mainActivity.changeContent(new MainFragment(), getString(R.string.landing_title), true);


                        break;
                    case FRAME_TUT:

                        if (WorshipApplication.IS_TABLET) {

                            // On tablets the tutorial starts only after the rotate-confirm dialog
                            // is dismissed, whichever way it is dismissed.
                            DialogInterface.OnDismissListener dialogOnDismissListener = new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface popupDialog){
                                    Intent tutorialActivity = new Intent(mActivity, TutorialActivity.class);
                                    MenuFragment.this.startActivity(tutorialActivity);
                                }
                            };

                            CustomDialog.showRotateConfirmDialog(mActivity, true, dialogOnDismissListener);
                        } else {
                            Intent tutorialActivity = new Intent(mActivity, TutorialActivity.class);
                            MenuFragment.this.startActivity(tutorialActivity);
                        }

                        break;
                    case FRAME_INTRO:
                        Intent aboutUsIntent = new Intent(getContext(), AboutUsActivity.class);
                        MenuFragment.this.startActivity(aboutUsIntent);
                        break;
                }
            }
        });


        lstMenu.setFooterDividersEnabled(false);
        lstMenu.setClipToPadding(false);
        lstMenu.setOverscrollFooter(new ColorDrawable(Color.TRANSPARENT));


        //  update APP VERSION
        String appVersion =  "2.15.15";
        String appVersionCode = String.valueOf(163);
        // Renders as "<label> : 2.15.15(163)". The version or the code part is dropped when its
        // string is empty.
        lblVersion.setText(getString(R.string.app_version_text) + " : " + (appVersion.isEmpty() ? "" : appVersion) + (!appVersionCode.isEmpty() ? "(" + appVersionCode + ")":""));

        return v;
    }

    /* Update menu items for the login status */
    private void updateMenu(boolean status) {

        if (status) {
            bnLogin.setText(R.string.account_logout);
        } else {
            bnLogin.setText(R.string.account_login_or_register);
        }

        // mActivity is set only in onAttach, so before attachment only the button text changes and
        // the list keeps its old adapter.
        if (this.mActivity != null) {

            if (status == true) {
                arrayMenu = mActivity.getResources().getStringArray(R.array.menu_after_login);
            } else {
                arrayMenu = mActivity.getResources().getStringArray(R.array.menu_before_login);
            }

            menuAdapter = new MenuAdapter(this.mActivity, R.layout.menu_item, R.id.tv_menu, arrayMenu, status);
            lstMenu.setAdapter(menuAdapter);

            /* ADJUST VIEW HEIGHTS */
            ListTune.setListViewHeightBasedOnChildren(lstMenu, mMenuRowHeight);

        }

    }

    /* Refresh dimensions and the notice count when resumed */
    @Override
    public void onResume() {
        super.onResume();

        // The locale is reapplied before the dimensions and strings are refreshed, so the menu
        // titles follow the selected language.
        LocaleHelper.setLocale(mActivity, LocaleHelper.getLanguage(mActivity));

        /* Hook up the layout dimension values */
        prepareMenuDimensions();

        // A missing id is sent as the string "-1". commonCheckSMSFirstLogin defaults the same key
        // to 0 instead.
        mUserId = String.valueOf(Prefs.getInt("user_id", -1));
        mToken = Prefs.getString("user_token", "");

        mProgressbar = CustomProgressBar.CustomProgressBar(mActivity, "", true);
        mProgressbar.show();

        /* Retrieve notice result from remote API */
        Ion.with(this)
                .load(globalAPIURL + "api/basic/" + "getNotice")
                .setBodyParameter("userId", mUserId)
                .setBodyParameter("token", mToken)
                .as(new TypeToken<NoticeResult>() {})
                /* Show the notice badge value by callback if the result is successful */
                .setCallback(new FutureCallback<NoticeResult>() {
                    @Override
                    public void onCompleted(Exception e, NoticeResult result) {


                        if (result != null) {
                            if (result.getSuccess()) {
                                mNoticeResult = result;
                                // Updates whichever adapter is current when the response arrives.
                                // A later updateMenu builds a new adapter with mAlertCount 0, so
                                // the badge count is lost until the next onResume fetch.
                                menuAdapter.setAlertCount(result.getUnreadCount());
                            }
                        }

                    }
                });

        // This runs right after the request is queued, not when the response comes back, so the
        // progress HUD closes before the callback fires.
        CustomProgressBar.closeProgress(mProgressbar);


        commonCheckSMSFirstLogin();


    }

    @Override
    public void onDestroyView() {
        if (mUpdateMenuSubscription != null) {
            mUpdateMenuSubscription.unsubscribe();
            mUpdateMenuSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        CustomProgressBar.closeProgress(mProgressbar);
        super.onDestroy();
    }

    /* Login / logout button handler, bound by Butter Knife */
    @OnClick(R.id.bn_login)
    public void onClick() {

        if (loginStatus == false) {
            /* Login with Account */
            Intent loginActivity = new Intent(mActivity, LoginActivity.class);
            startActivity(loginActivity);
        } else {
            /* Logout the existing account, remove the session-id from the Prefs, update Menu */

            final NiftyDialogBuilder dialogBuilder = CustomDialog.showDialog(mActivity, getString(R.string.account_logout),
                    getString(R.string.account_logout_confirm), getString(R.string.general_cancel), getString(R.string.account_logout));

            dialogBuilder.setButton1Click(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBuilder.dismiss();
                }
            });

            dialogBuilder.setButton2Click(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // clear facebook
                    if (GlobalFunction.isFBLoggedIn()) {
                        LoginManager.getInstance().logOut();
                    }
                    bnLogin.setText(R.string.account_login_or_register);
                    // These three keys are what checkLogin, onCreateView and
                    // commonCheckSMSFirstLogin read back, so the menu stays logged out on the next
                    // launch.
                    Prefs.putBoolean("login_status", false);
                    Prefs.putString("GUEST_MODE_SESSION_ID", "");
                    Prefs.putInt("user_id", -1);

                    loginStatus = false;

                    // Failures in broadcasting or rebuilding are only printed. The logout itself
                    // still goes on to reset the main content.
                    try {
                        // The broadcast also reaches this fragment's own subscriber, which calls
                        // updateMenu again. The direct call below then rebuilds the menu once more
                        // with the same status.
                        RxBus.getDefault().send(new UpdateMenu(loginStatus));
                        updateMenu(loginStatus);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    MainActivity mainActivity = (MainActivity) mActivity;
                    mainActivity.changeContent(new MainFragment(), getString(R.string.landing_title), true);

                    dialogBuilder.dismiss();
                }
            });

            dialogBuilder.show();

        }
    }



    @OnClick({R.id.iv_logo})
    public void onClicLogo() {
        MainActivity mainActivity = (MainActivity) mActivity;
        mainActivity.changeContent(new MainFragment(), getString(R.string.landing_title), true);
    }

    class MenuAdapter extends ArrayAdapter<String> {

        private LayoutInflater mInflater;
        private String[] mObjects;
        private int mResourceId;
        private int mAlertCount = 0;
        private Bitmap mAlertBitmap;
        private String appIconPrefix = "side_menu_icon_";
        private String[] arrayMenuIconNames;
        private Boolean mLoggedIn = false;


        public MenuAdapter(Context context, int resource, int textViewResourceId, String[] objects, Boolean loggedIn) {
            super(context, resource, textViewResourceId, objects);
            this.mLoggedIn = loggedIn;
            mResourceId = resource;
            this.mObjects = objects;
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mAlertBitmap = getAlertNumberBitmap();

            if (loggedIn) {
                arrayMenuIconNames = context.getResources().getStringArray(R.array.menu_after_login_icon_name);
            } else {
                arrayMenuIconNames = context.getResources().getStringArray(R.array.menu_before_login_icon_name);
            }

        }

        /**
         * Create a red dot bitmap used as the alert badge
         */
        private Bitmap getAlertNumberBitmap() {

            Bitmap tempBitmap = null;
            // A 150x150 bitmap holding a red circle centred at (75,75) with radius 72, which
            // leaves a 3px transparent rim. The ImageView scales it to fit.
            tempBitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(tempBitmap);
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.RED);
            float redX = 75.0f, redY = 75.0f;
            tempCanvas.drawCircle(redX, redY, 72.0f, textPaint);

            return tempBitmap;

        }

        /**
         * Triggers a redraw so the notice row's badge shows or hides at once.
         */
        public void setAlertCount(int count) {
            this.mAlertCount = count;
            this.notifyDataSetChanged();
        }

        @Override
        public void addAll(Collection<? extends String> collection) {
            super.addAll(collection);
            this.notifyDataSetChanged();
        }

        @Override
        public void clear() {
            super.clear();
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;

            String iconName = "";

            double langFontRatio = AppConstants.HOME_BOTTOM_MENU_TITLE_FONT_SIZE_RATIO;
            double langIconWidthRatio = AppConstants.HOME_BOTTOM_MENU_TITLE_WIDTH_RATIO;
            int extraWidth = 0;

            // Reading the icon name by position assumes the icon array is at least as long as the
            // title array.
            iconName = arrayMenuIconNames[position];

            if (row == null) {
                row = mInflater.inflate(mResourceId, parent, false);
            }

            /* SHOW THE ALERT ICON ON THE MENU */

            ImageView menuAlert = (ImageView) row.findViewById(R.id.iv_menu_notice);

            // These tests use the raw row position, not the mapped frame id. Logged in, row 0 is
            // FRAME_NOTICE and gets the badge only when there are unread notices. Row 1
            // (FRAME_SPLASH_WEB_SCREEN) always gets the dot. Logged out, row 0 is also
            // FRAME_SPLASH_WEB_SCREEN and always gets the dot.
            if (position == FRAME_NOTICE && mAlertCount > 0 && mLoggedIn) {
                menuAlert.setVisibility(View.VISIBLE);
                menuAlert.setImageBitmap(mAlertBitmap);
            } else if ( position == 1 && mLoggedIn ){
                menuAlert.setVisibility(View.VISIBLE);
                menuAlert.setImageBitmap(mAlertBitmap);
            }else if ( position == 0 && mLoggedIn == false){
                menuAlert.setVisibility(View.VISIBLE);
                menuAlert.setImageBitmap(mAlertBitmap);
            }else {
                menuAlert.setVisibility(View.GONE);
            }

            int menuAlertWidth = menuAlert.getLayoutParams().width;

            // Set the menu title

            TextView textView = (TextView) row.findViewById(R.id.tv_menu);
            // The title is set only when the position is within mObjects, so a shorter title array
            // leaves the recycled row's old text.
            if (mObjects != null && position < mObjects.length) {
                textView.setText(this.mObjects[position]);
            }

            // Every row is forced to the menu width and the computed row height, overriding the
            // item layout.
            row.getLayoutParams().width = mScreenWidth;
            row.getLayoutParams().height = mMenuRowHeight;


            int lang = LangUtils.getSystemLanguage(getContext());
            if (lang == 1) {
                langFontRatio = (IS_TABLET ? AppConstants.HOME_BOTTOM_MENU_TITLE_FONT_SIZE_RATIO_IPAD : AppConstants.HOME_BOTTOM_MENU_TITLE_FONT_SIZE_RATIO);
                langIconWidthRatio = (IS_TABLET ? AppConstants.HOME_BOTTOM_MENU_TITLE_WIDTH_RATIO_IPAD : AppConstants.HOME_BOTTOM_MENU_TITLE_WIDTH_RATIO);
            } else if (lang == 2) {
                langFontRatio = (IS_TABLET ? AppConstants.HOME_BOTTOM_MENU_TITLE_FONT_SIZE_RATIO_IPAD : AppConstants.HOME_BOTTOM_MENU_TITLE_FONT_SIZE_RATIO);
                langIconWidthRatio = (IS_TABLET ? AppConstants.HOME_BOTTOM_MENU_TITLE_WIDTH_RATIO_IPAD : AppConstants.HOME_BOTTOM_MENU_TITLE_WIDTH_RATIO);
            } else if (lang == 0) {
                langFontRatio = (IS_TABLET ? AppConstants.HOME_BOTTOM_MENU_TITLE_FONT_SIZE_RATIO_IPAD_EN : AppConstants.HOME_BOTTOM_MENU_TITLE_FONT_SIZE_RATIO_EN);
                langIconWidthRatio = (IS_TABLET ? AppConstants.HOME_BOTTOM_MENU_TITLE_WIDTH_RATIO_IPAD_EN : AppConstants.HOME_BOTTOM_MENU_TITLE_WIDTH_RATIO_EN);
            }


            ImageView appIcon = (ImageView) row.findViewById(R.id.iv_menu_app_icon);
            ImageView arrow = (ImageView) row.findViewById(R.id.iv_menu_arrow);

            if (IS_TABLET) {


                // All tablet sizes are fractions of the menu width. For example, with an 800px
                // menu and a ratio of 0.05, the margin is 40px.
                int appLeftIconMargin = (int) (mScreenWidth * AppConstants.SIDE_MENU_ICON_IMAGE_MARGIN_WIDTH_RATIO);
                int textViewLeftMargin = (int) (mScreenWidth * AppConstants.SIDE_MENU_TITLE_LEFT_MARGIN_WIDTH_RATIO);

                int appIconRightMaringRatio = (int) (mScreenWidth * AppConstants.SIDE_MENU_ITEM_APP_ICON_RATIO);
                ViewGroup.MarginLayoutParams appIconLayoutParams = (ViewGroup.MarginLayoutParams) appIcon.getLayoutParams();
                appIconLayoutParams.setMargins(appLeftIconMargin, 0, 0, 0);
                appIconLayoutParams.height = appIconRightMaringRatio;
                appIconLayoutParams.width = appIconRightMaringRatio;
                appIcon.setLayoutParams(appIconLayoutParams);

                int arrowIconWidthRatio = (int) (mScreenWidth * AppConstants.SIDE_MENU_ARROW_IMAGE_WIDTH_DRAWER_RATIO);
                int arrowIconRightMargin = (int) (mScreenWidth * AppConstants.SIDE_MENU_ARROW_IMAGE_RIGHT_MARGIN_RATIO);
                ViewGroup.MarginLayoutParams arrowIconLayoutParams = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
                arrowIconLayoutParams.setMargins(0, 0, arrowIconRightMargin, 0);
                arrowIconLayoutParams.width = arrowIconWidthRatio;
                // The arrow height keeps its aspect ratio. For example, a 30px width with a ratio
                // of 0.6 gives 50px.
                arrowIconLayoutParams.height = (int) (arrowIconWidthRatio / AppConstants.SIDE_MENU_ARROW_IMAGE_WIDTH_HEIGHT_RATIO);

                arrow.setLayoutParams(arrowIconLayoutParams);
                arrow.setVisibility(View.VISIBLE);

                if (position >= 0) {
                    int iconImgResourceId = getResources().getIdentifier(iconName, "drawable", getActivity().getPackageName());
                    appIcon.setVisibility(View.VISIBLE);
                    appIcon.setBackgroundResource(iconImgResourceId);
                } else {
                    appIcon.setVisibility(View.GONE);
                }

                // Left margin plus icon size plus text margin, used below as the title's left
                // padding so the text starts after the icon.
                extraWidth = appLeftIconMargin + appIconRightMaringRatio + textViewLeftMargin;
            } else {

                if (lang == 1) {
                    // Phone padding is a third of the width left over after the badge and the
                    // title. For example, (600 - 60 - 360) / 3 = 60. For language 0 it stays 0.
                    extraWidth = (mScreenWidth - menuAlertWidth - (int) (mScreenWidth * AppConstants.HOME_BOTTOM_MENU_TITLE_WIDTH_RATIO)) / 3;
                } else if (lang == 2) {
                    extraWidth = (mScreenWidth - menuAlertWidth - (int) (mScreenWidth * AppConstants.HOME_BOTTOM_MENU_TITLE_WIDTH_RATIO)) / 3;
                }

                textView.setWidth((int) (mScreenWidth * AppConstants.HOME_BOTTOM_MENU_TITLE_WIDTH_RATIO));
            }

            // Title font in px is the row height times the language ratio. For example, a 90px row
            // at 0.3 gives 27px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (((row.getLayoutParams().height) * (langFontRatio))));

            textView.setPadding(extraWidth, 0, 0, 0);
            // This width replaces the one set a few lines above on phones.
            textView.setWidth((int) (mScreenWidth * langIconWidthRatio));

            return row;

        }
    }

    /* Hook up Width, Height, etc with static value defined in AppConstants.java */

    private void prepareMenuDimensions() {
        Resources resources = getResources();
        if (IS_TABLET) {
            mWidthRatio = AppConstants.HOME_MENU_PERCENTAGE_SCREEN_WIDTH_TABLET;
        } else {
            mWidthRatio = AppConstants.HOME_MENU_PERCENTAGE_SCREEN_WIDTH;
        }
        // The menu occupies a fraction of the display width. For example, 1080px at 0.8 gives
        // 864px, and all other sizes derive from it.
        mScreenWidth = (int) ((double) (resources.getDisplayMetrics().widthPixels) * mWidthRatio);
        mScreenHeight = resources.getDisplayMetrics().heightPixels;

        if (IS_TABLET) {
            mLogoHeightRatio = AppConstants.SIDE_MENU_LOGO_IMAGE_HEIGHT_RATIO_IPAD;
            mRowHeightRatio = AppConstants.SIDE_MENU_ROW_HEIGHT_TO_LOGO_RATIO_IPAD;

            mLogoWidth = (int) (mScreenWidth * AppConstants.SIDE_MENU_LOGO_IMAGE_WIDTH_RATIO_IPAD);
            // Logo height comes from its width and aspect ratio, and the row height then scales
            // off the logo height.
            mLogoHeight = (int) (mLogoWidth / AppConstants.SIDE_MENU_LOGO_IMAGE_RATIO_IPAD);
            mMenuRowHeight = (int) (mLogoHeight * AppConstants.SIDE_MENU_ROW_HEIGHT_TO_LOGO_RATIO_IPAD);

            mLoginButtonWidth = (int) (mScreenWidth * AppConstants.SIDE_MENU_LOGIN_BUTTON_WIDTH_RATIO);
            // Tablets use the _IPAD button height ratio, while the width ratio constant is the one
            // without the suffix. The phone branch uses the opposite pairing.
            mLoginButtonHeight = (int) (mLoginButtonWidth * AppConstants.SIDE_MENU_LOGIN_BUTTON_RATIO_IPAD);
            mLoginButtonTopPadding = 40;

        } else {
            mLogoHeightRatio = AppConstants.SIDE_MENU_LOGO_IMAGE_HEIGHT_RATIO;
            mRowHeightRatio = AppConstants.SIDE_MENU_ROW_HEIGHT_TO_LOGO_RATIO;

            mLogoWidth = (int) (mScreenWidth * AppConstants.SIDE_MENU_LOGO_IMAGE_WIDTH_RATIO);
            mLogoHeight = (int) (mLogoWidth / AppConstants.SIDE_MENU_LOGO_IMAGE_RATIO);
            mMenuRowHeight = (int) (mLogoHeight * AppConstants.SIDE_MENU_ROW_HEIGHT_TO_LOGO_RATIO);

            mLoginButtonWidth = (int) (mScreenWidth * AppConstants.SIDE_MENU_LOGIN_BUTTON_WIDTH_RATIO_IPAD);
            mLoginButtonHeight = (int) (mLoginButtonWidth * AppConstants.SIDE_MENU_LOGIN_BUTTON_RATIO);
            mLoginButtonTopPadding = 40;

        }

        // The container is sized so the logo fills the ratio's share of it. For example, a 120px
        // logo at 0.6 gives a 200px container.
        mLogoContainerHeight = (int) ((double) (mLogoHeight) / mLogoHeightRatio);


    }

    /* Check if the user is logged in; open the login screen if not */
    private boolean checkLogin() {
        // Reads the persisted flag, not the loginStatus field, so it reflects a login finished in
        // another screen.
        boolean isLogin = Prefs.getBoolean("login_status", false);

        if (isLogin == false) {
            /* Login */
            Intent loginActivity = new Intent(mActivity, LoginActivity.class);
            startActivity(loginActivity);
        }


        return isLogin;
    }

    private void getHomeMenuItems() {
        mProgressbar = CustomProgressBar.CustomProgressBar(mActivity, "", true);
        mProgressbar.show();
        // The result is only kept in mHomeMenuResult, and the HUD is closed before the response
        // arrives.
        Ion.with(this)
                .load(globalAPIURL + "api/basic/" + "getMenu")
                .setBodyParameter("type", (IS_TABLET ? "tablet" : "mobile"))
                .as(new TypeToken<HomeMenuResult>() {
                })
                .setCallback(new FutureCallback<HomeMenuResult>() {
                    @Override
                    public void onCompleted(Exception e, HomeMenuResult result) {


                        if (result != null) {
                            if (result.getSuccess()) {
                                mHomeMenuResult = result;
                            }
                        }
                    }
                });

        CustomProgressBar.closeProgress(mProgressbar);
    }


    /**
     * Runs from both onViewCreated and onResume. It re-reads the persisted login flag and rebuilds
     * the menu each time.
     */
    private void commonCheckSMSFirstLogin() {
        Boolean islogin = Prefs.getBoolean("login_status", false);
        loginStatus = islogin;
        updateMenu(islogin);

        if (lstMenu != null) {
            if (lstMenu != null) {
                if (islogin == true) {

                    int userID = Prefs.getInt("user_id", 0);
                    String token = Prefs.getString("user_token", "");

                    // Check social channel type and mob_first; the result arrives in handleGetMemberResult
                    try {

                        RestClient userInfoRestClient = new RestClient();
                        // The presenter reports back through handleGetMemberResult on this
                        // fragment. Exceptions while starting the request are only printed.
                        MemberInfoPresenter memberInfoPresenter = new MemberInfoPresenter(this, userInfoRestClient, userID, token);
                        memberInfoPresenter.getUserInfoAction();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        commonCheckSMSFirstLogin();
    }

    public void closeProgress() {
        CustomProgressBar.closeProgress(mProgressbar);
    }

    /**
     * Opens MemberShipActivity with SMSRegFirst only when mob_first is "1", the channel is
     * "mobilephone" (both case-insensitive), and the fragment still considers the user logged in.
     * Nulls are passed through TextUtilis.detectNull before comparing.
     */
    public void handleGetMemberResult(MemberInfoResult memberInfoResult) {
        if (memberInfoResult != null && memberInfoResult.getSuccess()) {
            String mobFirst = TextUtilis.detectNull(memberInfoResult.getMobFirst());
            String soc_ch_type = TextUtilis.detectNull(memberInfoResult.getSocChType());
            Boolean toMemberShip = false;

            if (mobFirst.equalsIgnoreCase("1") && soc_ch_type.equalsIgnoreCase("mobilephone")) {
                toMemberShip = true;
            }

            if (toMemberShip.booleanValue() == true && loginStatus == true) {
                Intent memberShipActivity = new Intent(mActivity, MemberShipActivity.class);
                Bundle bundle = new Bundle();

                bundle.putBoolean("SMSRegFirst", true);
                memberShipActivity.putExtras(bundle);

                MenuFragment.this.startActivity(memberShipActivity);
            }

        }
    }
}
