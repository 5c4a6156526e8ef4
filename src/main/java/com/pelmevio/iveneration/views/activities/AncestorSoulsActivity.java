/*
 * Shows an ancestral altar screen in landscape: a grayscale portrait frame with name and dates, a
 * background image, two side decorations, a burner and offerings drawn by an AltarView. onResume
 * either starts a server fetch at once, with a progress dialog, when the PREF_UPDATE_WORSHIP_UI
 * flag is set, or schedules one. UpdateUI posts to the worship endpoint, replaces the static lists
 * and the display flags, loads images and calls updateAltar. updateAltar downloads offering
 * bitmaps and then calls showAltarView, which rebuilds the altar and posts the next poll
 * UPDATE_FREQUENCE ms later. Other screens read the static lists through the static getters, and
 * onStop cancels the pending poll and releases the burn sound.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSource;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSourceDetail;
import com.pelmevio.iveneration.models.ancestorsouls.Souls;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsOblation;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsResult;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsWorsShip;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsWorshipBackgroundInfo;
import com.pelmevio.iveneration.models.basic.ReligionList;
import com.pelmevio.iveneration.models.basic.ReligionResult;
import com.pelmevio.iveneration.utilis.AudioPlayer;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.ImgUtilis;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.AltarView;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

public class AncestorSoulsActivity extends MyBaseAppCompatActivity {
    /**
     * Poll period in milliseconds, and also the minimum gap UpdateUI allows between two requests;
     * a call 2500 ms after the last request returns without doing anything.
     */
    private static final int UPDATE_FREQUENCE = 4000;
    /**
     * Start time of the last request in wall-clock milliseconds; it begins at 0, so the first
     * UpdateUI call always passes the throttle.
     */
    private long mLastUpdateTime = 0;

    /**
     * Marker values stored in the behaviour list of the function dialog, so a chosen row can be
     * told apart from an offering category row.
     */
    private static final String LIST_CREATE_DIY_OFFERING = "CREATE_DIY_OFFERING";
    private static final String LIST_WORSHIP_RECORD = "WORSHIP_RECORD";
    /**
     * Screen width and height in pixels; initialDisplayMetrics later reduces mScreenH by the
     * action bar height, while mShortEdge keeps the smaller raw side.
     */
    private int mScreenW;
    private int mScreenH;
    /**
     * Copied from the worship's canEditDIY flag on every successful fetch; showOfferingWindow adds
     * the DIY row only while this is true.
     */
    private boolean mCanEditDiy = false;
    /**
     * Smaller raw screen side; it sizes the decorations and the burner so they match on any
     * orientation or density.
     */
    private int mShortEdge;
    /**
     * Half of mShortEdge, used as the square size of both flower decorations.
     */
    private int mHalfHeight;
    private KProgressHUD mProgressbar;
    private AltarView mAltarView;
    private RelativeLayout mAltarParent;
    private SimpleDraweeView mOfferingIncense;
    private SimpleDraweeView mOfferingCandleL;
    private SimpleDraweeView mOfferingCandleR;
    private ImageView mBurntBack;
    private ImageView mBurntFront;
    private ImageView mBurntFire;
    private SimpleDraweeView mBurntItem;
    private RelativeLayout mBurntParent;
    /**
     * Offering categories from the latest fetch. The field is static so other screens can read it
     * through getShoppingList, and each successful fetch replaces the reference with the server's
     * list.
     */
    private static List<OblationSource> mOblations = new ArrayList<OblationSource>();
    //购物车列表
    private static List<OblationSourceDetail> mShoppingItemList = new ArrayList<OblationSourceDetail>();
    //祭桌上的祭品列表
    private static List<SoulsOblation> mSoulsOblationList = new ArrayList<SoulsOblation>();
    //已有的祭品列表
    private static List<SoulsOblation> mSoulsOblationHistoryList = new ArrayList<SoulsOblation>();
    /**
     * Main-thread handler for mUpdateUIRunnable; the same instance is used for every post and
     * removeCallbacks, so any earlier pending poll can be cancelled before a new one is posted.
     */
    private Handler mHandlerUpdateUI;
    /**
     * -1 when the launching intent has no "ancestorId" extra; the value is sent to the server as
     * it is.
     */
    private int mAncestorId;
    /**
     * Becomes the text "-1" when no user id is stored in Prefs.
     */
    private String mUserId;
    private String mToken;
    private String mPlanName;
    private TextView mTime;
    private TextView mTimeLunar;
    private TextView mName;
    private TextView mFunction;
    private SimpleDraweeView mHead;
    private SimpleDraweeView mDecorateLeft, mDecorateRight;
    private SimpleDraweeView mBg;
    private Menu mMenu;
    private ViewGroup mHeadParent;
    private SharedPreferences mPref;
    /**
     * Merged picture of all "burnt" offerings; null means nothing is being burnt, which hides the
     * fire and the burnt item and stops the sound.
     */
    private Bitmap mBurntBitmap;
    /**
     * Released and set to null in onStop; updateBurntSound creates a new player when it finds
     * null.
     */
    private AudioPlayer mBurntSound;

    //头像缩放系数
    private float mHeadZoom = 1.0f;
    /**
     * Vertical factor applied to the frame's top position in initialHeadFrame, next to mHeadZoom
     * for its width.
     */
    private float mHeadTopScale = 1.0f;
    /**
     * Both are set only by a successful fetch; mSoulWorsShip stays null until then, so openSetting
     * does nothing before the first response.
     */
    private Souls mSouls;
    private SoulsWorsShip mSoulWorsShip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The altar layout is sized from landscape metrics, so orientation and fullscreen are set
        // before the content view is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The stored language is applied before setContentView so the inflated layout and the
        // action bar title use that locale.
        LanguageLocaleUtil.localeLanguage(AncestorSoulsActivity.this, PrefUtil.getStringPreference(AncestorSoulsActivity.this, "PREF_LANGUAGE_LOCALE",LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_ancestor_souls);
        // Must run before initialFlowerDecorate, which reads mShortEdge.
        initialDisplayMetrics();
        mPlanName = getIntent().getStringExtra("EXTRA_PLAN_NAME");
        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        mHandlerUpdateUI = new Handler();
        mBg = (SimpleDraweeView) this.findViewById(R.id.activity_ancestor_souls_background);
        mFunction = (TextView) this.findViewById(R.id.activity_ancestor_souls_function);
        mAltarParent = (RelativeLayout) this.findViewById(R.id.activity_ancestor_souls_alter_parent);
        mBurntBack = (ImageView) this.findViewById(R.id.activity_ancestor_souls_burnt_back);
        mBurntFire = (ImageView) this.findViewById(R.id.activity_ancestor_souls_burnt_fire);
        mBurntFront = (ImageView) this.findViewById(R.id.activity_ancestor_souls_burnt_front);
        mBurntItem = (SimpleDraweeView) this.findViewById(R.id.activity_ancestor_souls_burnt_item);
        mBurntParent = (RelativeLayout) this.findViewById(R.id.activity_ancestor_souls_burnt_parent);
        mHead = (SimpleDraweeView) this.findViewById(R.id.activity_ancestor_souls_head_image);
        mHeadParent = (ViewGroup) this.findViewById(R.id.activity_ancestor_souls_head_root);
        // Kept hidden until initialHeadFrame has sized the frame from the first fetched background
        // info.
        mHeadParent.setVisibility(View.INVISIBLE);
        mDecorateLeft = (SimpleDraweeView) this.findViewById(R.id.activity_ancestor_souls_decorate_left);
        mDecorateRight = (SimpleDraweeView) this.findViewById(R.id.activity_ancestor_souls_decorate_right);
        mName = (TextView) this.findViewById(R.id.activity_ancestor_souls_head_name);
        mTime = (TextView) this.findViewById(R.id.activity_ancestor_souls_head_time);
        mTimeLunar = (TextView) this.findViewById(R.id.activity_ancestor_souls_head_time_lunar);
        GlobalFunction.setupActionBar(AncestorSoulsActivity.this, getString(R.string.my_ancestor_ancestral_hall));

        // The fire animation is started once while hidden; showAltarView only switches its
        // visibility when burnt offerings appear or disappear.
        mBurntFire.setVisibility(View.GONE);
        if(mBurntFire.getDrawable() instanceof  AnimationDrawable)
            ((AnimationDrawable)mBurntFire.getDrawable()).start();


        // Tapping the function label opens the dialog of offering categories and other actions.
        mFunction.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showOfferingWindow();
            }
        });
        mUserId = String.valueOf(Prefs.getInt("user_id", -1) );
        mAncestorId = getIntent().getIntExtra("ancestorId", -1);
        mToken = Prefs.getString("user_token", "");
        // These views are created in code, not inflated; showAltarView re-adds them to
        // mAltarParent on every rebuild after clearing that parent.
        mOfferingIncense = new SimpleDraweeView(this);
        mOfferingCandleL = new SimpleDraweeView(this);
        mOfferingCandleR = new SimpleDraweeView(this);
        mAltarView = new AltarView(this);
        // The altar receives the incense and candle views so it can lay them out with the table.
        mAltarView.setOfferingContainer( mOfferingIncense, mOfferingCandleL, mOfferingCandleR );

        mBurntSound = new AudioPlayer(AncestorSoulsActivity.this, R.raw.worship_burnt );
        // Forces an immediate fetch with a progress dialog on the first onResume; onResume clears
        // the flag again before fetching.
        Prefs.putBoolean("PREF_UPDATE_WORSHIP_UI", true);
        // Device-dependent factors for the portrait frame, read once here and used by
        // initialHeadFrame on every fetch.
        mHeadZoom = ImgUtilis.getZoomScale(AncestorSoulsActivity.this);
        mHeadTopScale = ImgUtilis.getHeightScale(AncestorSoulsActivity.this);
        initialFlowerDecorate();
    }

    /**
     * Fills the screen size fields. On a 1920x1080 landscape screen mShortEdge is 1080, then
     * mScreenH becomes 1080 minus the action bar height, so frame positions are measured below the
     * bar.
     */
    private void initialDisplayMetrics(){
        mScreenW = getResources().getDisplayMetrics().widthPixels;
        mScreenH = getResources().getDisplayMetrics().heightPixels;
        // Computed from the raw height, before the action bar is subtracted on the next line.
        mShortEdge = (mScreenH > mScreenW)? mScreenW : mScreenH;
        mScreenH = (int) (getResources().getDisplayMetrics().heightPixels - getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
    }

    /**
     * Handles the cart, home and settings items. On phones the home and settings actions wait for
     * a rotate confirmation dialog and run only when it is dismissed; on tablets they run at once.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case R.id.menu_item_one:
            {
                // The cart item opens the shopping screen in list mode for this ancestor, naming
                // this activity as the caller.
                Intent intent = new Intent(AncestorSoulsActivity.this, OblationShoppingActivity.class);
                intent.putExtra("TYPE_OFFERINGS", "SHOW_LIST");
                intent.putExtra("ancestorId", mAncestorId);
                intent.putExtra("activityName", AncestorSoulsActivity.class.getCanonicalName());
                startActivity(intent);
                break;
            }
            case android.R.id.home:
            {
                if(!WorshipApplication.IS_TABLET)
                    CustomDialog.showRotateConfirmDialog(this, getString(R.string.my_ancestor_ancestral_hall), true, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            onBackPressed();
                        }
                    });
                else
                    onBackPressed();
                break;
            }
            case R.id.menu_item_two:
            {
                if(!WorshipApplication.IS_TABLET)
                    CustomDialog.showRotateConfirmDialog(this, getString(R.string.my_ancestor_ancestral_hall), true, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            openSetting();
                        }
                    });
                else
                    openSetting();
                break;
            }
            default:
                break;
        }
        // Every branch breaks out of the switch, so the base class also sees each item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the menu in mMenu so UpdateUI and onResume can later change the cart badge and the
     * settings item; until this runs those updates are skipped.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        Resources resource = getResources();
        mMenu = menu;
        getMenuInflater().inflate(R.menu.menu_two_item,menu);
        // The cart icon starts with a badge count of 0; the real count is drawn by onResume or
        // UpdateUI.
        menu.findItem(R.id.menu_item_one).setIcon(new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this,0) ) );
        menu.findItem(R.id.menu_item_two).setIcon(resource.getDrawable(R.drawable.btn_topbar_setting));

        return true;
    }

    /**
     * Opens the settings screen with the current religion, background and display flags, so it
     * starts from the values last fetched; does nothing before the first successful fetch.
     */
    private void openSetting(){
        if(mSoulWorsShip != null) {
            Intent intent = new Intent(this, AncestorSoulsSettingActivity.class);
            intent.putExtra("user_id", mUserId);
            intent.putExtra("ancestorId", mAncestorId);
            intent.putExtra("user_token", mToken);
            intent.putExtra("soulsReligionId", mSoulWorsShip.getReligionId());
            intent.putExtra("soulsBackgroundId", mSoulWorsShip.getBackgroundId());
            intent.putExtra("soulsDisplayName", mSoulWorsShip.getDisplayName());
            intent.putExtra("soulsDisplayTime", mSoulWorsShip.getDisplayTimeNew());
            intent.putExtra("soulsDisplayTimeLunar", mSoulWorsShip.getDisplayTimeLunar());
            intent.putExtra("soulsDisplayAlbum", mSoulWorsShip.getDisplayAlbum());
            intent.putExtra("soulsDisplayItemDialog", mSoulWorsShip.getDisplayItemDialog());
            startActivity(intent);

        }
    }

    /**
     * Fetches the ancestor's worship data and refreshes the whole screen from it. Calls closer
     * than UPDATE_FREQUENCE to the last one are dropped, and isListUpdate is not read inside the
     * method.
     */
    private void UpdateUI(final boolean isListUpdate){
            //两次刷新的间隔不少于 UPDATE_FREQUENCE
            if(System.currentTimeMillis() - mLastUpdateTime < UPDATE_FREQUENCE) return;
            // The timestamp is taken when the request starts, not when it finishes, so a slow
            // response does not delay the next allowed request.
            mLastUpdateTime = System.currentTimeMillis();
            // Form-encoded POST with the user id, token and ancestor id; Gson turns the reply into
            // a SoulsResult.
            Ion.with(this)
                    .load("POST", GlobalFunction.globalAPIURL + "api/ancestorWorship/GetAncestorWorship")
                    .setBodyParameter("userId", "" + mUserId)
                    .setBodyParameter("token", mToken)
                    .setBodyParameter("ancestorId", "" + mAncestorId)
                    .as(new TypeToken<SoulsResult>() {
                    })
                    .setCallback(new FutureCallback<SoulsResult>() {
                        @Override
                        public void onCompleted(Exception e, SoulsResult result) {

                            // A null result, which covers a failed request, or success false only
                            // closes the progress dialog and posts the next poll at the else
                            // branch; nothing else on screen changes.
                            if (result != null && result.getSuccess() == true) {
                                mSoulsOblationList.clear();
                                mOblations = result.getOblationSource();
                                // The cart badge is redrawn with the current cart size; an empty
                                // or null cart shows a badge count of 0.
                                List<OblationSourceDetail> shoppingItemList = AncestorSoulsActivity.this.getShoppingItemList();
                                if(mMenu!=null) {
                                    if (shoppingItemList != null && shoppingItemList.size() > 0) {
                                        mMenu.findItem(R.id.menu_item_one).setIcon(new BitmapDrawable(ImgUtilis.getAlertShoppingCar(AncestorSoulsActivity.this, shoppingItemList.size())));
                                    } else {
                                        mMenu.findItem(R.id.menu_item_one).setIcon(new BitmapDrawable(ImgUtilis.getAlertShoppingCar(AncestorSoulsActivity.this, 0)));
                                    }
                                }

                                mSoulsOblationHistoryList = result.getOblationsHistory();
                                mSoulWorsShip = result.getWorship();
                                mSouls = result.getAncestor();
                                ReligionList myReligion;
                                // Looks the religion up in the shared cache; it is null when the
                                // cache is not filled yet, and in that case the religion list is
                                // fetched again further down.
                                myReligion = AppConstants.RELIGION_INFO.get(mSoulWorsShip.getReligionId());
                                if(mSouls!= null) {
                                    Ion.with(AncestorSoulsActivity.this)
                                            .load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(mSouls.getProfile_picture()))
                                            .withBitmap()
                                            .asBitmap()
                                            .setCallback(new FutureCallback<Bitmap>() {
                                                @Override
                                                public void onCompleted(Exception e, Bitmap bitmap) {
                                                    // The portrait is shown in grayscale once its
                                                    // download completes.
                                                    mHead.setImageBitmap(ImgUtilis.convertBitmapToGrayscale(bitmap));
                                                }
                                            });
                                    mName.setText(mSouls.getName());
                                    String birth = mSouls.getDate_of_birth();
                                    String death = mSouls.getDeath_date();
                                    // Only the first four characters of each date, the year, are
                                    // shown; for birth "1920-05-01" and death "1990-11-03" the
                                    // label reads "1920 - 1990".
                                    if (birth != null && birth.length() > 4) {
                                        birth = birth.substring(0, 4);
                                    }
                                    // A missing date or the text "null" from the server gives an
                                    // empty side, so a missing death date shows "1920 - ".
                                    if (birth == null || birth!=null&& birth.equals("null")) {
                                        birth = "";
                                    }
                                    if (death != null && death.length() > 4) {
                                        death = death.substring(0, 4);
                                    }
                                    if (death == null || death!=null&& death.equals("null")) {
                                        death = "";
                                    }
                                    String timeString = birth + " - " + death;
                                    mTime.setText(timeString);

                                    String deathLunar = "";
                                    String birthLunar = "";
                                    // Language codes 1, 2 and 0 choose the tw, cn and en lunar
                                    // texts; any other code leaves both lunar texts empty, which
                                    // shows only the dash.
                                    int systemLanguage = LangUtils.getSystemLanguage(AncestorSoulsActivity.this);
                                    if (systemLanguage == 1)
                                    {
                                        deathLunar = mSouls.getDeath_date_lunar_tw();
                                        birthLunar = mSouls.getDate_of_birth_lunar_tw();
                                    }
                                    else if (systemLanguage == 2)
                                    {
                                        deathLunar = mSouls.getDeath_date_lunar_cn();
                                        birthLunar = mSouls.getDate_of_birth_lunar_cn();
                                    }
                                    else if (systemLanguage == 0)
                                    {
                                        deathLunar = mSouls.getDeath_date_lunar_en();
                                        birthLunar = mSouls.getDate_of_birth_lunar_en();
                                    }
                                    if (birthLunar == null)
                                        birthLunar = "";
                                    if (deathLunar == null)
                                        deathLunar = "";

                                    String dash = " - ";
                                    // With only a death date the label is " - " plus the died
                                    // text, with only a birth date the born text plus " - ", with
                                    // both the lunar born and died texts joined by the dash, and
                                    // with neither just the dash.
                                    if (!birthLunar.isEmpty() || !deathLunar.isEmpty()) {
                                        if (birthLunar.isEmpty() && !deathLunar.isEmpty())
                                            timeString = dash + getString(R.string.general_died_in, deathLunar);
                                        else if (!birthLunar.isEmpty() && deathLunar.isEmpty())
                                            timeString = getString(R.string.general_born_in, birthLunar) + dash;
                                        else
                                            timeString = (getString(R.string.general_born_in_lunar, birthLunar) + dash +
                                                    getString(R.string.general_died_in_lunar, deathLunar));
                                    } else
                                        timeString = dash;
                                    mTimeLunar.setText(timeString);

                                    // Saves the three display flags, where only "Y" means show;
                                    // updateAltar reads these keys to toggle the name and time
                                    // labels. commit writes at once, before updateAltar runs later
                                    // in this same callback.
                                    SharedPreferences.Editor editor = mPref.edit();
                                    if (mSoulWorsShip.getDisplayName().equals("Y")) {
                                        editor.putBoolean("SOULS_SHOW_NAME", true);
                                    } else {
                                        editor.putBoolean("SOULS_SHOW_NAME", false);
                                    }
                                    if (mSoulWorsShip.getDisplayTimeNew().equals("Y")) {
                                        editor.putBoolean("SOULS_SHOW_TIME", true);
                                    } else {
                                        editor.putBoolean("SOULS_SHOW_TIME", false);
                                    }
                                    if (mSoulWorsShip.getDisplayTimeLunar().equals("Y")) {
                                        editor.putBoolean("SOULS_SHOW_TIME_LUNAR", true);
                                    } else {
                                        editor.putBoolean("SOULS_SHOW_TIME_LUNAR", false);
                                    }
                                    editor.commit();
                                }
                                if (mSoulWorsShip != null) {
                                    // The background is downloaded again only when nothing is
                                    // shown yet, no tag is set, or the tag differs from the new
                                    // file's URL; later polls with the same file skip the
                                    // download.
                                    if (mBg.getDrawable() == null || mBg.getTag() == null
                                            || (mBg.getTag() != null && !((String)mBg.getTag()).equals(GlobalFunction.globalIMGURL + mSoulWorsShip.getBackgroundFile()))) {
                                        // The tag holds the joined URL without convertUrl, and it
                                        // is set before the download so the comparison above
                                        // matches on the next poll.
                                        mBg.setTag(GlobalFunction.globalIMGURL + mSoulWorsShip.getBackgroundFile());
                                        // Tells showAltarView not to close the progress dialog
                                        // until this background download has completed.
                                        mIsBackgroundLoad = false;
                                        Ion.with(AncestorSoulsActivity.this)
                                                .load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(mSoulWorsShip.getBackgroundFile()))
                                                .withBitmap()
                                                .asBitmap()
                                                .setCallback(new FutureCallback<Bitmap>() {
                                                    @Override
                                                    public void onCompleted(Exception e, Bitmap bitmap) {
                                                        // Set true on both success and failure; a null
                                                        // bitmap shows an alert whose button opens settings
                                                        // to choose a background.
                                                        mIsBackgroundLoad = true;
                                                        if (bitmap != null)
                                                            mBg.setImageBitmap(ImgUtilis.cropBitmapToScreenScale(AncestorSoulsActivity.this, bitmap));
                                                        else
                                                           CustomDialog.showMessagePostAlert(AncestorSoulsActivity.this, null, AncestorSoulsActivity.this.getString(R.string.my_ancestor_ancestral_hall_set_background), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    openSetting();
                                                                }
                                                            });
                                                        // The progress dialog is closed here as well,
                                                        // because showAltarView may already have run while
                                                        // the background was still loading.
                                                        CustomProgressBar.closeProgress(mProgressbar);
                                                    }
                                                });
                                        //拼接祭桌
                                        if (myReligion != null) {
                                            // With the religion cached, its table image is
                                            // downloaded and given to the altar; a failed download
                                            // leaves the previous table in place.
                                            String tableUrl = GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(myReligion.getTablePath());

                                            Ion.with(AncestorSoulsActivity.this)
                                                    .load(tableUrl)
                                                    .withBitmap()
                                                    .asBitmap()
                                                    .setCallback(new FutureCallback<Bitmap>() {
                                                        @Override
                                                        public void onCompleted(Exception e, Bitmap bitmap) {
                                                            if (bitmap != null) {
                                                                mAltarView.setTableBackground(bitmap);
                                                            }
                                                        }
                                                    });
                                        } else {
                                            // Without a cached religion, the full religion list is
                                            // fetched and the shared cache is rebuilt from it.
                                            Ion.with(AncestorSoulsActivity.this)
                                                    .load("GET", GlobalFunction.globalAPIURL + "api/basic/getReligionList")
                                                    .as(new TypeToken<ReligionResult>() {
                                                    })
                                                    .setCallback(new FutureCallback<ReligionResult>() {
                                                        @Override
                                                        public void onCompleted(Exception e, ReligionResult result) {
                                                            CustomProgressBar.closeProgress(mProgressbar);
                                                            ReligionList religion;
                                                            if (result != null && result.isSuccess()) {
                                                                // The cache is emptied and refilled from the
                                                                // response; when two religions share an id, the
                                                                // later one wins.
                                                                AppConstants.RELIGION_INFO.clear();
                                                                for (ReligionList temp : result.getReligions()) {
                                                                    AppConstants.RELIGION_INFO.put(temp.getId(), temp);
                                                                }
                                                                // If the religion is still unknown, users with
                                                                // canEdit 1 are sent to settings, and everyone else
                                                                // gets a long toast and the activity finishes.
                                                                if ((religion = AppConstants.RELIGION_INFO.get(mSoulWorsShip.getReligionId())) == null) {
                                                                    CustomDialog.showMessagePostAlert(AncestorSoulsActivity.this, null, AncestorSoulsActivity.this.getString(R.string.my_ancestor_ancestral_hall_set_background), new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            if (mSoulWorsShip.getCanEdit() == 1) {
                                                                                openSetting();
                                                                            } else {
                                                                                Toast.makeText(AncestorSoulsActivity.this, "您的權限不足，無法修改牌位背景", Toast.LENGTH_LONG).show();
                                                                                AncestorSoulsActivity.this.finish();
                                                                            }
                                                                        }
                                                                    });
                                                                } else {
                                                                    String tableUrl = GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(religion.getTablePath());
                                                                    Ion.with(AncestorSoulsActivity.this)
                                                                            .load(tableUrl)
                                                                            .withBitmap()
                                                                            .asBitmap()
                                                                            .setCallback(new FutureCallback<Bitmap>() {
                                                                                @Override
                                                                                public void onCompleted(Exception e, Bitmap bitmap) {
                                                                                    if (bitmap != null) {
                                                                                        mAltarView.setTableBackground(bitmap);
                                                                                    }
                                                                                }
                                                                            });
                                                                }
                                                            }
                                                        }
                                                    });
                                        }

                                    } else {
                                        // An unchanged background counts as loaded, so
                                        // showAltarView may close the progress dialog.
                                        mIsBackgroundLoad = true;
                                    }

                                    if (mMenu != null) {
                                        // The settings item is visible only when canEdit is 1;
                                        // before the menu exists this step is skipped and waits
                                        // for the next fetch.
                                        if (mSoulWorsShip.getCanEdit() == 1) {
                                            mMenu.findItem(R.id.menu_item_two).setVisible(true);
                                        } else {
                                            mMenu.findItem(R.id.menu_item_two).setVisible(false);
                                        }
                                    }

                                    if( mSoulWorsShip.getCanEditDIY() == 1 )
                                        mCanEditDiy = true;
                                    else
                                        mCanEditDiy = false;
                                    // The frame is resized on every successful fetch, because the
                                    // background info may change its position and size.
                                    initialHeadFrame(mSoulWorsShip.getBackgroundInfo());
                                    if(myReligion!=null) {
                                        // Burner visibility and altar style come from the cached
                                        // religion: the burner shows only when canBurnt is
                                        // "active", and style 0 is used when canIncense is
                                        // "active", else style 1. Without a cached religion the
                                        // previous state stays.
                                        if (myReligion.getCanBurnt().equals("active"))
                                            mBurntParent.setVisibility(View.VISIBLE);
                                        else
                                            mBurntParent.setVisibility(View.GONE);

                                        if (myReligion.getCanIncense().equals("active"))
                                            mAltarView.setStyle(0);
                                        else
                                            mAltarView.setStyle(1);
                                    }
                                    // The burner is sized on every fetch, even when it is hidden.
                                    initialBurnt();
                                }


                                // For each new offering, the first entry in listTemp with the same
                                // id and a loaded bitmap gives it that bitmap.
                                List<SoulsOblation> listSource = result.getOblations();
                                //沿用已下载好的祭品图片
                                List<SoulsOblation> listTemp = mSoulsOblationList;
                                for (SoulsOblation od : listSource) {
                                    for (SoulsOblation o : listTemp) {
                                        if (od.getId().equals(o.getId())) {
                                            if (o.getImageBitmap() != null) {
                                                od.setImageBitmap(o.getImageBitmap());
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The new list becomes the altar list that updateAltar and
                                // getAltarOfferings read.
                                mSoulsOblationList = listSource;
                                updateAltar();
                            } else {
                                CustomProgressBar.closeProgress(mProgressbar);
                                mHandlerUpdateUI.removeCallbacks(mUpdateUIRunnable);
                                if (!mIsStopped)
                                    mHandlerUpdateUI.postDelayed(mUpdateUIRunnable, UPDATE_FREQUENCE);
                            }
                        }
                    });
    }

    /**
     * Sizes both side decorations as squares of half the short edge, pushed down by 30% of that
     * size; with a short edge of 1080 each is 540 by 540 with a top margin of 162.
     */
    private void initialFlowerDecorate() {
        mHalfHeight = ( mShortEdge / 2);
        mDecorateRight.getLayoutParams().width = mHalfHeight;
        mDecorateRight.getLayoutParams().height = mHalfHeight;
        mDecorateLeft.getLayoutParams().width = mHalfHeight;
        mDecorateLeft.getLayoutParams().height = mHalfHeight;
        ((RelativeLayout.LayoutParams)mDecorateLeft.getLayoutParams()).topMargin = (int)(mHalfHeight*0.3);
        ((RelativeLayout.LayoutParams)mDecorateRight.getLayoutParams()).topMargin = (int)(mHalfHeight*0.3);
    }

    /**
     * Places and sizes the portrait frame from percentages of the screen. With y 20%, mScreenH 912
     * and scale 1 the top is 182; with width 15% of 1920 and zoom 1 the frame is 288 wide and, at
     * ratio 1.5, 432 high. The portrait is 187 wide and 224 high (width plus 20%), the paddings
     * are 11 and 8, and the text is 21.6 px.
     */
    private void initialHeadFrame(SoulsWorshipBackgroundInfo frameInfo){
        mHeadParent.setVisibility(View.VISIBLE);
        mHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The percentage is divided by 100 as a float; integer division would make every value
        // under 100 zero.
        int frame_ypos = (int)(((float)frameInfo.getFrame_ypos_precent()/100) * mScreenH*mHeadTopScale);
        float frame_w = (((float)frameInfo.getFrame_w_percent()/100) * mScreenW);
        frame_w*=mHeadZoom;
        float frame_wh_ratio = (float) frameInfo.getFrame_wh_ratio();
        mHeadParent.getLayoutParams().width = (int)frame_w;
        mHeadParent.getLayoutParams().height = (int)(frame_wh_ratio * frame_w);
        mHead.getLayoutParams().width = (int)(frame_w*0.65);
        // Height is the portrait width plus one fifth, so the picture is a portrait rectangle
        // rather than a square.
        mHead.getLayoutParams().height = mHead.getLayoutParams().width + (int)(mHead.getLayoutParams().width *0.2);
        ((RelativeLayout.LayoutParams)mHeadParent.getLayoutParams()).topMargin = frame_ypos;
        int padding = (int)(frame_w*0.04);
        mHeadParent.setPadding(padding, padding, padding, padding);
        padding = (int)(frame_w*0.03);
        mHeadParent.getChildAt(0).setPadding(padding, padding, padding, padding);
        // Text size is 5% of the frame height (0.2 times 0.25), so the three labels grow with the
        // frame.
        float textSize = frame_wh_ratio * frame_w * 0.2f * 0.25f;
        mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTimeLunar.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Sizes the burner stack from the short edge. With 1080 the back and front are 367 by 432, the
     * item 201 by 237, the fire 458 by 540, and their parent 367 by 561. Every view is shifted
     * down by 86, and the fire and item are raised by 259 and 216 before that shift.
     */
    private void initialBurnt(){
        mBurntBack.getLayoutParams().height = (int)(mShortEdge / 2.5);
        mBurntBack.getLayoutParams().width = (int)(mBurntBack.getLayoutParams().height * 0.85);
        mBurntFront.getLayoutParams().width = mBurntBack.getLayoutParams().width;
        mBurntFront.getLayoutParams().height = mBurntBack.getLayoutParams().height;
        mBurntItem.getLayoutParams().width = (int)(mBurntFront.getLayoutParams().width*0.55);
        mBurntItem.getLayoutParams().height = (int)(mBurntFront.getLayoutParams().height*0.55);
        mBurntFire.getLayoutParams().width = (int)(mBurntFront.getLayoutParams().width * 1.25);
        mBurntFire.getLayoutParams().height = (int)(mBurntFront.getLayoutParams().height * 1.25);
        ((RelativeLayout)mBurntItem.getParent()).getLayoutParams().width = mBurntBack.getLayoutParams().width;
        ((RelativeLayout)mBurntItem.getParent()).getLayoutParams().height = (int)(mBurntBack.getLayoutParams().height*1.3);
        // A negative bottom margin, 20% of the burner height, sinks the burner partly below its
        // parent's bottom edge.
        int offset = -(int)(mBurntBack.getLayoutParams().height*0.2);
        ((RelativeLayout.LayoutParams)mBurntBack.getLayoutParams()).bottomMargin = offset;
        ((RelativeLayout.LayoutParams)mBurntFront.getLayoutParams()).bottomMargin = offset;
        ((RelativeLayout.LayoutParams)mBurntFire.getLayoutParams()).bottomMargin = (int)(mBurntBack.getLayoutParams().height * 0.6) + offset;
        ((RelativeLayout.LayoutParams)mBurntItem.getLayoutParams()).bottomMargin = (int)(mBurntBack.getLayoutParams().height *0.5) + offset;
    }

    /**
     * Shows a single-choice dialog whose rows come from list, with listBehaivor filled in step at
     * the same indexes: the purchase history row first, then the category names in the system
     * language, and the DIY row last when mCanEditDiy is set.
     */
    public void showOfferingWindow(){
        List<String> list = new ArrayList<String>();
        final List<String> listBehaivor = new ArrayList<String>();
        list.add(getString(R.string.my_ancestor_ancestral_hall_purchase_history)); listBehaivor.add(LIST_WORSHIP_RECORD);
        // Language codes: 1 tw, 2 cn, any other en.
        int locale = LangUtils.getSystemLanguage(AncestorSoulsActivity.this);
        for (int index=0; index < mOblations.size(); index++) {
            if(locale == 1 )
                list.add(mOblations.get(index).getName_tw());
            else if(locale == 2 )
                list.add(mOblations.get(index).getName_cn());
            else
                list.add(mOblations.get(index).getName_en());
            listBehaivor.add(list.get(index));
        }
        if(mCanEditDiy ){
            list.add(getString(R.string.ancestor_souls_worship_create_diy_oblation));
            listBehaivor.add(LIST_CREATE_DIY_OFFERING);

        }
        new MaterialDialog.Builder(this)
                .title(R.string.memorypage_acnestor_soul_function)
                .items(list)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // -1 means no row is chosen; returning false keeps the dialog open.
                        if(which == -1)
                            return false;
                        dialog.dismiss();
                        // The history row opens the worship record screen, after the rotate
                        // confirmation on phones and at once on tablets.
                        if (listBehaivor.get(which).equals(LIST_WORSHIP_RECORD)) {
                            if (!WorshipApplication.IS_TABLET)
                                CustomDialog.showRotateConfirmDialog(AncestorSoulsActivity.this, AncestorSoulsActivity.this.getString(R.string.my_ancestor_ancestral_hall), true, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        Intent intent = new Intent(AncestorSoulsActivity.this, AncestorWorshipRecordActivity.class);
                                        intent.putExtra("activityName", AncestorSoulsActivity.class.getCanonicalName());
                                        startActivity(intent);
                                    }
                                });
                            else{
                                Intent intent = new Intent(AncestorSoulsActivity.this, AncestorWorshipRecordActivity.class);
                                intent.putExtra("activityName", AncestorSoulsActivity.class.getCanonicalName());
                                startActivity(intent);
                            }
                        }
                        else if (listBehaivor.get(which).equals(LIST_CREATE_DIY_OFFERING)) {
                            // The DIY row opens the product list with the ancestor id and the plan
                            // name received at launch.
                            Intent intent = new Intent(AncestorSoulsActivity.this, BraveBotVIPListProductsActivity.class);
                            intent.putExtra("ancestorId", mAncestorId);
                            intent.putExtra("EXTRA_PLAN_NAME", mPlanName);
                            startActivity(intent);
                        }
                        else {
                            // Any other row opens the shopping screen, passing the row's shown
                            // text as TYPE_OFFERINGS.
                            Intent intent = new Intent(AncestorSoulsActivity.this, OblationShoppingActivity.class);
                            intent.putExtra("TYPE_OFFERINGS", list.get(which));
                            intent.putExtra("ancestorId", mAncestorId);
                            intent.putExtra("activityName", AncestorSoulsActivity.class.getCanonicalName());
                            startActivity(intent);
                        }
                        return true;
                    }
                })
                .dividerColor(Color.parseColor("#3F51B5"))
                .show();
    }

    @Override
    public void onResume(){
        LanguageLocaleUtil.localeLanguage(AncestorSoulsActivity.this, PrefUtil.getStringPreference(AncestorSoulsActivity.this, "PREF_LANGUAGE_LOCALE",LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
        mIsStopped = false;
        initialDisplayMetrics();
        List<OblationSourceDetail> shoppingItemList = AncestorSoulsActivity.this.getShoppingItemList();
        if( mMenu != null ) {
            if (shoppingItemList != null && shoppingItemList.size() > 0) {
                mMenu.findItem(R.id.menu_item_one).setIcon(new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this, shoppingItemList.size())));
            } else {
                mMenu.findItem(R.id.menu_item_one).setIcon(new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this, 0)));
            }
        }
        updateBurntSound();
        // Without a network connection only a warning is shown; no fetch and no poll is scheduled.
        if (NetworkUtils.isNetworkConnectedOrConnecting(this)) {
            // The flag asks for an immediate fetch with a progress dialog; otherwise a poll is
            // scheduled UPDATE_FREQUENCE ms later.
            if( Prefs.getBoolean("PREF_UPDATE_WORSHIP_UI", false) ) {
                Prefs.putBoolean("PREF_UPDATE_WORSHIP_UI", false);
                // The progress dialog is created once and reused on later resumes.
                if (mProgressbar == null) {
                    mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
                }
                mProgressbar.show();
                UpdateUI(true);
            }else {
                // Removing before posting keeps at most one pending poll when resumes happen in
                // quick succession.
                mHandlerUpdateUI.removeCallbacks(mUpdateUIRunnable);
                mHandlerUpdateUI.postDelayed(mUpdateUIRunnable, UPDATE_FREQUENCE);
            }
        } else {
            NetworkUtils.showNetworkWarningDialog(AncestorSoulsActivity.this);
        }
    }

    /**
     * Rebuilds the altar from mSoulsOblationList. Offerings that already have a bitmap are added
     * at once, and the others are downloaded. Each download checks the whole list, and only when
     * every entry has a bitmap does it place decorations, merge burnt items, add the remaining
     * offerings and call showAltarView. An empty list goes straight to showAltarView.
     */
    public void updateAltar(){
        final List<SoulsOblation> listSource = mSoulsOblationList;
        mAltarView.clearAllOffering();
        // The burnt picture is cleared so it is rebuilt only from the current list.
        mBurntBitmap = null;
        mOfferingIncense.setVisibility(View.GONE);
        mOfferingCandleL.setVisibility(View.GONE);
        mOfferingCandleR.setVisibility(View.GONE);
        if(listSource != null && listSource.size() > 0) {
            for( int index=0; index < listSource.size(); index++) {
                final SoulsOblation od = listSource.get(index);
                // Incense and candle images are also loaded into their dedicated views; both
                // candle views get the same image.
                if( od.getFtType().equals("incense")) {
                    Ion.with(mOfferingIncense)
                            .load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(od.getImage()));
                }
                if( od.getFtType().equals("candle")) {
                    Ion.with(mOfferingCandleL)
                            .load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(od.getImage()));
                    Ion.with(mOfferingCandleR)
                            .load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(od.getImage()));
                }
                if( od.getImageBitmap() == null ) {

                    Ion.with(AncestorSoulsActivity.this)
                            .load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(od.getImage()))
                            .withBitmap()
                            .asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap bitmap) {
                                    // A failed download stores a blank bitmap, so the check
                                    // below counts it as finished.
                                    od.setImageBitmap(bitmap != null ? bitmap : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

                                    //所有祭品图片下载完成后才拼接祭桌
                                    boolean isFinishDownload = true;
                                    // The check reads the field, not listSource, so it sees the
                                    // list of the latest fetch.
                                    for (SoulsOblation o : mSoulsOblationList)
                                        if (o.getImageBitmap() == null) {
                                            isFinishDownload = false;
                                            break;
                                        }
                                    if (isFinishDownload == true) {
                                        // The first decoration goes to the left view and the
                                        // second to the right; any further decorations are
                                        // ignored.
                                        boolean isSetDecorateLeft = false;
                                        boolean isSetDecorateRight = false;
                                        for (SoulsOblation o : mSoulsOblationList) {
                                            if (o.getFtType().equals("decoration")) {
                                                if (!isSetDecorateLeft) {
                                                    ImgUtilis.clearViewCache(mDecorateLeft);
                                                    mDecorateLeft.setImageBitmap(o.getImageBitmap());
                                                    isSetDecorateLeft = true;
                                                } else if (isSetDecorateLeft && !isSetDecorateRight) {
                                                    ImgUtilis.clearViewCache(mDecorateRight);
                                                    mDecorateRight.setImageBitmap(o.getImageBitmap());
                                                    isSetDecorateRight = true;
                                                }
                                            } else if (o.getFtType().equals("burnt")) {
                                                // Burnt offerings are layered one after another onto
                                                // a 100 by 100 ARGB canvas that starts empty.
                                                if (mBurntBitmap == null)
                                                    mBurntBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                                                mBurntBitmap = ImgUtilis.mergeBitmap(mBurntBitmap, o.getImageBitmap());
                                            } else if (o.getFtType().equals("flower") || o.getFtType().equals("candle")) {
                                                /*花与蜡烛成对摆放*/
                                                mAltarView.addOfferings(new AltarView.Offerings(AncestorSoulsActivity.this, o));
                                                mAltarView.addOfferings(new AltarView.Offerings(AncestorSoulsActivity.this, o));
                                            } else {
                                                mAltarView.addOfferings(new AltarView.Offerings(AncestorSoulsActivity.this, o));
                                            }
                                        }
                                        // A null mBurntBitmap here clears the burnt item view, and
                                        // showAltarView then hides the fire.
                                        mBurntItem.setImageBitmap(mBurntBitmap);
                                        showAltarView();
                                    }
                                }
                            });
                }else {
                    mAltarView.addOfferings(new AltarView.Offerings(this, od));
                }
            }
        }else{
            showAltarView();
        }

        // The labels show unless a fetch stored false; the default true covers the case where no
        // fetch has written the flags yet.
        if(mPref.getBoolean("SOULS_SHOW_NAME", true))
            mName.setVisibility(View.VISIBLE);
        else
            mName.setVisibility(View.GONE);

        if(mPref.getBoolean("SOULS_SHOW_TIME", true))
            mTime.setVisibility(View.VISIBLE);
        else
            mTime.setVisibility(View.GONE);

        if(mPref.getBoolean("SOULS_SHOW_TIME_LUNAR", true))
            mTimeLunar.setVisibility(View.VISIBLE);
        else
            mTimeLunar.setVisibility(View.GONE);
    }

    /**
     * False while a new background is downloading and true once it completes or is unchanged;
     * showAltarView closes the progress dialog only when this is true.
     */
    private boolean mIsBackgroundLoad = false;
    private boolean mIsStopped = false;
    private void showAltarView(){
        // Any exception thrown while closing the progress dialog is caught and ignored, so the
        // altar is still rebuilt.
        try{
            if(mIsBackgroundLoad == true) {
                CustomProgressBar.closeProgress(mProgressbar);
            }
        }catch(Exception e){

        }
        // Fire and burnt item show only when a burnt picture exists; the fire drawable is set to
        // alpha 160 out of 255.
        if(mBurntBitmap != null ) {
            mBurntFire.setVisibility(View.VISIBLE);
            mBurntItem.setVisibility(View.VISIBLE);
            mBurntFire.getDrawable().setAlpha(160);
        }
        else{
            mBurntFire.setVisibility(View.GONE);
            mBurntItem.setVisibility(View.GONE);
        }
        // Rechecked after the fire visibility changes, so the sound starts or stops with it.
        updateBurntSound();
        mAltarView.refreshOfferings();

        // All children are removed before the altar and the offering views are added again; the
        // views added last are drawn above the altar.
        mAltarParent.removeAllViews();
        mAltarParent.addView(mAltarView);
        mAltarParent.addView(mOfferingIncense);
        mAltarParent.addView(mOfferingCandleL);
        mAltarParent.addView(mOfferingCandleR);

        ((RelativeLayout.LayoutParams)mAltarView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        // Each rebuild posts the next poll, so polling continues as long as fetches keep reaching
        // this method. No poll is posted while the activity is stopped.
        mHandlerUpdateUI.removeCallbacks( mUpdateUIRunnable);
        if (!mIsStopped)
            mHandlerUpdateUI.postDelayed(mUpdateUIRunnable, UPDATE_FREQUENCE);
    }

    /**
     * Each poll calls UpdateUI, which is still subject to the UPDATE_FREQUENCE throttle.
     */
    private Runnable mUpdateUIRunnable = new Runnable() {
        @Override
        public void run() {
            UpdateUI(false);
        }
    };

    /**
     * After 100 ms on a new main-thread handler, plays the burn sound when the fire is visible,
     * actually shown and not already playing, and stops it when the fire is not visible. A player
     * released in onStop is created again here.
     */
    private void updateBurntSound() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mBurntSound == null)
                    mBurntSound = new AudioPlayer(AncestorSoulsActivity.this, R.raw.worship_burnt);
                if (mBurntFire != null&&mBurntFire.getVisibility()==View.VISIBLE){
                    if (mBurntSound!=null&&!mBurntSound.isPlaying()&&mBurntFire.isShown()){
                        mBurntSound.play();
                    }
                }else{
                    if (mBurntSound!=null)
                        mBurntSound.stop();
                }
            }
        },100);
    }

    /**
     * These static getters return the live lists held in the fields, so other screens see later
     * replacements only when they call again.
     */
    public static List<OblationSourceDetail> getShoppingItemList(){
        return mShoppingItemList;
    }
    public static List<OblationSource> getShoppingList(){
        return mOblations;
    }
    public static List<SoulsOblation> getWorshipList(){
        return mSoulsOblationHistoryList;
    }
    public static List<SoulsOblation> getAltarOfferings(){
        return mSoulsOblationList;
    }



    /**
     * Stops and releases the burn sound and cancels the pending poll, so nothing is scheduled
     * while the activity is stopped; onResume schedules polling again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mBurntSound!=null) {
            mBurntSound.stop();
            mBurntSound = null;
        }
        mIsStopped = true;
        mHandlerUpdateUI.removeCallbacks( mUpdateUIRunnable);
    }
}
