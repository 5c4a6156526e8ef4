/*
 * Shows a full-screen, landscape altar for the public worship id passed in the intent, and keeps
 * it in step with the server by polling. onResume either fetches at once with a progress HUD, when
 * the PREF_UPDATE_WORSHIP_UI flag is set, or schedules mUpdateUIRunnable. UpdateUI posts the
 * detail request, and handleUpdate stores the response in static lists and fields. updateAltar
 * downloads offering bitmaps, and showAltarView rebuilds the altar views and re-posts the poll. A
 * separate incense flow runs a timed hand animation, then a buyOblation POST, and switches the
 * scene from its before stage to its after stage. The static lists are also exposed through static
 * getters at the end of the class.
 */
package com.pelmevio.iveneration.views.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.GuestMode.GuestUser;
import com.pelmevio.iveneration.models.ancestorsouls.BuyOblations;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSource;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSourceDetail;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsOblation;
import com.pelmevio.iveneration.models.basic.ReligionList;
import com.pelmevio.iveneration.models.basic.ReligionResult;
import com.pelmevio.iveneration.models.publicworship.PublicWorshipDetail;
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
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself registers as a MediaPlayer prepared listener, but the background player
 * built in updateBackgroundSound installs its own anonymous listener that also starts playback.
 */
public class PublicWorshipSceneActivity extends MyBaseAppCompatActivity implements
        MediaPlayer.OnPreparedListener {

    /**
     * Request code passed to startActivityForResult when backToHome opens MainActivity.
     */
    private static final int BACK_FROM_PUBLIC_WORSHIP_SCENE = 3;


    /**
     * Starts false; only when true does showOfferingWindow append the DIY entry tagged
     * LIST_CREATE_DIY_OFFERING.
     */
    private boolean mCanViewDiy = false;
    /**
     * Read from the "PublicGodId" int extra, -1 when absent; sent as "id" when polling and as
     * "publicWorshipId" when buying.
     */
    private int mGodId;

    private RelativeLayout mAltarParent;
    private SimpleDraweeView mOfferingIncense, mOfferingCandleL, mOfferingCandleR;
    /**
     * Composite of every "burnt" oblation bitmap, rebuilt from null on each updateAltar; null
     * tells showAltarView to hide the fire and the burnt item.
     */
    private Bitmap mBurntBitmap;

    private TextView mCountDownText;
    private ImageView mIncenseButton;
    private ImageView mCultureButton;
    private ImageView mIncenseHands;
    private ImageView mMsgboxBefore;
    private ImageView mMsgboxAfter;

    /**
     * Mirrors result.showIncenseButton() from the last successful poll; while true, the function
     * button and cart icon are hidden and the incense stage views can appear.
     */
    private boolean mShowIncenseButton = false;
    private boolean mShowCultureButton = false;
    private boolean mShowIncenseHands = false;
    private boolean mShowCouplet = false;

    private String mBackgroundSoundPath;
    private String mCultureButtonImagePath;
    private String mIncenseButtonImagePath;
    private String mIncenseHandsImagePath;
    /**
     * Seconds as text from the server; the incense click turns it into milliseconds, e.g. "12.5"
     * becomes 12500.
     */
    private String mIncenseHandsAnimationTime;
    private String mMsgboxBeforePath;
    private String mMsgboxAfterPath;
    /**
     * Set true by the incense click and cleared only by a successful purchase; while true,
     * setWorshipAnimation shows the hands instead of the incense button and message box.
     */
    private boolean mBuyInProcess = false;
    /**
     * True once the background bitmap has loaded, or when the same background is already shown;
     * showAltarView closes the HUD only when this is true.
     */
    private boolean mIsBackgroundLoad = false;
    /**
     * Set by onStop and cleared by onResume; handleUpdate and showAltarView re-post the poll only
     * while it is false.
     */
    private boolean mIsStopped = false;

    /**
     * One of "tw", "cn" or "en", set by getLang in onResume; picks the localized image paths in
     * handleUpdate and is sent as "lang" for guest purchases.
     */
    private String mLang;
    /**
     * Oblation id bought by the incense button, taken from the latest incense-stage poll.
     */
    private String mIncenseID;

    /**
     * Price as text from the server; the purchase callback parses it as an int for its messages.
     */
    private String mIncensePrice;
    /**
     * String form of the "user_id" pref, so it is "-1" when no user id is stored.
     */
    private String mUserId;
    private String mToken;

    private ImageView mBurntFire;
    private ImageView mBurntBack, mBurntFront;
    private SimpleDraweeView mBurntItem;
    private RelativeLayout mBurntParent;

    private ViewGroup mHeadParent;

    private AltarView mAltarView;
    private MaterialDialog mMaterialDialog;

    private KProgressHUD mProgressbar;

    // for UI Thread
    private Handler mHandlerUpdateUI;
    /**
     * Time of the last request UpdateUI actually sent, in epoch milliseconds; it drives the
     * throttle.
     */
    private long mLastUpdateTime = 0;
    /**
     * Serves both as the minimum gap between requests in UpdateUI and as the delay before each
     * re-posted poll, in milliseconds.
     */
    private static final int UPDATE_FREQUENCE = 4000;
    /**
     * Static, so these lists are shared by every instance, outlive recreation of the activity and
     * are handed out by the static getters.
     */
    private static List<OblationSource> mOblations = new ArrayList<OblationSource>();
    /**
     * Never filled in this class; its size only drives the count badge on the cart icon.
     */
    private static List<OblationSourceDetail> mShoppingItemList = new ArrayList<OblationSourceDetail>();
    /**
     * Current altar offerings from the last successful poll; a size of exactly 4 selects the
     * incense stage and exactly 5 the culture-button stage.
     */
    private static List<SoulsOblation> mSoulsOblationList = new ArrayList<SoulsOblation>();
    /**
     * Oblation history from the server, returned by getWorshipList.
     */
    private static List<SoulsOblation> mSoulsOblationHistoryList = new ArrayList<SoulsOblation>();
    /**
     * Behaviour tags stored beside the labels in showOfferingWindow, so a tap is matched by tag
     * rather than by its localized text.
     */
    private static final String LIST_CREATE_DIY_OFFERING = "CREATE_DIY_OFFERING";
    private static final String LIST_WORSHIP_RECORD = "WORSHIP_RECORD";

    /**
     * Stopped and set to null in onStop; updateBurntSound creates a new one when it next runs.
     */
    private AudioPlayer mBurntSound;

    private SimpleDraweeView mBg, mDecorateLeft, mDecorateRight;
    /**
     * Looping player created lazily by updateBackgroundSound; released in onDestroy and
     * backToHome, and stopped then nulled by the home menu path.
     */
    private MediaPlayer mBackgroundSound;

    // dimensions
    private int mScreenW;
    /**
     * After initialDisplayMetrics, this holds the screen height minus the action bar height, not
     * the raw height.
     */
    private int mScreenH;

    /**
     * Smaller screen dimension, measured before the action bar is subtracted, e.g. 1080 on a
     * 1920x1080 screen.
     */
    private int mShortEdge;
    /**
     * Half of mShortEdge, used as the square size of both flower decorations.
     */
    private int mHalfHeight;
    /**
     * Scale factor from ImgUtilis.getZoomScale, applied to the head frame size in
     * initialHeadFrame.
     */
    private float mHeadZoom = 1f;
    /**
     * Set by onCreateOptionsMenu and used to reach the cart item when its visibility and badge
     * change.
     */
    private Menu mMenu;
    private GuestUser mGuestUser;
    private TextView mFunction;
    /**
     * From the "MemorialGuestModeEnabled" extra; when true, requests add the guest mode and
     * session id parameters.
     */
    private boolean mGuestUserEnabled = false;
    /**
     * From the "FromSplashToPublicWorshipScene" extra; leaving the scene goes to backToHome when
     * true and to onBackPressed otherwise.
     */
    private boolean isFromSplash = false;
    /**
     * Computed by setWorshipAnimation on each refresh to show or hide the before and after message
     * boxes.
     */
    private boolean mShowMsgboxBefore = false;
    private boolean mShowMsgboxAfter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the scene to landscape and hides the status bar before the layout is built.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Check Language
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        // The saved locale preference is applied before this inflation.
        setContentView(R.layout.activity_public_worship_scene);

        // Must run before initialFlowerDecorate at the end of onCreate, which sizes views from
        // mShortEdge.
        initialDisplayMetrics();

        mHandlerUpdateUI = new Handler();

        mBg = findViewById(R.id.activity_public_worship_scene_background);
        mFunction = findViewById(R.id.activity_public_worship_scene_function);
        mAltarParent = findViewById(R.id.activity_public_worship_scene_alter_parent);
        mBurntBack = findViewById(R.id.activity_public_worship_scene_burnt_back);
        mBurntFire = findViewById(R.id.activity_public_worship_scene_burnt_fire);
        mBurntFront = findViewById(R.id.activity_public_worship_scene_burnt_front);
        mBurntItem = findViewById(R.id.activity_public_worship_scene_burnt_item);
        mBurntParent = findViewById(R.id.activity_public_worship_scene_burnt_parent);
        mHeadParent = findViewById(R.id.activity_public_worship_scene_head_root);
        // Kept invisible; initialHeadFrame only resizes this view on each successful poll.
        mHeadParent.setVisibility(View.INVISIBLE);
        mDecorateLeft = findViewById(R.id.activity_public_worship_scene_decorate_left);
        mDecorateRight = findViewById(R.id.activity_public_worship_scene_decorate_right);

        // Installs the action bar whose home button onOptionsItemSelected handles.
        GlobalFunction.setupActionBar(this,getString(R.string.public_veneration));
        mBurntFire.setVisibility(View.GONE);
        // The fire animation starts running while hidden, so showAltarView only has to toggle
        // visibility to show it moving.
        if (mBurntFire.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) mBurntFire.getDrawable()).start();
        }

        mIncenseButton = findViewById(R.id.activity_public_worship_scene_incense_button);
        mCultureButton = findViewById(R.id.activity_public_worship_scene_incense_culture);
        mIncenseHands = findViewById(R.id.activity_public_worship_scene_incense_hands);
        mMsgboxAfter = findViewById(R.id.activity_public_worship_scene_message_box_after);
        mMsgboxBefore = findViewById(R.id.activity_public_worship_scene_message_box_before);
        mCountDownText = findViewById(R.id.textViewCountDown);

        // Tablets get the one-time rescale of the message boxes and buttons; since it multiplies
        // the current layout params, running it again would scale them twice.
        if (WorshipApplication.IS_TABLET) {
            Logger.d("IS_TABLET = true");
            setupTabletDimensionsForFirstIncense();
        } else {
            Logger.d("IS_TABLET = false");
        }

        // Captured for the anonymous timer and callback classes below, which need a Context for
        // strings, prefs and toasts.
        final Activity myContext = this;

        // Incense flow: hide the before-stage views, show the hands, count down for the animation
        // length, then post the purchase and switch to the after stage only on success.
        mIncenseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("mlang = " + mLang);

                Logger.d("mIncenseButton clicked");
                // While this is set, polls that land during the countdown keep the hands visible
                // through setWorshipAnimation instead of bringing back the incense button.
                mBuyInProcess = true;

                mIncenseButton.setVisibility(View.GONE);
                mMsgboxBefore.setVisibility(View.GONE);
                mCultureButton.setVisibility(View.GONE);
                mIncenseHands.setVisibility(View.VISIBLE);

                // Initialization of countDownTime
                long countDownTime = 18 * 1000; // 18 seconds

                if (mIncenseHandsAnimationTime != null) {
                    countDownTime = (long) (Double.parseDouble(mIncenseHandsAnimationTime) * 1000);
                }

                Logger.d("countDownTime = " + countDownTime);

                // Ticks every 1000 ms; the shown seconds come from integer division, so 17999 ms
                // remaining displays as 17.
                new CountDownTimer(countDownTime, 1000) {
                    public void onTick(long millisUntilFinished) {
                        mCountDownText.setTextColor(Color.WHITE);
                        mCountDownText.setText("seconds remaining: " + millisUntilFinished / 1000);
                    }

                    public void onFinish() {
                        mCountDownText.setText("done!");
                        mCountDownText.setTextColor(Color.WHITE);
                        // call API for purchase
                        String if_checkSameUser = String.valueOf(Prefs.getInt("user_id", -1));
                        String if_checktoken_is_same = "";
                        if_checktoken_is_same = Prefs.getString("user_token", PrefUtil.getStringPreference(myContext, "PREF_FCM_TOKEN", ""));
                        List<String> mList = new ArrayList();
                        mList.add(mIncenseID);
                        // Every value is a list of strings because setBodyParameters takes a map
                        // of names to value lists; the single incense id goes under the
                        // array-style key "oblationId[]".
                        final Map map = new HashMap<>();
                        map.put("userId", Arrays.asList(if_checkSameUser));
                        map.put("token", Arrays.asList(if_checktoken_is_same));
                        map.put("publicWorshipId", Arrays.asList(String.valueOf(mGodId)));
                        map.put("oblationId[]", mList);

                        // Guest purchases also send the language code, the guest session id (empty
                        // when there is no guest user), the channel and mode "g".
                        if (mGuestUserEnabled) {

                            Logger.d("mGuestUserEnabled = true");

                            map.put("lang", Arrays.asList(mLang));
                            map.put("sid", Arrays.asList(mGuestUser != null ? mGuestUser.getSessionID() : ""));
                            map.put("channel", Arrays.asList("Android"));
                            map.put("mode", Arrays.asList("g"));
                        } else {
                            Logger.d("mGuestUserEnabled = false");
                        }
                        Logger.d("buyOblation\nparams = " + map);
                        Ion.with(PublicWorshipSceneActivity.this)
                                .load("POST", GlobalFunction.globalAPIURL + "api/publicWorship/buyOblation")
                                .setBodyParameters(map)
                                .as(new TypeToken<BuyOblations>() {
                                })
                                .setCallback(new FutureCallback<BuyOblations>() {

                                    @Override
                                    public void onCompleted(Exception e,
                                                            BuyOblations handlePurchase) {
                                        // The HUD is closed on every outcome, including a network
                                        // error with a null result.
                                        CustomProgressBar.closeProgress(mProgressbar);

                                        if (e != null) {
                                            Log.e("", e.toString());
                                        }

                                        if (handlePurchase != null) {
                                            Log.e("", handlePurchase.toString());
                                        }

                                        // Success clears mBuyInProcess, hides the hands and shows
                                        // the culture button with the after message box.
                                        if (handlePurchase != null && handlePurchase.getSuccess()) {
                                            mBuyInProcess = false;

                                            mIncenseHands.setVisibility(View.GONE);
                                            mCultureButton.setVisibility(View.VISIBLE);
                                            mMsgboxBefore.setVisibility(View.GONE);
                                            mMsgboxAfter.setVisibility(View.VISIBLE);

                                            Logger.d("======================= Incense button clicked");
                                            Logger.d("NEW incenseButtonParams leftMargin = " + ((ViewGroup.MarginLayoutParams)mIncenseButton.getLayoutParams()).leftMargin);
                                            Logger.d("NEW incenseButtonParams topMargin = " + ((ViewGroup.MarginLayoutParams)mIncenseButton.getLayoutParams()).topMargin);
                                            Logger.d("NEW incenseButtonParams width = " + mIncenseButton.getLayoutParams().width);
                                            Logger.d("NEW incenseButtonParams height = " + mIncenseButton.getLayoutParams().height);
                                            Logger.d("NEW cultureButtonParams leftMargin = " + ((ViewGroup.MarginLayoutParams)mCultureButton.getLayoutParams()).leftMargin);
                                            Logger.d("NEW cultureButtonParams topMargin = " + ((ViewGroup.MarginLayoutParams)mCultureButton.getLayoutParams()).topMargin);
                                            Logger.d("NEW cultureButtonParams width = " + mCultureButton.getLayoutParams().width);
                                            Logger.d("NEW cultureButtonParams height = " + mCultureButton.getLayoutParams().height);

                                            String message = "";

                                            // Setting this flag makes the next onResume fetch at
                                            // once, with the HUD, instead of only scheduling a
                                            // poll.
                                            Prefs.putBoolean("PREF_UPDATE_WORSHIP_UI", true);

                                            int sysLang = LangUtils.getSystemLanguage(myContext);

                                            // System language 0 gets an English message with only
                                            // the remaining points; others get consumed and
                                            // remaining lines, with price "30" and 70 points
                                            // giving "<consumed> 30 <point>\n<still_left> 70
                                            // <point>", or 0 when the price is empty.
                                            if (sysLang == 0) { // english
                                                message = "Purchase success (Point remained) : " + handlePurchase.getPoint();
                                            }else{
                                                if (mIncensePrice != null) {
                                                    Logger.d("mIncensePrice != null");
                                                } else {
                                                    Logger.d("mIncensePrice == null");
                                                }

                                                if (TextUtils.isEmpty(mIncensePrice)) {
                                                    Logger.d("mIncensePrice is empty");
                                                } else {
                                                    Logger.d("mIncensePrice is NOT empty");
                                                }

                                                message = myContext.getString(R.string.consumed)
                                                        + " "
                                                        + ((mIncensePrice != null && !TextUtils.isEmpty(mIncensePrice)) ? Integer.parseInt(mIncensePrice)
                                                        : "0")
                                                        + " "
                                                        + myContext.getString(R.string.point)
                                                        + "\n"
                                                        + myContext.getString(R.string.still_left)
                                                        + " "
                                                        + handlePurchase.getPoint()
                                                        + " "
                                                        + myContext
                                                        .getString(R.string.point);
                                            }

                                            Toast toast = Toast.makeText(myContext,
                                                    message,
                                                    Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
                                            toast.show();
                                        } else if (handlePurchase != null && handlePurchase.getPoint() < Integer.parseInt(mIncensePrice)) {
                                            Toast toast = Toast.makeText(myContext,
                                                    myContext.getString(R.string.insufficient_balance),
                                                    Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
                                            toast.show();
                                        } else {
                                            Toast toast = Toast.makeText(myContext,
                                                    getString(R.string.my_ancestor_ancestral_hall_purchase_fail),
                                                    Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
                                            toast.show();
                                        }
                                    }
                                });
                    }
                }.start();
            }
        });

        // Leaving the scene: phones first show the rotate-confirm dialog and navigate only when it
        // is dismissed, while tablets navigate at once.
        mCultureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("Culture Button clicked");
                if (!WorshipApplication.IS_TABLET) {
                    CustomDialog.showRotateConfirmDialog(PublicWorshipSceneActivity.this, getString(R.string.public_veneration), true, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (isFromSplash) {
                                Logger.d("isFromSplash = true");
                                backToHome();
                            } else {
                                Logger.d("isFromSplash = false");
                                onBackPressed();
                            }
                        }
                    });
                } else {
                    if (isFromSplash) {
                        Logger.d("isFromSplash = true");
                        backToHome();
                    } else {
                        Logger.d("isFromSplash = false");
                        onBackPressed();
                    }
                }
            }
        });

        mFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOfferingWindow();
            }
        });

        // Identity and target are read here, after the click handlers are set, but before any
        // click can run.
        mUserId = String.valueOf(Prefs.getInt("user_id", -1));
        mGodId = getIntent().getIntExtra("PublicGodId", -1);
        mToken = Prefs.getString("user_token", "");

        mGuestUserEnabled = getIntent().getBooleanExtra("MemorialGuestModeEnabled", false);
        Logger.d("mGuestUserEnabled = " + mGuestUserEnabled);

        Logger.d("mGodId = " + mGodId);
        Logger.d("mUserId = " + mUserId);

        // The guest user may be null; the request builders send an empty session id in that case.
        mGuestUser = (GuestUser) getIntent().getExtras().getSerializable("MemorialGuestUser");

        if (mGuestUser != null) {
            Logger.d("mGuestUser !=null");
        } else {
            Logger.d("mGuestUser ==null");
        }

        // Decides whether leaving the scene goes home or back.
        isFromSplash = getIntent().getBooleanExtra("FromSplashToPublicWorshipScene", false);
        Logger.d("isFromSplash = " + isFromSplash);

        // These three offering views are made in code, handed to the altar view, and re-added to
        // mAltarParent by every showAltarView.
        mOfferingIncense = new SimpleDraweeView(this);
        mOfferingCandleL = new SimpleDraweeView(this);
        mOfferingCandleR = new SimpleDraweeView(this);

        mAltarView = new AltarView(this);
        mAltarView.setOfferingContainer(mOfferingIncense, mOfferingCandleL, mOfferingCandleR);
        // Always false at this point; handleUpdate passes the server value once a poll succeeds.
        mAltarView.setShowFirstIncense(mShowIncenseButton);

        // Plays raw resource worship_burnt; updateBurntSound starts it only while the fire is on
        // screen.
        mBurntSound = new AudioPlayer(this, R.raw.worship_burnt);

        // Forces the first onResume to fetch immediately with the HUD.
        Prefs.putBoolean("PREF_UPDATE_WORSHIP_UI", true);
        mHeadZoom = ImgUtilis.getZoomScale(this);

        // Uses mShortEdge, so it must stay after initialDisplayMetrics.
        initialFlowerDecorate();
    }

    @Override
    protected void onDestroy() {
        Logger.d("onDestroy...");
        super.onDestroy();

        // The player is paused if playing and then released; backToHome or the home menu may
        // already have nulled it.
        if (mBackgroundSound != null) {
            if (mBackgroundSound.isPlaying()) {
                Logger.d("Media Player playing");
                mBackgroundSound.pause();
            } else {
                Logger.d("Media Player NOT playing");
            }

            mBackgroundSound.release();
        }

        // The HUD is dismissed here and in onPause, so it is not left showing after the activity
        // goes away.
        if (mProgressbar != null) {
            mProgressbar.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mProgressbar != null) {
            mProgressbar.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The sound is stopped and dropped; updateBurntSound builds a fresh player on the next
        // resume or refresh.
        if (mBurntSound != null) {
            mBurntSound.stop();
            mBurntSound = null;
        }
        // Stops polling while the activity is not visible; onResume re-arms it.
        mIsStopped = true;
        mHandlerUpdateUI.removeCallbacks(mUpdateUIRunnable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.d("onOptionsItemSelected called");
        int id = item.getItemId();

        switch (id) {
            // Home button: the same exit rule as the culture button, except that a non-splash exit
            // stops and nulls the background player first, so onDestroy then skips it.
            case android.R.id.home:
                Logger.d("home pressed");
                if (!WorshipApplication.IS_TABLET) {
                    CustomDialog.showRotateConfirmDialog(this, getString(R.string.public_veneration), true, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (isFromSplash) {
                                Logger.d("isFromSplash = true");
                                backToHome();
                            } else {
                                Logger.d("isFromSplash = false");
                                if (mBackgroundSound != null) {
                                    mBackgroundSound.stop();
                                    mBackgroundSound = null;
                                }
                                onBackPressed();
                            }
                        }
                    });
                } else {
                    if (isFromSplash) {
                        Logger.d("isFromSplash = true");
                        backToHome();
                    } else {
                        Logger.d("isFromSplash = false");
                        if (mBackgroundSound != null) {
                            mBackgroundSound.stop();
                            mBackgroundSound = null;
                        }
                        onBackPressed();
                    }
                }
                break;
            // The item with id action_delete is the shopping cart icon; it opens the shopping
            // screen in "SHOW_LIST" mode and passes the god id as a string extra, unlike the int
            // extra this activity received.
            case R.id.action_delete:
                Logger.d("Delete pressed");
                Intent intent = new Intent(PublicWorshipSceneActivity.this, OblationShoppingActivity.class);
                intent.putExtra("TYPE_OFFERINGS", "SHOW_LIST");
                intent.putExtra("PublicGodId", "" + mGodId);
                intent.putExtra("activityName", PublicWorshipSceneActivity.class.getCanonicalName());
                intent.putExtra("MemorialGuestModeEnabled", mGuestUserEnabled);
                intent.putExtra("MemorialGuestUser", mGuestUser);
                startActivity(intent);
                break;
            default:
                break;
        }
        // Handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate menu to add items to action bar if it is present.
        mMenu = menu;
        // Creates the cart icon with a zero badge; onResume and handleUpdate redraw it with the
        // current item count.
        getMenuInflater().inflate(R.menu.menu_vip_product, menu);

        // Setup delete button image (shopping_car)
        MenuItem cartItem = menu.findItem(R.id.action_delete);
        cartItem.setVisible(true);
        cartItem.setIcon(new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this, 0)));
        // return true so that the menu pop up is opened
        return true;
    }

    /**
     * Maps the system language code to the server code, so 1 gives "tw", 2 gives "cn" and any
     * other value gives "en".
     */
    private String getLang() {

        int sysLang = LangUtils.getSystemLanguage(getApplicationContext());
        String mLang = "";

        if (sysLang == 1) { // TW
            mLang = "tw";
        } else if (sysLang == 2) { // CN
            mLang = "cn";
        } else { // EN
            mLang = "en";
        }

        return mLang;
    }

    /**
     * Exactly four current oblations is the incense stage; any other count, including zero,
     * returns false.
     */
    private boolean shouldShowIncenseButton() {
        if (mSoulsOblationList.size() == 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same four-oblation rule as shouldShowIncenseButton; setWorshipAnimation tells the
     * two apart through mBuyInProcess.
     */
    private boolean shouldShowIncenseHands() {
        if (mSoulsOblationList.size() == 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Exactly five current oblations is the stage after incense, which shows the culture button.
     */
    private boolean shouldShowCultureButton() {
        if (mSoulsOblationList.size() == 5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rescales the four stage views and the hands for tablets by multiplying their XML sizes and
     * margins in place; it runs once, from onCreate.
     */
    private void setupTabletDimensionsForFirstIncense() {
        //==================================msgboxBefore==========================================
        ViewGroup.MarginLayoutParams msgboxBeforeParams = (ViewGroup.MarginLayoutParams) mMsgboxBefore.getLayoutParams();

        Logger.d("======================= Original");
        Logger.d("Original msgboxBeforeParams topMargin = " + msgboxBeforeParams.topMargin);
        Logger.d("Original msgboxBeforeParams leftMargin = " + msgboxBeforeParams.leftMargin);
        Logger.d("Original msgboxBeforeParams rightMargin = " + msgboxBeforeParams.rightMargin);
        Logger.d("Original msgboxBeforeParams bottomMargin = " + msgboxBeforeParams.bottomMargin);

        float msgboxBeforeScale = 1.55f;

        // Compound assignment on an int truncates, so a width of 200 becomes 310 and a width of
        // 201 becomes 311.
        mMsgboxBefore.getLayoutParams().width *= msgboxBeforeScale;
        mMsgboxBefore.getLayoutParams().height *= msgboxBeforeScale;
        // Left margin grows 1.85 times and top margin flips sign 9.5 times, so margins 100 and 10
        // become 185 and -95.
        msgboxBeforeParams.setMargins((int)(1.85f * msgboxBeforeParams.leftMargin),
                (int)(-9.5f * msgboxBeforeParams.topMargin),
                msgboxBeforeParams.rightMargin,
                msgboxBeforeParams.bottomMargin);
        mMsgboxBefore.requestLayout();

        Logger.d("NEW msgboxBeforeParams leftMargin = " + ((ViewGroup.MarginLayoutParams)mMsgboxBefore.getLayoutParams()).leftMargin);
        Logger.d("NEW msgboxBeforeParams topMargin = " + ((ViewGroup.MarginLayoutParams)mMsgboxBefore.getLayoutParams()).topMargin);
        //======================================================================================


        //==================================msgboxAfter==========================================
        ViewGroup.MarginLayoutParams msgboxAfterParams = (ViewGroup.MarginLayoutParams) mMsgboxAfter.getLayoutParams();

        Logger.d("======================= Original");
        Logger.d("Original msgboxAfterParams topMargin = " + msgboxAfterParams.topMargin);
        Logger.d("Original msgboxAfterParams leftMargin = " + msgboxAfterParams.leftMargin);
        Logger.d("Original msgboxAfterParams rightMargin = " + msgboxAfterParams.rightMargin);
        Logger.d("Original msgboxAfterParams bottomMargin = " + msgboxAfterParams.bottomMargin);

        float msgboxAfterScale = 1.55f;

        mMsgboxAfter.getLayoutParams().width *= msgboxAfterScale;
        mMsgboxAfter.getLayoutParams().height *= msgboxAfterScale;
        msgboxAfterParams.setMargins((int)(1.85f * msgboxAfterParams.leftMargin),
                (int)(-9.5f * msgboxAfterParams.topMargin),
                msgboxAfterParams.rightMargin,
                msgboxAfterParams.bottomMargin);
        mMsgboxAfter.requestLayout();

        Logger.d("NEW msgboxAfterParams leftMargin = " + ((ViewGroup.MarginLayoutParams)mMsgboxAfter.getLayoutParams()).leftMargin);
        //======================================================================================



        //==================================Incense Button==========================================
        ViewGroup.MarginLayoutParams incenseButtonParams = (ViewGroup.MarginLayoutParams)mIncenseButton.getLayoutParams();

        Logger.d("======================= Original");
        Logger.d("Original incenseButtonParams width = " + incenseButtonParams.width);
        Logger.d("Original incenseButtonParams height = " + incenseButtonParams.height);
        Logger.d("Original incenseButtonParams topMargin = " + incenseButtonParams.topMargin);
        Logger.d("Original incenseButtonParams leftMargin = " + incenseButtonParams.leftMargin);
        Logger.d("Original incenseButtonParams rightMargin = " + incenseButtonParams.rightMargin);
        Logger.d("Original incenseButtonParams bottomMargin = " + incenseButtonParams.bottomMargin);

        float incenseButtonScale = 1.55f;

        // Only the width of the incense button is scaled; its height keeps the XML value.
        mIncenseButton.getLayoutParams().width *= incenseButtonScale;
        // A steeper top factor than the message boxes: a top margin of 4 becomes -62 and a left
        // margin of 50 becomes 90.
        incenseButtonParams.setMargins((int)(1.8f * incenseButtonParams.leftMargin),
                (int)(-15.5f * incenseButtonParams.topMargin),
                incenseButtonParams.rightMargin,
                incenseButtonParams.bottomMargin);
        mIncenseButton.requestLayout();

        Logger.d("NEW incenseButtonParams leftMargin = " + ((ViewGroup.MarginLayoutParams)mIncenseButton.getLayoutParams()).leftMargin);
        Logger.d("NEW incenseButtonParams topMargin = " + ((ViewGroup.MarginLayoutParams)mIncenseButton.getLayoutParams()).topMargin);
        Logger.d("NEW incenseButtonParams width = " + mIncenseButton.getLayoutParams().width);
        Logger.d("NEW incenseButtonParams height = " + mIncenseButton.getLayoutParams().height);
        //======================================================================================




        //==================================Culture Button==========================================
        ViewGroup.MarginLayoutParams cultureButtonParams = (ViewGroup.MarginLayoutParams)mCultureButton.getLayoutParams();

        Logger.d("======================= Original");
        Logger.d("Original cultureButtonParams topMargin = " + cultureButtonParams.topMargin);
        Logger.d("Original cultureButtonParams leftMargin = " + cultureButtonParams.leftMargin);
        Logger.d("Original cultureButtonParams rightMargin = " + cultureButtonParams.rightMargin);
        Logger.d("Original cultureButtonParams bottomMargin = " + cultureButtonParams.bottomMargin);

        float cultureButtonScale = 1.55f;

        // The culture button gets the same width scale and margin factors as the incense button,
        // so both sit in the same place.
        mCultureButton.getLayoutParams().width *= cultureButtonScale;

        cultureButtonParams.setMargins((int)(1.8f * cultureButtonParams.leftMargin),
                (int)(-15.5f * cultureButtonParams.topMargin),
                cultureButtonParams.rightMargin,
                cultureButtonParams.bottomMargin);
        mCultureButton.requestLayout();

        Logger.d("NEW cultureButtonParams leftMargin = " + ((ViewGroup.MarginLayoutParams)mCultureButton.getLayoutParams()).leftMargin);
        Logger.d("NEW cultureButtonParams topMargin = " + ((ViewGroup.MarginLayoutParams)mCultureButton.getLayoutParams()).topMargin);
        Logger.d("NEW cultureButtonParams width = " + mCultureButton.getLayoutParams().width);
        Logger.d("NEW cultureButtonParams height = " + mCultureButton.getLayoutParams().height);
        //======================================================================================




        //==================================Incense Hands==========================================
        ViewGroup.MarginLayoutParams incenseHandsParams = (ViewGroup.MarginLayoutParams)mIncenseHands.getLayoutParams();

        Logger.d("======================= Original");
        Logger.d("Original incenseHandsParams topMargin = " + incenseHandsParams.topMargin);
        Logger.d("Original incenseHandsParams leftMargin = " + incenseHandsParams.leftMargin);
        Logger.d("Original incenseHandsParams rightMargin = " + incenseHandsParams.rightMargin);
        Logger.d("Original incenseHandsParams bottomMargin = " + incenseHandsParams.bottomMargin);

        float mIncenseHandsScale = 1.55f;

        mIncenseHands.getLayoutParams().width *= mIncenseHandsScale;
        // The hands keep their left margin, and only the top margin moves, e.g. 20 becomes -30.
        incenseHandsParams.setMargins((int)(1.0f * incenseHandsParams.leftMargin),
                (int)(-1.5f * incenseHandsParams.topMargin),
                incenseHandsParams.rightMargin,
                incenseHandsParams.bottomMargin);
        mIncenseHands.requestLayout();

        Logger.d("NEW incenseHandsParams leftMargin = " + ((ViewGroup.MarginLayoutParams)mIncenseHands.getLayoutParams()).leftMargin);
        Logger.d("NEW incenseHandsParams topMargin = " + ((ViewGroup.MarginLayoutParams)mIncenseHands.getLayoutParams()).topMargin);
        Logger.d("NEW incenseHandsParams width = " + ((ViewGroup.MarginLayoutParams)mIncenseHands.getLayoutParams()).width);
        Logger.d("NEW incenseHandsParams height = " + ((ViewGroup.MarginLayoutParams)mIncenseHands.getLayoutParams()).height);
        //======================================================================================
    }

    /**
     * Recomputes, on every refresh, which stage views show: at four oblations the incense button
     * and before box (button only if the server allows), or the hands during a purchase; at five
     * the culture button and after box. This overrides what the click handlers set.
     */
    private void setWorshipAnimation() {

        Logger.d("mBuyInProcess = " + mBuyInProcess);

        boolean showIncenseButton = false;
        boolean showIncenseHands = false;
        boolean showCultureButton = false;

        if (shouldShowIncenseButton() &&
                mBuyInProcess == false &&
                mShowIncenseButton) {
            showIncenseButton = true;
        } else {
            showIncenseButton = false;
        }

        if (shouldShowIncenseHands() &&
                mBuyInProcess == true &&
                mShowIncenseButton) {
            showIncenseHands = true;
        } else {
            showIncenseHands = false;
        }

        // The culture button does not depend on mShowIncenseButton; five oblations and no purchase
        // in progress are enough.
        if (shouldShowCultureButton() &&
                mBuyInProcess == false) {
            showCultureButton = true;
        } else {
            showCultureButton = false;
        }

        Logger.d("showIncenseButton = " + showIncenseButton);
        Logger.d("showIncenseHands = " + showIncenseHands);
        Logger.e("showCultureButton = " + showCultureButton);

        // The after message box shows exactly when the culture button does.
        mShowMsgboxAfter = showCultureButton;

        // The before box follows the four-oblation rule without the server flag, so it can show
        // while the incense button stays hidden.
        if (shouldShowIncenseButton() &&
                !mBuyInProcess) {
            mShowMsgboxBefore = true;
        } else {
            mShowMsgboxBefore = false;
        }

        if (showIncenseButton) {
            mIncenseButton.setVisibility(View.VISIBLE);
        } else {
            mIncenseButton.setVisibility(View.GONE);
        }

        if (showCultureButton) {
            mCultureButton.setVisibility(View.VISIBLE);
        } else {
            mCultureButton.setVisibility(View.GONE);
        }

        if (showIncenseHands) {
            mIncenseHands.setVisibility(View.VISIBLE);
        } else {
            mIncenseHands.setVisibility(View.GONE);
        }

        if (mShowMsgboxBefore) {
            mMsgboxBefore.setVisibility(View.VISIBLE);
        } else {
            mMsgboxBefore.setVisibility(View.GONE);
        }

        if (mShowMsgboxAfter) {
            mMsgboxAfter.setVisibility(View.VISIBLE);
        } else {
            mMsgboxAfter.setVisibility(View.GONE);
        }
    }

    /**
     * Runs in onCreate and again on each onResume; the short edge is taken before the action bar
     * is subtracted.
     */
    private void initialDisplayMetrics() {
        mScreenW = getResources().getDisplayMetrics().widthPixels;
        mScreenH = getResources().getDisplayMetrics().heightPixels;
        if (mScreenH > mScreenW) {
            mShortEdge = mScreenW;
        } else {
            mShortEdge = mScreenH;
        }
        // Only the stored height loses the action bar height; e.g. if that dimension resolves to
        // 168 px, 1080 becomes 912.
        mScreenH = (int) (getResources().getDisplayMetrics().heightPixels - getResources().getDimension(
                R.dimen.abc_action_bar_default_height_material));
    }

    /**
     * The polling task posted on mHandlerUpdateUI; it refreshes without the list-update flag.
     */
    private Runnable mUpdateUIRunnable = new Runnable() {
        public void run() {
            UpdateUI(false);
        }
    };

    /**
     * Sends one detail request, throttled: if the last request went out at 10000 ms and this call
     * comes at 13500 ms, the 3500 ms gap is below 4000 and the call does nothing.
     */
    private synchronized void UpdateUI(final boolean isListUpdate) {
        if ((System.currentTimeMillis() - mLastUpdateTime) < UPDATE_FREQUENCE) {
            // avoid update too frequency.
            return;
        }
        // The timestamp is taken before the request completes, so a slow response does not let a
        // second request through.
        mLastUpdateTime = System.currentTimeMillis();
        final Map map = new HashMap<>();
        String paraURL = "";

        Logger.d("mGuestUserEnabled = " + mGuestUserEnabled);
        // setup params
        paraURL = GlobalFunction.globalAPIURL + "api/publicWorship/getPublicWorshipDetail";
        // Guest requests add mode "g" and the session id; both kinds send the user id, the token,
        // the god id and channel "Android".
        if (mGuestUserEnabled) {
            map.put("userId", Arrays.asList(mUserId));
            map.put("id", Arrays.asList(String.valueOf(mGodId)));
            map.put("token", Arrays.asList(mToken));
            map.put("mode", Arrays.asList("g"));
            map.put("sid", Arrays.asList(mGuestUser != null ? mGuestUser.getSessionID() : ""));
        } else {
            map.put("userId", Arrays.asList(mUserId));
            map.put("token", Arrays.asList(mToken));
            map.put("id", Arrays.asList(String.valueOf(mGodId)));
        }
        map.put("channel", Arrays.asList("Android"));

        Logger.d("paraURL = " + paraURL);
        System.out.println(map);
        Ion.with(this)
                .load("POST", paraURL)
                .setBodyParameters(map)
                .as(new TypeToken<PublicWorshipDetail>() {
                })
                .setCallback(new FutureCallback<PublicWorshipDetail>() {
                    @Override
                    public void onCompleted(Exception e, PublicWorshipDetail result) {
                        if (e != null) {
                            Logger.d("Exception occurs : " + e.getLocalizedMessage());
                        }
                        // handleUpdate runs even after an exception; a null result takes its retry
                        // branch.
                        handleUpdate(isListUpdate, result);
                    }
                });
    }

    /**
     * Applies a detail response. On success it updates the stage state, the images, sound, cart,
     * background, table and decoration, then rebuilds the altar through updateAltar. On failure it
     * closes the HUD and schedules another poll.
     */
    private void handleUpdate(boolean isListUpdate, PublicWorshipDetail result) {

        Logger.d("+++++++ handleUpdate called +++++++");
        int currReligionID = -1;
        if (result != null && result.isSuccess()) {
            // The list is emptied here, so setWorshipAnimation further down sees zero oblations
            // and hides every stage view until updateAltar runs it again with the new list.
            mSoulsOblationList.clear();
            mOblations = result.getOblationSource();
            mShowIncenseButton = result.showIncenseButton();

            MenuItem cartItem = mMenu.findItem(R.id.action_delete);

            // During the incense stage the offering function button and the cart are hidden.
            if (mShowIncenseButton) {

                // No oblation purchase is allowed before incense
                mFunction.setVisibility(View.GONE);
                if (cartItem != null) {
                    cartItem.setVisible(false);
                }

                // Picks the localized image set; mLang comes from getLang, so it is always one of
                // these three codes.
                if (mLang.equalsIgnoreCase("tw")) {
                    mCultureButtonImagePath = result.getCultureButtonImage();
                    mIncenseButtonImagePath = result.getIncenseButtonImage();
                    mMsgboxBeforePath = result.getMessageBeforePath();
                    mMsgboxAfterPath = result.getMessageAfterPath();
                } else if (mLang.equalsIgnoreCase("en")) {
                    mCultureButtonImagePath = result.getCultureButtonImageEN();
                    mIncenseButtonImagePath = result.getIncenseButtonImageEN();
                    mMsgboxBeforePath = result.getMessageBeforePathEN();
                    mMsgboxAfterPath = result.getMessageAfterPathEN();
                } else if (mLang.equalsIgnoreCase("cn")) {
                    mCultureButtonImagePath = result.getCultureButtonImageCN();
                    mIncenseButtonImagePath = result.getIncenseButtonImageCN();
                    mMsgboxBeforePath = result.getMessageBeforePathCN();
                    mMsgboxAfterPath = result.getMessageAfterPathCN();
                }
                mIncenseHandsImagePath = result.getIncenseHandsImage();
                mIncenseHandsAnimationTime = result.getIncenseHandsAnimationTime();
                mBackgroundSoundPath = result.getBackgroundMusicPath();
                // Called on every incense-stage poll, but the player is built only once, so a
                // later path change does not restart the music.
                updateBackgroundSound(mBackgroundSoundPath);

                Logger.d("mCultureButtonImagePath = " + mCultureButtonImagePath);
                Logger.d("mBackgroundSoundPath = " + mBackgroundSoundPath);
                Logger.d("globalIMGURL = " + GlobalFunction.globalIMGURL + mMsgboxBeforePath);

                // All five images are requested again on every poll; the paths are relative to
                // globalIMGURL.
                Glide.with(PublicWorshipSceneActivity.this)
                        .load(Uri.parse(GlobalFunction.globalIMGURL + mMsgboxBeforePath))
                        .into(mMsgboxBefore);

                Glide.with(PublicWorshipSceneActivity.this)
                        .load(Uri.parse(GlobalFunction.globalIMGURL + mMsgboxAfterPath))
                        .into(mMsgboxAfter);


                Glide.with(PublicWorshipSceneActivity.this)
                        .asGif()
                        .load(Uri.parse(GlobalFunction.globalIMGURL + mIncenseButtonImagePath))
                        .into(mIncenseButton);

                Glide.with(PublicWorshipSceneActivity.this)
                        .asGif()
                        .load(Uri.parse(GlobalFunction.globalIMGURL + mIncenseHandsImagePath))
                        .into(mIncenseHands);

                Glide.with(PublicWorshipSceneActivity.this)
                        .asGif()
                        .load(Uri.parse(GlobalFunction.globalIMGURL + mCultureButtonImagePath))
                        .into(mCultureButton);

                Logger.d("After Loading GIF into Culture Button...Layout Params = ");
                Logger.d("NEW cultureButtonParams leftMargin = "
                        + ((ViewGroup.MarginLayoutParams) mCultureButton.getLayoutParams()).leftMargin);
                Logger.d("NEW cultureButtonParams topMargin = "
                        + ((ViewGroup.MarginLayoutParams) mCultureButton.getLayoutParams()).topMargin);
                Logger.d("NEW cultureButtonParams width = "
                        + mCultureButton.getLayoutParams().width);
                Logger.d("NEW cultureButtonParams height = "
                        + mCultureButton.getLayoutParams().height);

                // On tablets the stage views are set only by the setWorshipAnimation call inside
                // updateAltar.
                if (!WorshipApplication.IS_TABLET) {
                    setWorshipAnimation();
                }

                // Kept for the incense purchase and its toast message.
                mIncenseID = result.getIncenseID();
                Logger.d("mIncenseID = " + mIncenseID);
                mIncensePrice = result.getIncensePrice();
                Logger.d("mIncensePrice = " + mIncensePrice);
                mAltarView.setShowFirstIncense(mShowIncenseButton);
            } else {
                mFunction.setVisibility(View.VISIBLE);

                if (cartItem != null) {
                    Logger.d("cartItem != null");
                    cartItem.setVisible(true);
                } else {
                    Logger.d("cartItem == null");
                }
            }

            // After this clear the size is 0, so the check below replaces the history whenever the
            // server sends any entries.
            mSoulsOblationHistoryList.clear();

            // Update shopping cart
            List<OblationSourceDetail> list = getShoppingItemList();
            // The cart badge shows the shopping list size, e.g. 3 items draw badge 3, and an empty
            // list draws 0.
            if (mMenu != null) {
                if (list != null
                        && list.size() > 0) {
                    mMenu.findItem(R.id.action_delete).setIcon(
                            new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this, list.size())));
                } else {
                    mMenu.findItem(R.id.action_delete).setIcon(
                            new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this, 0)));
                }
            }

            if (mSoulsOblationHistoryList.size() != result.getOblationHistory().size()) {
                mSoulsOblationHistoryList = result.getOblationHistory();
            }

            // Religion data is looked up in the shared cache keyed by the id as a string; a miss
            // triggers a full reload of the list below.
            currReligionID = result.getReligionId();
            final int FINAL_RELIGION_ID = currReligionID;
            ReligionList currReligionInfo = AppConstants.RELIGION_INFO.get(String.valueOf(currReligionID));

            // Make table, back-ground, decoration image consistent
            if (mBg.getDrawable() != null && mBg.getTag() != null && (mBg.getTag() != null && ((String)mBg.getTag()).equals(GlobalFunction.globalIMGURL + result.getBackground()))) {
                mIsBackgroundLoad = true;
            } else {
                // Setup altar background
                mBg.setTag(GlobalFunction.globalIMGURL + result.getBackground());
                mIsBackgroundLoad = false;
                String bgImageUrl = GlobalFunction.convertUrl(result.getBackground());

                // The downloaded bitmap is cropped to the screen scale; the HUD is closed whether
                // or not it loaded.
                Ion.with(PublicWorshipSceneActivity.this)
                        .load(GlobalFunction.globalIMGURL + bgImageUrl)
                        .withBitmap().asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {

                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                mIsBackgroundLoad = true;
                                if (result != null) {
                                    mBg.setImageBitmap(ImgUtilis.cropBitmapToScreenScale(PublicWorshipSceneActivity.this, result));
                                }
                                CustomProgressBar.closeProgress(mProgressbar);
                            }
                        });

                // A cached religion gives the table image at once; otherwise the whole religion
                // list is fetched, the cache is rebuilt, and the table and decoration are applied
                // in its callback.
                if (currReligionInfo != null) {
                    String tableImageUrl = GlobalFunction.convertUrl(currReligionInfo.getTablePath());

                    Ion.with(PublicWorshipSceneActivity.this)
                            .load(GlobalFunction.globalIMGURL + tableImageUrl)
                            .withBitmap().asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {

                                @Override
                                public void onCompleted(Exception e, Bitmap result) {
                                    if (result != null) {
                                        mAltarView.setTableBackground(result);
                                    }
                                }
                            });
                } else {
                    // Download and load to memory
                    Ion.with(PublicWorshipSceneActivity.this)
                            .load("GET", GlobalFunction.globalAPIURL + "api/basic/getReligionList")
                            .as(new TypeToken<ReligionResult>() {
                            })
                            .setCallback(new FutureCallback<ReligionResult>() {
                                @Override
                                public void onCompleted(Exception e, ReligionResult result) {
                                    CustomProgressBar.closeProgress(mProgressbar);

                                    if (result != null && result.isSuccess()) {
                                        // The shared cache is cleared and refilled from the
                                        // response, keyed by each religion's id.
                                        AppConstants.RELIGION_INFO.clear();
                                        // loop to the list and save to map
                                        for (ReligionList info : result.getReligions()) {
                                            AppConstants.RELIGION_INFO.put(info.getId(), info);
                                        }

                                        ReligionList currReligionInfo = AppConstants.RELIGION_INFO.get(String.valueOf(FINAL_RELIGION_ID));

                                        String tableImageUrl = GlobalFunction.convertUrl(currReligionInfo.getTablePath());

                                        Ion.with(PublicWorshipSceneActivity.this)
                                                .load(GlobalFunction.globalIMGURL + tableImageUrl)
                                                .withBitmap().asBitmap()
                                                .setCallback(new FutureCallback<Bitmap>() {

                                                    @Override
                                                    public void onCompleted(Exception e, Bitmap result) {
                                                        if (result != null) {
                                                            mAltarView.setTableBackground(result);
                                                        }
                                                    }
                                                });

                                        // Decoration is applied again here because the call after
                                        // this block ran with the null cache entry.
                                        updateTypeDecoration(currReligionInfo);
                                    }
                                }
                            });
                }
            }

            // Resizes the head frame from the current screen width.
            initialHeadFrame();
            // With a null religion this only re-sizes the burnt area; visibility and altar style
            // stay as they were.
            updateTypeDecoration(currReligionInfo);

            // caching offering image
            List<SoulsOblation> gotOfferings = result.getOblations();

            // Each new oblation copies the bitmap of an entry with the same id from
            // mSoulsOblationList as it stands at this point, so updateAltar does not download it
            // again.
            for (SoulsOblation socOfferObj : gotOfferings) {
                for (SoulsOblation oldOfferObj : mSoulsOblationList) {
                    if (socOfferObj.getId().equals(oldOfferObj.getId())) {
                        if (oldOfferObj.getImageBitmap() != null) {
                            socOfferObj.setImageBitmap(oldOfferObj.getImageBitmap());
                            break;
                        }
                    }
                }
            }
            // The server list replaces the current offerings before updateAltar reads them.
            mSoulsOblationList = gotOfferings;
            updateAltar();
        } else {
            CustomProgressBar.closeProgress(mProgressbar);
            mHandlerUpdateUI.removeCallbacks(mUpdateUIRunnable);
            if (!mIsStopped)
                mHandlerUpdateUI.postDelayed(mUpdateUIRunnable, UPDATE_FREQUENCE);
        }
    }

    /**
     * Applies religion flags: canBurnt "active" shows the burnt area, and canIncense "active"
     * selects altar style 0, otherwise style 1. It always re-sizes the burnt views.
     */
    private void updateTypeDecoration(ReligionList mReligion) {
        // update judge and decoration and offering images depends on categories..
        if (mReligion != null) {
            Logger.d("info = " + mReligion);
            if (mReligion.getCanBurnt().equals("active")) {
                mBurntParent.setVisibility(View.VISIBLE);
            } else {
                mBurntParent.setVisibility(View.GONE);
            }
            if (mReligion.getCanIncense().equals("active")) {
                mAltarView.setStyle(0);
            } else {
                mAltarView.setStyle(1);
            }
        }

        initialBurnt();

        if (mShowIncenseButton) {
            Logger.d("mShowIncenseButton = true");
        } else {
            Logger.d("mShowIncenseButton = false");
        }
    }

    /**
     * Builds a single-choice dialog whose labels and behaviour tags are kept in parallel lists;
     * the history entry comes first, followed by oblation names in the system language.
     */
    public void showOfferingWindow() {
        final ArrayList<String> list = new ArrayList<>();
        final ArrayList<String> listBehaivor = new ArrayList<>();

        list.add(getString(R.string.my_ancestor_ancestral_hall_purchase_history));
        listBehaivor.add(LIST_WORSHIP_RECORD);

        Logger.d("mOblations count = " + mOblations.size());

        for (OblationSource obs : mOblations) {
            Logger.d("obs getName_tw = " + obs.getName_tw());
        }

        int mLang = LangUtils.getSystemLanguage(this);
        for (int i = 0; i < mOblations.size(); i++) {

            // Names come from the system language code: 1 gives tw, 2 gives cn and 0 gives en.
            if (mLang == 1) {
                list.add(mOblations.get(i).getName_tw());
            } else if (mLang == 2) {
                list.add(mOblations.get(i).getName_cn());
            } else if (mLang == 0) {
                list.add(mOblations.get(i).getName_en());
            }
            listBehaivor.add(list.get(i));
        }

        if (mCanViewDiy) {
            list.add(getString(R.string.ancestor_souls_worship_create_diy_oblation));
            listBehaivor.add(LIST_CREATE_DIY_OFFERING);
        }

        new MaterialDialog.Builder(this)
                .title(R.string.memorypage_acnestor_soul_function)
                .items(list)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (which == -1) {
                            return false;
                        }
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        // The guest flag, guest user and caller name go to whichever screen is
                        // opened.
                        bundle.putBoolean("MemorialGuestModeEnabled", mGuestUserEnabled);
                        if (mGuestUserEnabled) {
                            bundle.putSerializable("MemorialGuestUser", mGuestUser);
                        }
                        bundle.putString("activityName", PublicWorshipSceneActivity.class.getCanonicalName());
                        // The history tag opens the worship record screen, after the
                        // rotate-confirm dialog on phones; any other choice opens the shopping
                        // screen with TYPE_OFFERINGS set to the tapped label.
                        if (listBehaivor.get(which).equals(LIST_WORSHIP_RECORD)) {
                            Logger.d("LIST_WORSHIP_RECORD called");
                            if (!WorshipApplication.IS_TABLET) {
                            CustomDialog.showRotateConfirmDialog(PublicWorshipSceneActivity.this, getString(R.string.public_veneration), true, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Intent intent = new Intent(PublicWorshipSceneActivity.this, AncestorWorshipRecordActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                            } else {
                                Intent intent = new Intent(PublicWorshipSceneActivity.this, AncestorWorshipRecordActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(PublicWorshipSceneActivity.this, OblationShoppingActivity.class);
                            bundle.putString("TYPE_OFFERINGS", list.get(which));
                            bundle.putString("PublicGodId", String.valueOf(mGodId));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        return true;
                    }
                })
                .dividerColor(Color.parseColor("#3F51B5"))
                .show();
    }

    @Override
    public void onResume() {
        // The locale is applied before super.onResume, so this resume uses the current language
        // preference.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
        // Cleared first, so the poll scheduled below and the re-posts that follow are allowed.
        mIsStopped = false;
        // mLang and the screen metrics are refreshed before any request is made.
        mLang = getLang();
        initialDisplayMetrics();
        List<OblationSourceDetail> list = getShoppingItemList();

        if (mMenu != null) {
            if (list != null
                    && list.size() > 0) {
                mMenu.findItem(R.id.action_delete).setIcon(
                        new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this, list.size())));
            } else {
                mMenu.findItem(R.id.action_delete).setIcon(
                        new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this, 0)));
            }
        }

        // Rebuilds the burnt sound after onStop dropped it and plays it if the fire is showing.
        updateBurntSound();

        if (NetworkUtils.isNetworkConnectedOrConnecting(this)) {
            if (Prefs.getBoolean("PREF_UPDATE_WORSHIP_UI", false)) {
                // The flag is cleared before the fetch, so later resumes only schedule a poll
                // until a purchase sets it again.
                Prefs.putBoolean("PREF_UPDATE_WORSHIP_UI", false);
                if (mProgressbar == null) {
                    mProgressbar = CustomProgressBar.CustomProgressBar(PublicWorshipSceneActivity.this, "", false);
                }
                mProgressbar.show();
                // An immediate fetch with the list-update flag; the 4000 ms throttle in UpdateUI
                // still applies.
                UpdateUI(true);
            } else {
                // Removing before posting keeps a single pending poll in the handler.
                mHandlerUpdateUI.removeCallbacks(mUpdateUIRunnable);
                mHandlerUpdateUI.postDelayed(mUpdateUIRunnable, UPDATE_FREQUENCE);
            }
        } else {
            // Without a network, no fetch or poll is started on this resume.
            NetworkUtils.showNetworkWarningDialog(this);
        }
    }

    /**
     * Rebuilds the altar from mSoulsOblationList: it clears the offerings and the burnt composite,
     * sets the stage views, points the incense and candle views at their images, and downloads any
     * missing bitmaps. The completed set is assembled in the callback below, or at once when the
     * list is empty.
     */
    public void updateAltar() {

        mAltarView.clearAllOffering();
        mBurntBitmap = null;
        mOfferingIncense.setVisibility(View.GONE);
        mOfferingCandleL.setVisibility(View.GONE);
        mOfferingCandleR.setVisibility(View.GONE);

        setWorshipAnimation();

        if (mSoulsOblationList != null
                && mSoulsOblationList.size() > 0) {
            for (int i = 0; i < mSoulsOblationList.size(); i++) {
                final SoulsOblation oblation = mSoulsOblationList.get(i);

                // An incense oblation loads its image into the single incense view, and a candle
                // loads the same image into both candle views.
                if (oblation.getFtType().equals("incense")) {
                    Ion.with(mOfferingIncense)
                            .load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(oblation.getImage()));
                }

                if (oblation.getFtType().equals("candle")) {
                    Logger.d("oblation image url = " + GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(oblation.getImage()));
                    Ion.with(mOfferingCandleL)
                            .load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(oblation.getImage()));
                    Ion.with(mOfferingCandleR)
                            .load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(oblation.getImage()));
                }

                if (oblation.getImageBitmap() == null) {
                    Ion.with(PublicWorshipSceneActivity.this).load(GlobalFunction.globalIMGURL
                            + GlobalFunction.convertUrl(oblation.getImage()))
                            .withBitmap().asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap result) {
                                    // A failed download stores a blank bitmap, so it counts as
                                    // loaded.
                                    oblation.setImageBitmap(result != null ? result : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
                                    boolean isComplete = true;
                                    // Runs once per downloaded bitmap. The altar is only assembled
                                    // by the callback that finds every entry of the current
                                    // mSoulsOblationList holding a bitmap.
                                    for (SoulsOblation oblation : mSoulsOblationList) {
                                        if (oblation.getImageBitmap() == null) {
                                            isComplete = false;
                                            break;
                                        }
                                    }

                                    // Assembly: the first two decorations fill the left and right
                                    // slots and any more are ignored; burnt images merge into
                                    // mBurntBitmap; every other type is added to the altar view.
                                    if (isComplete) {
                                        boolean foundLeft = false;
                                        boolean foundRight = false;
                                        for (SoulsOblation oblation : mSoulsOblationList) {
                                            if (oblation.getFtType().equals("decoration")) {
                                                if (!foundLeft) {
                                                    ImgUtilis.clearViewCache(mDecorateLeft);
                                                    mDecorateLeft.setImageBitmap(oblation
                                                            .getImageBitmap());
                                                    foundLeft = true;
                                                } else if(foundLeft && !foundRight) {
                                                    ImgUtilis.clearViewCache(mDecorateRight);
                                                    mDecorateRight.setImageBitmap(oblation
                                                            .getImageBitmap());
                                                    foundRight = true;
                                                }
                                            } else if (oblation.getFtType().equals("burnt")) {
                                                // The composite starts as a 100x100 ARGB bitmap, and
                                                // each burnt image is merged onto the result of the
                                                // previous merge.
                                                if (mBurntBitmap == null) {
                                                    mBurntBitmap = Bitmap.createBitmap(100, 100,
                                                            Bitmap.Config.ARGB_8888);
                                                }
                                                mBurntBitmap = ImgUtilis.mergeBitmap(mBurntBitmap,
                                                        oblation.getImageBitmap());
                                            } else if (oblation.getFtType().equals("flower")
                                                    || oblation.getFtType().equals("candle")) {
                                                // A flower or candle oblation adds two offering
                                                // entries built from the same oblation.
                                                mAltarView
                                                        .addOfferings(new AltarView.Offerings(PublicWorshipSceneActivity.this,
                                                                oblation));
                                                mAltarView
                                                        .addOfferings(new AltarView.Offerings(PublicWorshipSceneActivity.this,
                                                                oblation));
                                            } else {
                                                mAltarView
                                                        .addOfferings(new AltarView.Offerings(PublicWorshipSceneActivity.this,
                                                                oblation));
                                            }
                                        }
                                        // Left null when no burnt oblation exists, which makes
                                        // showAltarView hide the fire and the item.
                                        mBurntItem.setImageBitmap(mBurntBitmap);
                                        showAltarView();
                                    }
                                }
                            });
                } else {
                    // An oblation that already holds a bitmap is added to the altar without
                    // waiting for a download.
                    mAltarView.addOfferings(new AltarView.Offerings(PublicWorshipSceneActivity.this, oblation));
                }
            }

        } else { // mSoulsOblationList.size()==0
            // With no oblations, the altar is shown straight away so the polling loop still
            // continues.
            Logger.d("mSoulsOblationList = 0");
            showAltarView();
        }
    }

    /**
     * Opens PublicWorshipActivity with CLEAR_TOP and the extra "FromSplashToPublicWorshipScene"
     * set to true.
     */
    private void backToPublicWorship() {

        Bundle extras = new Bundle();
        extras.putBoolean("FromSplashToPublicWorshipScene", true);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(this, PublicWorshipActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(extras);

        startActivity(intent);
    }

    private void backToHome() {
        // The background player is released here, because this path does not finish the activity.
        if (mBackgroundSound != null) {
            Logger.d("mBackgroundSound =/= null");

            if (mBackgroundSound.isPlaying()) {
                mBackgroundSound.pause();
            }
            mBackgroundSound.release();
            mBackgroundSound = null;
        } else {
            Logger.d("mBackgroundSound === null");
        }

        // Sets the splash-screen flag to false, then opens MainActivity for result with request
        // code 3; the same intent is also set as this activity's result.
        Prefs.putBoolean("PREF_SHOW_SPLASH_SCREEN", false);
        Intent intent = new Intent(PublicWorshipSceneActivity.this, MainActivity.class);
        // set activity as resultCode
        setResult(Activity.RESULT_OK, intent);
        startActivityForResult(intent, BACK_FROM_PUBLIC_WORSHIP_SCENE);
    }

    /**
     * Final step of every refresh. Re-posting mUpdateUIRunnable here is what keeps the 4000 ms
     * polling loop going: UpdateUI, then handleUpdate, then updateAltar, then here. A failed or
     * unsuccessful detail response never reaches this method; handleUpdate re-posts the poll then.
     */
    private void showAltarView() {
        // Any exception from closing the HUD is ignored, so the views below are still rebuilt.
        try {
            if (mIsBackgroundLoad) {
                CustomProgressBar.closeProgress(mProgressbar);
            }
        } catch(Exception ignored) {
        }

        if (mBurntBitmap != null) {
            mBurntFire.setVisibility(View.VISIBLE);
            mBurntItem.setVisibility(View.VISIBLE);
            // The fire drawable is drawn at alpha 160 out of 255.
            mBurntFire.getDrawable().setAlpha(160);
        } else {
            mBurntFire.setVisibility(View.GONE);
            mBurntItem.setVisibility(View.GONE);
        }
        mOfferingCandleL.setVisibility(View.GONE);

        // Runs after the fire's visibility is set; its 100 ms delay lets isShown reflect the new
        // state.
        updateBurntSound();
        mAltarView.refreshOfferings();
        // Removes and re-adds the altar view and the three offering views on each refresh, then
        // centres the altar in mAltarParent.
        mAltarParent.removeAllViews();
        mAltarParent.addView(mAltarView);
        mAltarParent.addView(mOfferingIncense);
        mAltarParent.addView(mOfferingCandleL);
        mAltarParent.addView(mOfferingCandleR);
        ((LayoutParams) mAltarView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        // Removing before posting keeps one pending poll even when several refreshes end here.
        mHandlerUpdateUI.removeCallbacks(mUpdateUIRunnable);
        if (!mIsStopped)
            mHandlerUpdateUI.postDelayed(mUpdateUIRunnable, UPDATE_FREQUENCE);
    }


    /**
     * Records the path and, after 100 ms, creates one looping music player that streams
     * globalIMGURL plus the path and starts when async preparation completes; an existing player
     * is left playing.
     */
    private void updateBackgroundSound(final String musicPath) {
        Logger.d("updateBackgroundSound called...");

        // Both branches end with the field equal to musicPath; handleUpdate passes the field
        // itself, so its calls leave it unchanged.
        if (mBackgroundSoundPath == null) {
            Logger.d("mBackgroundSoundPath == null");
            mBackgroundSoundPath = musicPath;
        } else {
            if (!mBackgroundSoundPath.equalsIgnoreCase(musicPath)) {
                Logger.d("!mBackgroundSoundPath.equalsIgnoreCase(musicPath)");
                mBackgroundSoundPath = musicPath;
            }
        }

        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    if (mBackgroundSound == null) {
                        Logger.d("Empty Background Sound Player");
                        // Music content attributes and looping are set before the data source, on
                        // the new player only.
                        mBackgroundSound = new MediaPlayer();
                        AudioAttributes.Builder builder = new AudioAttributes.Builder();
                        builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                        mBackgroundSound.setAudioAttributes(builder.build());
                        mBackgroundSound.setLooping(true);
                        if (mBackgroundSoundPath != null) {

                            Logger.d("mBackgroundSoundPath != null");

                            String soundUrl = GlobalFunction.globalIMGURL + mBackgroundSoundPath;

                            Uri soundPath = Uri.parse(soundUrl);

                            Logger.d("soundUrl = " + mBackgroundSoundPath);
                            Logger.d("soundPath = " + soundUrl);

                            mBackgroundSound.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    Log.e("I", "Media player has been loaded to memory !");
                                    mediaPlayer.start();
                                }
                            });

                            mBackgroundSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    Logger.d("MediaPlayer.OnCompletionListener");
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                }
                            });

                            mBackgroundSound.setDataSource(soundUrl);

                            // Preparation is asynchronous, so this call returns at once and the
                            // prepared listener above starts the music.
                            mBackgroundSound.prepareAsync();
                        } else {
                            Logger.d("mBackgroundSoundPath == null");
                        }
                    } else {
                        Logger.d("NOT Empty Background Sound Player");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.d("onPrepared...");
        mp.start();
    }

    /**
     * After 100 ms, makes sure a burnt-sound player exists, then plays it only while the fire is
     * visible and on screen and not already playing; in every other case it stops the sound.
     */
    private void updateBurntSound() {
        Logger.d("updateBurntSound called...");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBurntSound == null) {
                    mBurntSound = new AudioPlayer(PublicWorshipSceneActivity.this, R.raw.worship_burnt);
                }
                if (mBurntFire != null
                        && mBurntFire.getVisibility() == View.VISIBLE) {
                    if (mBurntSound != null
                            && !mBurntSound.isPlaying()
                            && mBurntFire.isShown()) {
                        mBurntSound.play();
                    }
                } else {
                    if (mBurntSound != null) {
                        mBurntSound.stop();
                    }
                }
            }
        }, 100);
    }

    /**
     * Sizes both decorations as squares of half the short edge, with a top margin of 30% of that
     * size; a 1080 short edge gives 540 px squares with a top margin of 162.
     */
    private void initialFlowerDecorate() {
        // set flower decoration position and size
        mHalfHeight = mShortEdge / 2;

        mDecorateRight.getLayoutParams().width = mHalfHeight;
        mDecorateRight.getLayoutParams().height = mHalfHeight;

        mDecorateLeft.getLayoutParams().width = mHalfHeight;
        mDecorateLeft.getLayoutParams().height = mHalfHeight;

        ((LayoutParams) mDecorateLeft.getLayoutParams()).topMargin = (int) (mHalfHeight * 0.3f);
        ((LayoutParams) mDecorateRight.getLayoutParams()).topMargin = (int) (mHalfHeight * 0.3f);
    }

    /**
     * The head frame is a square of 10% of the screen width times mHeadZoom, e.g. 1920 at zoom 1
     * gives 192.
     */
    private void initialHeadFrame() {
        // calculate head frame dimension
        int size = (int) (mScreenW * 0.1f * mHeadZoom);
        mHeadParent.getLayoutParams().width = size;
        mHeadParent.getLayoutParams().height = size;
    }

    /**
     * Sizes the burnt stack from the short edge; with 1080 the back and front are 367x432, the
     * item 201x237 and the fire 458x540.
     */
    private void initialBurnt() {
        // calculate burnt dimension
        mBurntBack.getLayoutParams().height = (int) (mShortEdge / 2.5f);
        mBurntBack.getLayoutParams().width = (int) (mBurntBack.getLayoutParams().height * 0.85f);

        mBurntFront.getLayoutParams().width = mBurntBack.getLayoutParams().width;
        mBurntFront.getLayoutParams().height = mBurntBack.getLayoutParams().height;

        mBurntItem.getLayoutParams().width = (int) (mBurntFront.getLayoutParams().width * 0.55f);
        mBurntItem.getLayoutParams().height = (int) (mBurntFront.getLayoutParams().height * 0.55f);

        mBurntFire.getLayoutParams().width = (int) (mBurntFront.getLayoutParams().width * 1.25f);
        mBurntFire.getLayoutParams().height = (int) (mBurntFront.getLayoutParams().height * 1.25f);

        // set burnt position
        ((RelativeLayout) mBurntItem.getParent()).getLayoutParams().width = mBurntBack.getLayoutParams().width;
        ((RelativeLayout) mBurntItem.getParent()).getLayoutParams().height = (int) (mBurntBack
                .getLayoutParams().height * 1.3f);

        // Padding is 20% of the back height, 86 for 432; the back and front hang 86 below the
        // bottom edge, the fire sits at 259-86=173 and the item at 216-86=130.
        int padding = (int) (mBurntBack.getLayoutParams().height * 0.2f);
        ((LayoutParams) mBurntBack.getLayoutParams()).bottomMargin = (-1) * padding;
        ((LayoutParams) mBurntFront.getLayoutParams()).bottomMargin = (-1) * padding;
        ((LayoutParams) mBurntFire.getLayoutParams()).bottomMargin = (int) (mBurntBack
                .getLayoutParams().height * 0.6f) - padding;
        ((LayoutParams) mBurntItem.getLayoutParams()).bottomMargin = (int) (mBurntBack
                .getLayoutParams().height * 0.5f) - padding;
    }

    /**
     * @return mShoppingItemList
     */
    static public List<OblationSourceDetail> getShoppingItemList() {
        // Returns the static list itself, so callers share it with this class.
        return mShoppingItemList;
    }

    /**
     * get ancestor souls offering shop list
     *
     * @return list of shop
     */
    static public List<OblationSource> getShoppingList() {
        // handleUpdate replaces this list on each successful poll, so a reference taken earlier
        // keeps the old one; call again for the current list.
        return mOblations;
    }

    /**
     * get ancestor souls worship history
     *
     * @return the history list
     */
    static public List<SoulsOblation> getWorshipList() {
        // Replaced only when the history size differs, so callers may hold either the cleared list
        // or the server's list.
        return mSoulsOblationHistoryList;
    }

    /**
     * get current ancestor oblations for worship
     *
     * @return list of current offerings
     */
    public static List<SoulsOblation> getAltarOfferings() {
        // Returns the list currently shown on the altar; handleUpdate clears it and then swaps in
        // the server's list.
        return mSoulsOblationList;
    }

}
