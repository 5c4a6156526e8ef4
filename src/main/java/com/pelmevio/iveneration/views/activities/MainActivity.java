/*
 * Acts as the app's main screen: it fixes orientation by device type, applies the saved language,
 * requests storage permission and an FCM token, then starts an onboarding chain and an app-version
 * check. The tutorial, intro and splash-web activities are launched with startActivityForResult,
 * and onActivityResult routes each returning request code either to the next step or to
 * loadContent. The flags showSplashScreen and showSplashWebScreen and the state string are shared
 * by init, jumpToTutorial and onActivityResult and decide which step comes next. loadContent
 * builds the sliding menu, places MainFragment in the content frame and fills
 * AppConstants.RELIGION_INFO from the server, while handleAppUpgradeResult may show the upgrade
 * dialog whose positive button opens the store listing.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.basic.AppVersionItem;
import com.pelmevio.iveneration.models.basic.AppVersionResult;
import com.pelmevio.iveneration.models.basic.ReligionList;
import com.pelmevio.iveneration.models.basic.ReligionResult;
import com.pelmevio.iveneration.presenters.AppUpgradePresenter;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.FileUtils;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PermUtitls;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.fragments.AppUpgradeDialogFragment;
import com.pelmevio.iveneration.views.fragments.MainFragment;
import com.pelmevio.iveneration.views.fragments.MenuFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.File;
import java.util.Locale;

/**
 * Implements the upgrade dialog's listener, so the buttons of AppUpgradeDialogFragment call back
 * into onDialogPositiveClick and onDialogNegativeClick here.
 */
public class MainActivity extends MyBaseAppCompatActivity
        implements AppUpgradeDialogFragment.AppUpgradeDialogListener {
    private static final String TAG = "MainActivity";

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each value
     * must stay distinct.
     */
    private static final int CALLING_TUTORIAL_ACTIVITY = 0;
    private static final int CALLING_INTRO_CONTENT_ACTIVITY = 1;
    private static final int CALLING_SPLASH_CONTENT_ACTIVITY = 2;
    private static final int BACK_FROM_PUBLIC_WORSHIP_SCENE = 3;
    private static final int CALLING_SPLASH_WEB_CONTENT_ACTIVITY = 4;

    @BindView(R.id.content_frame)
    FrameLayout mContentFrame;

    private SlidingMenu mSlidingMenu;
    private int mSlidingMenuWidth;
    private Toolbar mToolbar;

    /**
     * Only the value "hide" skips the tutorial in jumpToTutorial; init replaces this starting
     * value before it is ever checked.
     */
    private String state = "show";

    private Boolean showIntroContent = false;
    private Boolean showSplashScreen = false;
    /**
     * The true default is overwritten with false in init before the first read, so the web splash
     * runs only when the tutorial result turns it back on.
     */
    private Boolean showSplashWebScreen = true;



    private KProgressHUD mProgressbar;

    private MainFragment mMainFragment;
    private MenuFragment mLeftMenu;

    private Context mContext;

    private int mScreenWidth;
    private int mToolbarHeight;
    private int mToolbarWidth;

    private RestClient mAppUpgradeRestClient;
  boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode = " + requestCode);

        switch (requestCode) {
            case CALLING_TUTORIAL_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    Logger.d("Result = OK");
                    final boolean isBackFromTutorial;
                    final Boolean bIsBackFromTutorial;
                    // A RESULT_OK return is expected to carry a result intent, because data is
                    // read here without a null check.
                    isBackFromTutorial = data.getBooleanExtra("IS_FROM_TUTORIAL",false);
                    bIsBackFromTutorial = Boolean.valueOf(isBackFromTutorial);
                    Logger.d("isBackFromTutorial = " + Boolean.toString(isBackFromTutorial));
                    if (bIsBackFromTutorial) {
                        // The preference defaults to true, so the web splash appears after the
                        // tutorial until onBackPressed stores false.
                        showSplashWebScreen = Prefs.getBoolean("PREF_SHOW_SPLASH_WEB_SCREEN",true);
                        Logger.d("showSplashWebScreen = " + showSplashWebScreen);
                        if (showSplashWebScreen){
                            loadSplashWebContent(state);
                        }else{
                            loadContent();
                        }
                    }
                }
                break;
            case CALLING_INTRO_CONTENT_ACTIVITY:
                Logger.d("Case CALLING_INTRO_CONTENT_ACTIVITY");
                if (resultCode == RESULT_OK) {
                    Logger.d("resultCode = OK");
                } else {
                    Logger.d("resultCode =/= OK");
                }
                // Runs whatever the result code is, so leaving the intro always goes back through
                // the tutorial check.
                jumpToTutorial();
                break;
            case CALLING_SPLASH_CONTENT_ACTIVITY:
                Logger.d("From Splash Screen");
                showSplashScreen = false;
                loadContent();
                break;
            case BACK_FROM_PUBLIC_WORSHIP_SCENE:
                Logger.d("BACK_FROM_PUBLIC_WORSHIP_SCENE");
                showSplashScreen = false;
                // Both flags are cleared so that any later jumpToTutorial goes straight to content
                // without replaying a splash.
                showSplashWebScreen = false;
                loadContent();
                break;
            case CALLING_SPLASH_WEB_CONTENT_ACTIVITY:
                Logger.d("Back From Splash Web Screen");
                showSplashWebScreen = false;
                loadContent();
                break;
            default:
                Logger.d("Case default");
                break;
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The token arrives asynchronously, so the PREF_FCM_TOKEN fallback in checkAppUpdate may
        // still be empty on a first launch.
        getFirebaseToken();

        // Kept so that initSlideMenu can size the toolbar to the full screen width later.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;

        if (WorshipApplication.IS_TABLET) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this,
                "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        setContentView(R.layout.activity_main);

        PermUtitls.checkPermission(this);

        ButterKnife.bind(this);

        mContext = this;

        init();

        checkAppUpdate();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a progress HUD that loadContent may have left open, then reapplies the saved
        // language so a change made on another screen takes effect on return.
        if (mProgressbar != null) {
            CustomProgressBar.closeProgress(mProgressbar);
        }
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this,
                "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a grant of the first permission under request code
        // MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE recreates the temp directory; a denial or an
        // empty result array does nothing.
        if (requestCode == PermUtitls.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            createTempFile();
        }
    }

    /**
     * mSlidingMenu is created in initSlideMenu, so this and showMenu work only after loadContent
     * has run.
     */
    public void toggleMenu() {
        mSlidingMenu.toggle();
    }

    public void showMenu() {
        if (!mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showMenu();
        }
    }

    @Override
    public void onBackPressed() {


            // After the default handling, false is stored so that the next tutorial return goes
            // straight to content instead of the web splash.
            super.onBackPressed();
            Logger.d("onBackPressed called...");
            Prefs.putBoolean("PREF_SHOW_SPLASH_WEB_SCREEN",false);

    }


    /**
     * Replaces whatever fragment fills content_frame and then sets the action-bar title;
     * commitAllowingStateLoss lets this run even after the activity state has been saved, although
     * the change can then be lost on restore.
     */
    public void changeContent(final Fragment fragment, final String title, final boolean addToBackStack) {
        mSlidingMenu.isMenuShowing();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content_frame, fragment);
        ft.commitAllowingStateLoss();

        GlobalFunction.setupActionBar(this, title);
    }

    public int getActionBarSize() {
        // Resolves the theme's actionBarSize attribute to pixels, falling back to 0 when the theme
        // does not define it; the TypedArray is recycled once it has been read.
        int[] attribute = new int[] { android.R.attr.actionBarSize };
        TypedArray array = getTheme().obtainStyledAttributes(attribute);
        int actionBarSize = (int) array.getDimension(0, 0);
        array.recycle();
        return actionBarSize;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Always builds a fresh MainFragment tagged "mainFragment", so the current content and its
     * state are dropped.
     */
    public void reloadMainFragment() {

        FragmentManager fmSplash = getSupportFragmentManager();
        FragmentTransaction ftSplash = fmSplash.beginTransaction();
        ftSplash.replace(R.id.content_frame, new MainFragment(), "mainFragment");
        ftSplash.commitAllowingStateLoss();

    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        Logger.d("onDialogPositiveClick called");

        Logger.d("mContext.getPackageName() = " + mContext.getPackageName());

        try {
            Logger.d("try successful...");
            // A market: URI is tried first; when no installed activity handles it,
            // ActivityNotFoundException falls through to the equivalent https listing below.
            Uri uri = Uri.parse(String.format(Locale.US,
                    "market://details?id=%s&referrer=utm_source=%s&utm_medium=app&utm_campaign=app_upgrade",
                    "com.pelmevio.iveneration",
                    mContext.getPackageName()));
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Logger.d("try failed...");
            Uri uri = Uri.parse(String.format(Locale.US,
                    "https://play.google.com/store/apps/details?id=%s&referrer=utm_source=%s&utm_medium=app&utm_campaign=app_upgrade",
                    "com.pelmevio.iveneration",
                    mContext.getPackageName()));
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(goToMarket);
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        Logger.d("onDialogNegativeClick called");
    }


    /**
     * Compares dotted versions numerically and returns 1, -1 or 0. For "1.2" against "1.2.1" the
     * length is 3, the missing third part counts as 0 against 1, so the result is -1. For "1.10"
     * against "1.9", 10 > 9 gives 1, which a plain string comparison would get wrong. A part that
     * is not an integer throws NumberFormatException.
     */
    private int CompareVersions(String currentVersion, String latestVersion) {

        String[] vals1 = currentVersion.split("\\.");
        String[] vals2 = latestVersion.split("\\.");
        int length = Math.max(vals1.length, vals2.length);
        // compare part by part, a missing part counts as 0
        for (int i = 0; i < length; i++) {
            int part1 = i < vals1.length ? Integer.parseInt(vals1[i]) : 0;
            int part2 = i < vals2.length ? Integer.parseInt(vals2[i]) : 0;
            if (part1 > part2) {
                return 1;
            }
            if (part1 < part2) {
                return -1;
            }
        }
        return 0;
    }

    private void showUpgradeDialog() {
        AppUpgradeDialogFragment dialog = new AppUpgradeDialogFragment();
        dialog.show(this.getSupportFragmentManager(), "appUpgradeDialogFragment");
    }

    /**
     * Offline devices only get the warning dialog and no check. The device id comes from
     * ANDROID_ID, or from the saved user token when that is null, or from the stored FCM token
     * when the user token is empty too.
     */
    private void checkAppUpdate() {
        if (NetworkUtils.isNetworkConnectedOrConnecting(mContext)) {
            mAppUpgradeRestClient = new RestClient();
            try {
                String deviceId = Settings.Secure.getString(
                        getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);


                String userToken = Prefs.getString("user_token", "");

                if (deviceId == null) {
                    if (TextUtils.isEmpty(userToken)) {
                        deviceId = PrefUtil.getStringPreference(this,"PREF_FCM_TOKEN","");
                    } else {
                        deviceId = userToken;
                    }
                }

                String patformType = "Android";

                // The presenter performs the request with the platform name and the chosen id; any
                // exception it throws is only logged.
                new AppUpgradePresenter(this, mAppUpgradeRestClient, patformType, deviceId)
                        .appUpgradeAction();
            } catch (Exception e) {
                Logger.d("appUpgradeAction exception");
                e.printStackTrace();
            }
        } else {
            NetworkUtils.showNetworkWarningDialog(mContext);
        }
    }

    /**
     * The tut_state value is passed through, and the return comes back as
     * CALLING_INTRO_CONTENT_ACTIVITY, which leads into jumpToTutorial.
     */
    private  void loadIntroContent(String tutState){
        Intent tutIntent = new Intent(MainActivity.this, IntroContentActivity.class);

        Bundle tutBundle = new Bundle();
        tutBundle.putString("tut_state", tutState);
        tutIntent.putExtras(tutBundle);
        startActivityForResult(tutIntent, CALLING_INTRO_CONTENT_ACTIVITY);
    }


    /**
     * The return comes back as CALLING_SPLASH_WEB_CONTENT_ACTIVITY, which clears the web-splash
     * flag and loads content.
     */
    private void loadSplashWebContent(String tutState){
        Intent tutIntent = new Intent(MainActivity.this, SplashWebScreenActivity.class);

        Bundle tutBundle = new Bundle();
        tutBundle.putString("tut_state", tutState);
        tutIntent.putExtras(tutBundle);
        startActivityForResult(tutIntent, CALLING_SPLASH_WEB_CONTENT_ACTIVITY);
    }


    private Boolean getPrefLoadIntroContent(){
        return Prefs.getBoolean("PREF_SHOW_INTRO_CONTENT",false);
    }

    private void init() {
        // The current value of state serves as the preference key, so this reads key "show"; an
        // empty default is not "hide", so the tutorial is launched.
        state = Prefs.getString(state, "");

        showSplashScreen = Prefs.getBoolean("PREF_SHOW_SPLASH_SCREEN",false);

    showSplashWebScreen = false;

        jumpToTutorial();
    }

    /**
     * Unless state is "hide", TutorialActivity is started with both splash flags and the chain
     * continues in onActivityResult; otherwise the tutorial is skipped and the web splash or the
     * content loads directly.
     */
    private  void jumpToTutorial(){
        if (!state.equals("hide")) {

            Intent tutIntent = new Intent(MainActivity.this, TutorialActivity.class);

            Bundle tutBundle = new Bundle();

            tutBundle.putBoolean("showSplashScreen",showSplashScreen);
            tutBundle.putBoolean("showSplashWebScreen",showSplashWebScreen);
            tutIntent.putExtras(tutBundle);
            startActivityForResult(tutIntent,CALLING_TUTORIAL_ACTIVITY);
        } else {

            if (showSplashWebScreen){
                loadSplashWebContent(state);
            }else{
                loadContent();
            }
        }
    }

    /**
     * Builds the main screen: menu, fragment and toolbar, then the religion list fetch and the
     * temp directory. initSlideMenu must run before the toolbar is sized, because it sets
     * mToolbarWidth; without it the width would stay 0.
     */
    private void loadContent() {
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this,
                "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        if (NetworkUtils.isNetworkConnectedOrConnecting(this)) {
            String deviceId = Settings.Secure.getString(
                    getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        initSlideMenu();
        reloadMainFragment();

        mToolbar = GlobalFunction.setupActionBar(this, getString(R.string.landing_title), false);
        mToolbar.getLayoutParams().width = mToolbarWidth;

        activateFireBase();

        if (NetworkUtils.isNetworkConnectedOrConnecting(this)) {

            mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
            mProgressbar.show();

            // The request is asynchronous; the callback closes the HUD and rebuilds RELIGION_INFO
            // keyed by id only on a successful result, so a failed call keeps the previous
            // entries.
            Ion.with(this)
                    .load("GET", GlobalFunction.globalAPIURL + "api/basic/" + "getReligionList")
                    .as(new TypeToken<ReligionResult>() {
                    })
                    .setCallback(new FutureCallback<ReligionResult>() {
                        @Override
                        public void onCompleted(Exception e, ReligionResult result) {
                            CustomProgressBar.closeProgress(mProgressbar);
                            if (result != null) {
                                if (result.isSuccess()) {
                                    AppConstants.RELIGION_INFO.clear();
                                    for (ReligionList obj : result.getReligions()) {
                                        AppConstants.RELIGION_INFO.put(obj.getId(), obj);
                                    }
                                }
                            }
                        }
                    });
        } else {
            NetworkUtils.showNetworkWarningDialog(this);

            if (mProgressbar != null) {
                CustomProgressBar.closeProgress(mProgressbar);
            }
        }

        // When permission is not yet granted, onRequestPermissionsResult creates the directory
        // after the user allows it.
        if (PermUtitls.checkPermission(this)) {
            createTempFile();
        }
    }

    /**
     * mMainFragment must be set before this is called; a fragment already added is just shown,
     * otherwise it is added under the tag "MainFragment".
     */
    protected void displayMainFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (mMainFragment.isAdded()) {
            ft.show(mMainFragment);
        } else {
            ft.add(R.id.content_frame, mMainFragment,"MainFragment");
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * Everything under the temp path is deleted first and the directory is then created again, so
     * every call starts from an empty folder.
     */
    private void createTempFile() {
        String filePath = Environment.getExternalStorageDirectory() + "/OnlineWorship/temp";
        FileUtils.deleteAll(filePath);
        File destDirectory = new File(filePath);

        if (!destDirectory.exists()) {
            destDirectory.mkdirs();
        }
    }

    private void activateFireBase() {

        Bundle fireBundle = getIntent().getExtras();
        if (fireBundle != null) {
            for (String key : fireBundle.keySet()) {
            }
        }
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    /**
     * The menu width is the screen width times a percentage constant chosen by device type; a
     * fraction of 0.5 on a 1080-pixel screen gives 540. Touch and sliding are disabled, so only
     * toggleMenu and showMenu open it.
     */
    private void initSlideMenu() {
        mSlidingMenu = new SlidingMenu(this);

        if (WorshipApplication.IS_TABLET) {
            mSlidingMenuWidth = (int) (getResources().getDisplayMetrics().widthPixels
                    * AppConstants.HOME_MENU_PERCENTAGE_SCREEN_WIDTH_TABLET);
        } else {
            mSlidingMenuWidth = (int) (getResources().getDisplayMetrics().widthPixels
                    * AppConstants.HOME_MENU_PERCENTAGE_SCREEN_WIDTH);
        }
        mSlidingMenu.setBehindWidth(mSlidingMenuWidth);

        mToolbarWidth = mScreenWidth;
        // SLIDING_CONTENT attaches the menu so that only the content area slides, and the toolbar
        // is given the full screen width.
        mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT, true);

        mSlidingMenu.setFadeDegree(0.35f);
        mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        mSlidingMenu.setShadowDrawable(R.drawable.sliding_shadow_left);
        mSlidingMenu.setMenu(R.layout.left_menu_frame);

        mLeftMenu = new MenuFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The MenuFragment replaces anything in left_menu_frame, which exists only after setMenu
        // has inflated its layout.
        ft.replace(R.id.left_menu_frame, mLeftMenu, "Left");
        ft.commitAllowingStateLoss();

        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        mSlidingMenu.setSlidingEnabled(false);
    }

    public int getToolbarHeight() {
        return mToolbarHeight;
    }

    /**
     * The upgrade dialog appears only for a successful result with a non-empty server version
     * higher than the installed versionName; installed "2.3" against server "2.4" gives -1 and
     * shows it, while an equal or higher installed version does nothing.
     */
    public void handleAppUpgradeResult(AppVersionResult result) {
        if (result != null) {
            if (result.getSuccess()) {

                String versionNumber = "";
                AppVersionItem item = result.getData();
                if (item != null) {
                    versionNumber = item.getVersionNumber();
                }

                try {
                    PackageManager manager = this.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(
                            this.getPackageName(), 0);
                    String currentVersion = info.versionName;

                    if (versionNumber != null && !versionNumber.isEmpty()
                            && CompareVersions(currentVersion,versionNumber) == -1) {
                        showUpgradeDialog();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.d("NameNotFoundException...");
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * On failure the error is logged and no token is stored or sent.
     */
    private void getFirebaseToken(){

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        //Send Registration to the App Server
                        sendRegistrationToServer(token);

                        Log.i(TAG, "The new firebase token is: " + token);

                    }
                });
    }

    /**
     * The token is saved first so that checkAppUpdate can fall back to it, and it is then posted
     * with the platform "android" and ANDROID_ID as the udid.
     */
    private void sendRegistrationToServer(String token){
          PrefUtil.setStringPreference(getApplicationContext(),"PREF_FCM_TOKEN",token);

        String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        Ion.with(getApplicationContext())
                .load(GlobalFunction.globalAPIURL+"api/basic/AddDeviceToken")
                .setBodyParameter("token",token)
                .setBodyParameter("device","android")
                .setBodyParameter("udid",deviceId)
                .as(new TypeToken<CommonResult>(){})
                .setCallback(new FutureCallback<CommonResult>() {
                    @Override
                    public void onCompleted(Exception e, CommonResult result) {


                    }
                });

    }

    private void handleServerOrigin(){

    }

}
