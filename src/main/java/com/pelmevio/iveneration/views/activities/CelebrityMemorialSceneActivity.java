/*
 * Shows a landscape memorial scene for the memorial id passed in the intent and keeps it fresh by
 * polling a detail endpoint. onResume either sends a request at once with a progress HUD, when the
 * PREF_UPDATE_WORSHIP_UI flag is set, or schedules mUpdateUIRunnable. UpdateUI posts the request
 * and handleUpdate applies the response: background, altar table, religion decoration and the
 * offering and history lists. updateAltar then downloads offering images, and showAltarView lays
 * out the altar and schedules the next poll. The lists are static and exposed through static
 * getters, and onStop sets mIsStopped and removes pending polls so callbacks stop rescheduling.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.GuestMode.GuestUser;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSource;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSourceDetail;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsOblation;
import com.pelmevio.iveneration.models.basic.ReligionList;
import com.pelmevio.iveneration.models.basic.ReligionResult;
import com.pelmevio.iveneration.models.celebritymemorial.CelebrityMemorialDetail;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CelebrityMemorialSceneActivity extends MyBaseAppCompatActivity {

    /**
     * Minimum gap in milliseconds between two detail requests in UpdateUI, and also the delay used
     * every time the next poll is posted.
     */
    private static final int UPDATE_FREQUENCE = 4000;
    /**
     * Behaviour tag in showOfferingWindow's parallel tag list that routes the chosen row to the
     * worship record screen instead of the shopping screen.
     */
    private static final String LIST_WORSHIP_RECORD = "WORSHIP_RECORD";
    /**
     * Behaviour tag for the DIY offering row, which showOfferingWindow adds only when mCanViewDiy
     * is true.
     */
    private static final String LIST_CREATE_DIY_OFFERING = "CREATE_DIY_OFFERING";


    /**
     * Starts false. It decides whether the offering dialog gets the DIY row as its last entry.
     */
    private boolean mCanViewDiy = false;
    /**
     * Static, so it outlives this activity instance and is returned by getShoppingList;
     * handleUpdate replaces the reference with each successful response's oblation sources.
     */
    private static List<OblationSource> mOblations = new ArrayList<>(); //供品来源
    /**
     * Read from the CelebrityMemorialGodId int extra, -1 when absent, and sent as the id body
     * parameter of every detail request.
     */
    private int mGodId;
    /**
     * Built from Prefs.getInt with a default of -1, so it is the string "-1" when no user id is
     * stored.
     */
    private String mUserId;
    private String mToken;
    /**
     * Static list returned by getShoppingItemList; its size is the number drawn on the cart menu
     * icon in handleUpdate and onResume.
     */
    private static List<OblationSourceDetail> mShoppingItemList = new ArrayList<>(); //供品清单
    /**
     * Static list of the offerings currently on the altar; updateAltar reads it and its download
     * callbacks scan it to decide when every image is present.
     */
    private static List<SoulsOblation> mSoulsOblationList = new ArrayList<>(); // current item  altar offerings
    /**
     * Replaced by the response's history list in handleUpdate only when the sizes differ.
     */
    private static List<SoulsOblation> mSoulsOblationHistoryList = new ArrayList<>(); // 敬拜记录
    /**
     * Time in milliseconds when the last request was sent; UpdateUI compares the current time
     * against it to throttle requests.
     */
    private long mLastUpdateTime = 0;
    /**
     * Scale factor from ImgUtilis.getZoomScale, multiplied into the head frame size in
     * initialHeadFrame.
     */
    private float mHeadZoom = 1f;
    /**
     * Taken from the MemorialGuestModeEnabled extra; when true the detail request adds guest mode
     * and session parameters and the guest user is forwarded to child screens.
     */
    private boolean mGuestUserEnabled = false;
    private GuestUser mGuestUser;
    /**
     * Set in onCreateOptionsMenu and null before that, which is why every cart icon update checks
     * it first.
     */
    private Menu mMenu;
    /**
     * Posted on mHandlerUpdateUI for each poll; it calls UpdateUI(false), which still returns
     * early if the last request is under 4000 ms old.
     */
    private Runnable mUpdateUIRunnable = new Runnable() {
        @Override
        public void run() {
            UpdateUI(false);
        }
    };
    private KProgressHUD mProgressbar;
    private SimpleDraweeView mDecorateLeft, mDecorateRight, mBg;
    private RelativeLayout mAltarParent;
    /**
     * onStop stops this player and sets it to null; updateBurntSound creates a new one when it
     * finds it null.
     */
    private AudioPlayer mBurntSound;
    private RelativeLayout mBurntParent;
    private ImageView mBurntBack, mBurntFire, mBurntFront;
    private SimpleDraweeView mBurntItem;
    /**
     * Merged image of every burnt offering; null means nothing to burn, and showAltarView then
     * hides the fire and the burnt item.
     */
    private Bitmap mBurntBitmap;
    /**
     * mShortEdge is the shorter raw screen side, mScreenH is the height minus the action bar
     * height, and mHalfHeight is half of mShortEdge.
     */
    private int mScreenW, mScreenH, mShortEdge, mHalfHeight;
    private Handler mHandlerUpdateUI;
    private ViewGroup mHeadParent;
    private TextView mFunction;

    private AltarView mAltarView;
    private SimpleDraweeView mOfferingIncense;
    private SimpleDraweeView mOfferingCandleL, mOfferingCandleR;

    /**
     * True once the background is in place or its download has finished; showAltarView closes the
     * progress HUD only when this is true.
     */
    private boolean mIsBackgroundLoad = false;
    /**
     * Set in onStop and cleared in onResume; while true no callback posts another poll.
     */
    private boolean mIsStopped = false;

    // ***** Static *****

    public static List<OblationSourceDetail> getShoppingItemList() {
        // Returns the static list itself, not a copy, so a caller that changes it changes what
        // this activity counts.
        return mShoppingItemList;
    }

    public static List<OblationSource> getShoppingList() {
        // handleUpdate reassigns mOblations, so a reference fetched before a response keeps
        // pointing at the older list.
        return mOblations;
    }

    public static List<SoulsOblation> getWorshipList() {
        return mSoulsOblationHistoryList;
    }

    public static List<SoulsOblation> getAltarOfferings() {
        return mSoulsOblationList;
    }

    // ***** END Static *****


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("CelebrityMemorialSceneActivity...");
        // Locks the scene to landscape, which the layout sizing below assumes when it reads the
        // screen metrics.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The saved locale is applied before setContentView, so it is already in effect when the
        // layout is inflated.
        String local = PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(this, local);
        setContentView(R.layout.activity_celebrity_memorial_scene);
        // Must run before initialFlowerDecorate at the end of onCreate, which sizes the
        // decorations from mShortEdge.
        initialDisplayMetrics();

        mHandlerUpdateUI = new Handler();
        mBg = (SimpleDraweeView) findViewById(R.id.activity_celebrity_memorial_scene_background);
        mFunction = (TextView) findViewById(R.id.activity_celebrity_memorial_scene_function);
        mAltarParent = (RelativeLayout) findViewById(R.id.activity_celebrity_memorial_scene_alter_parent);
        mBurntBack = (ImageView) findViewById(R.id.activity_celebrity_memorial_scene_burnt_back);
        mBurntFire = (ImageView) findViewById(R.id.activity_celebrity_memorial_scene_burnt_fire);
        mBurntFront = (ImageView) findViewById(R.id.activity_celebrity_memorial_scene_burnt_front);
        mBurntItem = (SimpleDraweeView) findViewById(R.id.activity_celebrity_memorial_scene_burnt_item);
        mBurntParent = (RelativeLayout) findViewById(R.id.activity_celebrity_memorial_scene_burnt_parent);
        mHeadParent = (ViewGroup) findViewById(R.id.activity_celebrity_memorial_scene_head_root);
        // The head frame starts invisible; initialHeadFrame only resizes it.
        mHeadParent.setVisibility(View.INVISIBLE);
        mDecorateLeft = (SimpleDraweeView) findViewById(R.id.activity_celebrity_memorial_scene_decorate_left);
        mDecorateRight = (SimpleDraweeView) findViewById(R.id.activity_celebrity_memorial_scene_decorate_right);
        GlobalFunction.setupActionBar(this, getString(R.string.celebrity_memorial));

        // The fire is hidden, but its AnimationDrawable is started here so it is already animating
        // when showAltarView makes it visible.
        mBurntFire.setVisibility(View.GONE);
        if (mBurntFire.getDrawable() instanceof AnimationDrawable)
            ((AnimationDrawable) mBurntFire.getDrawable()).start();

        mFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOfferingWindow();
            }
        });

        mUserId = String.valueOf(Prefs.getInt("user_id", -1));
        mGodId = getIntent().getIntExtra("CelebrityMemorialGodId", -1);
        mGuestUserEnabled = getIntent().getBooleanExtra("MemorialGuestModeEnabled", false);
        Logger.d("mGuestUserEnabled = " + mGuestUserEnabled);
        Logger.d("mUserId = " + mUserId);
        // The guest user is read as a Serializable extra and may be null; the guest request then
        // sends an empty sid.
        mGuestUser = (GuestUser) getIntent().getExtras().getSerializable("MemorialGuestUser");

        if (mGuestUser != null) {
            Logger.d("mGuestUser !=null");
        } else {
            Logger.d("mGuestUser ==null");
        }
        mToken = Prefs.getString("user_token", "");

        // The incense and two candle views are created in code and given to the AltarView;
        // showAltarView adds them to mAltarParent after the altar itself.
        mOfferingIncense = new SimpleDraweeView(this);
        mOfferingCandleL = new SimpleDraweeView(this);
        mOfferingCandleR = new SimpleDraweeView(this);

        mAltarView = new AltarView(this);
        mAltarView.setOfferingContainer(mOfferingIncense, mOfferingCandleL, mOfferingCandleR);

        mBurntSound = new AudioPlayer(CelebrityMemorialSceneActivity.this, R.raw.worship_burnt);
        // Setting this flag makes the first onResume fetch at once with the progress HUD instead
        // of waiting for a scheduled poll.
        Prefs.putBoolean("PREF_UPDATE_WORSHIP_UI", true);

        mHeadZoom = ImgUtilis.getZoomScale(this);
        initialFlowerDecorate();
    }

    /**
     * Reads the display size. For example, 1920 x 1080 in landscape gives mShortEdge 1080 and
     * mScreenH of 1080 minus the action bar height in pixels.
     */
    private void initialDisplayMetrics() {
        mScreenW = this.getResources().getDisplayMetrics().widthPixels;
        mScreenH = this.getResources().getDisplayMetrics().heightPixels;

        if (mScreenH > mScreenW)
            mShortEdge = mScreenW;
        else
            mShortEdge = mScreenH;

        // mScreenH is recomputed only after mShortEdge is chosen, so the short edge uses the full
        // height including the action bar.
        mScreenH = (int) (this.getResources().getDisplayMetrics().heightPixels - this.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // On phones a rotate confirm dialog is shown first and back is triggered when it
                // is dismissed; tablets go back at once.
                if (!WorshipApplication.IS_TABLET) {
                    CustomDialog.showRotateConfirmDialog(CelebrityMemorialSceneActivity.this,
                            getString(R.string.celebrity_memorial),
                            true,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    onBackPressed();
                                }
                            });
                } else
                    onBackPressed();
                break;

            // action_delete carries the cart icon; it opens OblationShoppingActivity in SHOW_LIST
            // mode, with the god id passed as a String extra rather than an int.
            case R.id.action_delete:
                Intent i = new Intent(this, OblationShoppingActivity.class);
                i.putExtra("TYPE_OFFERINGS", "SHOW_LIST");
                i.putExtra("CelebrityMemorialGodId", "" + mGodId);
                i.putExtra("activityName", CelebrityMemorialSceneActivity.class.getCanonicalName());
                i.putExtra("MemorialGuestModeEnabled", mGuestUserEnabled);
                i.putExtra("MemorialGuestUser", mGuestUser);
                startActivity(i);
                break;

            default:
        }
        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vip_product, menu);
        menu.findItem(R.id.action_delete).setVisible(true);
        // The cart icon starts with a count of 0; handleUpdate and onResume redraw it from the
        // shopping item list size.
        menu.findItem(R.id.action_delete).setIcon(new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this, 0)));

        return true;
    }

    /**
     * Synchronized so two callers cannot both pass the throttle. If the last request is under 4000
     * ms old it returns without sending or scheduling anything. Example: last request at 10000 ms,
     * call at 12500 ms, 2500 < 4000, so it returns.
     */
    private synchronized void UpdateUI(final boolean isListUpdate) {
        if (System.currentTimeMillis() - mLastUpdateTime < UPDATE_FREQUENCE)
            return;

        // The timestamp is taken when the request is sent, not when its response arrives.
        mLastUpdateTime = System.currentTimeMillis();

        Map<String, List<String>> parameters = new HashMap<String, List<String>>();
        // Guest mode adds mode "g" and the guest session id; both branches send userId, token and
        // id.
        if (mGuestUserEnabled) {
            parameters.put("userId", Arrays.asList(mUserId));
            parameters.put("id", Arrays.asList(String.valueOf(mGodId)));
            parameters.put("token", Arrays.asList(mToken));
            parameters.put("mode", Arrays.asList("g"));
            parameters.put("sid", Arrays.asList((mGuestUser != null) ? mGuestUser.getSessionID() : ""));
        } else {
            parameters.put("userId", Arrays.asList(mUserId));
            parameters.put("token", Arrays.asList(mToken));
            parameters.put("id", Arrays.asList(String.valueOf(mGodId)));
        }
        // Each value is wrapped in a one-element list because setBodyParameters takes a map of
        // string lists.
        parameters.put("channel", Arrays.asList("Android"));
        // The response is parsed by Gson into CelebrityMemorialDetail and handed to handleUpdate,
        // which treats a null result as a failure.
        Ion.with(CelebrityMemorialSceneActivity.this)
                .load("POST", GlobalFunction.globalAPIURL + "api/celebrityMemorial/getCelebrityMemorialDetail")
                .setBodyParameters(parameters)
                .as(new TypeToken<CelebrityMemorialDetail>() {
                })
                .setCallback(new FutureCallback<CelebrityMemorialDetail>() {
                    @Override
                    public void onCompleted(Exception e, CelebrityMemorialDetail result) {
                        handleUpdate(isListUpdate, result);
                    }
                });
    }

    /**
     * Applies one detail response. On failure or a null result it closes the progress HUD and
     * schedules the next poll; the altar is left as it was.
     */
    private void handleUpdate(boolean isListUpdate, CelebrityMemorialDetail result) {
        if (result != null && result.isSuccess()) {

            // Both static lists are emptied before anything from the response is applied.
            mSoulsOblationList.clear();
            mSoulsOblationHistoryList.clear();

            mOblations = result.getOblationSource();
            List<OblationSourceDetail> shoppingList = getShoppingItemList();
            // Redraws the cart icon with the shopping item count; for example, 3 items draw a 3
            // and an empty or null list draws 0.
            if (mMenu != null) {
                if (shoppingList != null && shoppingList.size() > 0) {
                    mMenu.findItem(R.id.action_delete).setIcon(new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this, shoppingList.size())));
                } else {
                    mMenu.findItem(R.id.action_delete).setIcon(new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this, 0)));
                }
            }

            // The history list is replaced only when its size differs from the response's list.
            if (mSoulsOblationHistoryList.size() != result.getOblationHistory().size())
                mSoulsOblationHistoryList = result.getOblationHistory();

            //update buddha bg and religion style
            final int religionId = result.getReligionId();
            // Looks up the cached religion by its id as a string; a null result sends the code
            // below to reload the whole religion list.
            final ReligionList list = AppConstants.RELIGION_INFO.get(String.valueOf(religionId));
            // When the view already shows a drawable whose tag equals the same background URL,
            // nothing is downloaded and mIsBackgroundLoad is set so showAltarView can close the
            // HUD.
            if (mBg.getDrawable() != null && mBg.getTag() != null && ((mBg.getTag() != null) && ((String)mBg.getTag()).equals(GlobalFunction.globalIMGURL + result.getBackground()))) {
                //相同圖片, 不load, 會重新下載
                mIsBackgroundLoad = true;
            } else {
                // The tag stores the URL without convertUrl while the download uses convertUrl, so
                // the check above always compares the unconverted form.
                mBg.setTag(GlobalFunction.globalIMGURL + result.getBackground());
                mIsBackgroundLoad = false;
                // The altar table and religion reload below also run only on this branch, that is
                // when the background URL has changed. This callback sets mIsBackgroundLoad even
                // when the download fails and then closes the HUD.
                Ion.with(CelebrityMemorialSceneActivity.this).load((GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(result.getBackground()))).withBitmap().asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, final Bitmap bitmap) {
                        mIsBackgroundLoad = true;
                        if (bitmap != null)
                            mBg.setImageBitmap(ImgUtilis.cropBitmapToScreenScale(CelebrityMemorialSceneActivity.this, bitmap));

                        CustomProgressBar.closeProgress(mProgressbar);
                    }
                });

                // load the altar table of the religion
                if (list != null) {
                    String url = GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(list.getTablePath());
                    Ion.with(CelebrityMemorialSceneActivity.this).load(url).withBitmap().asBitmap().setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap bitmap) {
                            if (bitmap != null)
                                mAltarView.setTableBackground(bitmap);
                        }
                    });
                } else {
                    // religion not cached yet, reload the religion list
                    Ion.with(CelebrityMemorialSceneActivity.this)
                            .load("GET", GlobalFunction.globalAPIURL + "api/basic/getReligionList")
                            .as(new TypeToken<ReligionResult>() {
                            })
                            .setCallback(new FutureCallback<ReligionResult>() {
                                @Override
                                public void onCompleted(Exception e, ReligionResult result) {
                                    CustomProgressBar.closeProgress(mProgressbar);
                                    if (result != null && result.isSuccess()) {
                                        // The religion cache is emptied and refilled from the
                                        // response, keyed by each religion's id.
                                        AppConstants.RELIGION_INFO.clear();
                                        for (ReligionList tmp : result.getReligions())
                                            AppConstants.RELIGION_INFO.put(tmp.getId(), tmp);

                                        // Looks the religion id up again in the refreshed cache
                                        // before loading its table image.
                                        final ReligionList list = AppConstants.RELIGION_INFO.get(String.valueOf(religionId));
                                        String url = GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(list.getTablePath());
                                        Ion.with(CelebrityMemorialSceneActivity.this).load(url).withBitmap().asBitmap().setCallback(new FutureCallback<Bitmap>() {
                                            @Override
                                            public void onCompleted(Exception e, Bitmap bitmap) {
                                                if (bitmap != null)
                                                    mAltarView.setTableBackground(bitmap);
                                            }
                                        });
                                        // Applies the decoration again now that the religion is
                                        // known, after the earlier call with a null list.
                                        updateTypeDecoration(list);
                                    }
                                }
                            });
                }
            }

            //update head frame
            initialHeadFrame();

            // Runs even when the religion is not cached; with a null list only initialBurnt takes
            // effect.
            updateTypeDecoration(list);

            List<SoulsOblation> tmp = result.getOblations();

            // reuse already loaded bitmaps of the same offerings
            for (SoulsOblation newItem : tmp) for (SoulsOblation oldItem : mSoulsOblationList) {
                if (newItem.getId().equals(oldItem.getId()) && oldItem.getImageBitmap() != null) {
                    newItem.setImageBitmap(oldItem.getImageBitmap());
                    break;
                }
            }
            // updateAltar below reads this new list.
            mSoulsOblationList = tmp;

            updateAltar();
        } else {
            // Failure path: the HUD is closed and the poll rescheduled unless stopped; removing
            // callbacks first keeps at most one poll pending.
            CustomProgressBar.closeProgress(mProgressbar);
            mHandlerUpdateUI.removeCallbacks(mUpdateUIRunnable);
            if (!mIsStopped)
                mHandlerUpdateUI.postDelayed(mUpdateUIRunnable, UPDATE_FREQUENCE);
        }
    }

    /**
     * Shows the burner only when canBurnt is exactly "active", and picks altar style 0 when
     * canIncense is "active", otherwise style 1. A null list changes neither.
     */
    private void updateTypeDecoration(ReligionList list) {
        if (list != null) {
            if (list.getCanBurnt().equals("active")) {
                mBurntParent.setVisibility(View.VISIBLE);
            } else {
                mBurntParent.setVisibility(View.GONE);
            }

            if (list.getCanIncense().equals("active")) {
                mAltarView.setStyle(0);
            } else {
                mAltarView.setStyle(1);
            }
        }
        // Runs whether or not the list is null, so the burner is always resized to the current
        // short edge.
        initialBurnt();
    }


    /**
     * Builds two parallel lists, display names and behaviour tags, so the dialog's selected index
     * picks the same entry in both; the worship record row is always first.
     */
    public void showOfferingWindow() {
        final ArrayList<String> listname = new ArrayList<>();
        final ArrayList<String> listbehaivor = new ArrayList<>();

        listname.add(getString(R.string.my_ancestor_ancestral_hall_purchase_history));
        listbehaivor.add(LIST_WORSHIP_RECORD);

        // 1 picks the tw name, 2 the cn name and 0 the en name of each oblation source.
        int nowlans = LangUtils.getSystemLanguage(this);

        for (int i = 0; i < mOblations.size(); i++) {
            if (nowlans == 1) {
                listname.add(mOblations.get(i).getName_tw());
            } else if (nowlans == 2) {
                listname.add(mOblations.get(i).getName_cn());
            } else if (nowlans == 0) {
                listname.add(mOblations.get(i).getName_en());
            }
            listbehaivor.add(listname.get(i));
        }
        if (mCanViewDiy) {
            listname.add(getString(R.string.ancestor_souls_worship_create_diy_oblation));
            listbehaivor.add(LIST_CREATE_DIY_OFFERING);
        }

        new MaterialDialog.Builder(this)
                .title(R.string.memorypage_acnestor_soul_function)
                .items(listname)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        Logger.d("calling itemsCallbackSingleChoice = ");

                        if (which == -1) {
                            return false;
                        } else {
                            // The bundle always carries the guest flag and activityName, and the
                            // guest user only when guest mode is on.
                            dialog.dismiss();
                            final Bundle bundle = new Bundle();
                            bundle.putBoolean("MemorialGuestModeEnabled", mGuestUserEnabled);
                            if (mGuestUserEnabled)
                                bundle.putSerializable("MemorialGuestUser", mGuestUser);

                            bundle.putString("activityName", CelebrityMemorialSceneActivity.class.getCanonicalName());
                            // On phones the worship record screen opens only after the rotate
                            // confirm dialog is dismissed; tablets open it at once.
                            if (listbehaivor.get(which).equals(LIST_WORSHIP_RECORD)) {
                                Logger.d("LIST_WORSHIP_RECORD called");
                                if (!WorshipApplication.IS_TABLET) {
                                    CustomDialog.showRotateConfirmDialog(CelebrityMemorialSceneActivity.this,
                                            getString(R.string.celebrity_memorial),
                                            true,
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    Intent i;
                                                    i = new Intent(CelebrityMemorialSceneActivity.this, AncestorWorshipRecordActivity.class);
                                                    i.putExtras(bundle);
                                                    startActivity(i);
                                                }
                                            });
                                } else {
                                    Intent i;
                                    i = new Intent(CelebrityMemorialSceneActivity.this, AncestorWorshipRecordActivity.class);
                                    i.putExtras(bundle);
                                    startActivity(i);
                                }

                            } else {
                                Intent i;
                                i = new Intent(CelebrityMemorialSceneActivity.this, OblationShoppingActivity.class);
                                // For any other row, TYPE_OFFERINGS carries the displayed name
                                // text of that row.
                                bundle.putString("TYPE_OFFERINGS", listname.get(which));
                                bundle.putString("CelebrityMemorialGodId", String.valueOf(mGodId));
                                i.putExtras(bundle);
                                startActivity(i);
                            }
                        }

                        return true;
                    }

                })
                .dividerColor(Color.parseColor("#3F51B5"))
                .show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressbar != null)
            mProgressbar.dismiss();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The HUD is dismissed on pause; onResume may show it again.
        if (mProgressbar != null)
            mProgressbar.dismiss();
    }

    @Override
    public void onResume() {
        // The locale is applied again before super.onResume, in case the language preference
        // changed while the activity was in the background.
        String local = PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT);
        LanguageLocaleUtil.localeLanguage(this, local);

        super.onResume();
        mIsStopped = false;
        // Recomputes the screen metrics on every resume.
        initialDisplayMetrics();
        List<OblationSourceDetail> shoppingList = getShoppingItemList();
        if (mMenu != null) {
            if (shoppingList != null && shoppingList.size() > 0) {
                mMenu.findItem(R.id.action_delete).setIcon(new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this, shoppingList.size())));
            } else {
                mMenu.findItem(R.id.action_delete).setIcon(new BitmapDrawable(ImgUtilis.getAlertShoppingCar(this, 0)));
            }
        }

        updateBurntSound();
        // When offline only a warning dialog is shown, and neither a request nor a poll is
        // scheduled.
        if (NetworkUtils.isNetworkConnectedOrConnecting(this)) {
            // The flag is cleared as soon as it is read, so it causes only one immediate fetch;
            // otherwise a poll is posted after 4000 ms.
            if (Prefs.getBoolean("PREF_UPDATE_WORSHIP_UI", false)) {
                Prefs.putBoolean("PREF_UPDATE_WORSHIP_UI", false);
                // The HUD is created once and reused on later resumes.
                if (mProgressbar == null)
                    mProgressbar = CustomProgressBar.CustomProgressBar(this, "", false);
                mProgressbar.show();
                UpdateUI(true);
            } else {
                mHandlerUpdateUI.removeCallbacks(mUpdateUIRunnable);
                mHandlerUpdateUI.postDelayed(mUpdateUIRunnable, UPDATE_FREQUENCE);
            }
        } else {
            NetworkUtils.showNetworkWarningDialog(this);

        }
    }

    /**
     * Rebuilds the altar from mSoulsOblationList. Offerings whose bitmap is already cached are
     * reused. The rest are downloaded, and the full altar is built only in the callback of the
     * last download to finish, or right away when nothing needs downloading.
     */
    public void updateAltar() {
        // Clears the altar offerings and burnt image and hides the incense and candle views before
        // rebuilding from the current list.
        mAltarView.clearAllOffering();
        mBurntBitmap = null;
        mOfferingIncense.setVisibility(View.GONE);
        mOfferingCandleL.setVisibility(View.GONE);
        mOfferingCandleR.setVisibility(View.GONE);

        if (mSoulsOblationList != null && mSoulsOblationList.size() > 0) {
            boolean downloading = false;
            for (int i = 0; i < mSoulsOblationList.size(); i++) {
                final SoulsOblation oblation = mSoulsOblationList.get(i);

                // Incense and candle images are loaded straight into their own views, apart from
                // the bitmap callback below; a candle image goes into both candle views.
                if (oblation.getFtType().equals("incense")) {
                    Ion.with(mOfferingIncense).load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(oblation.getImage()));
                }

                if (oblation.getFtType().equals("candle")){
                    Ion.with(mOfferingCandleL).load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(oblation.getImage()));
                    Ion.with(mOfferingCandleR).load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(oblation.getImage()));
                }

                    // One callback per offering, capturing that offering so the finished download
                    // is stored on it.
                    FutureCallback<Bitmap> callback = new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap bitmap) {
                            // A failed download stores a blank bitmap, so it counts as loaded.
                            oblation.setImageBitmap(bitmap != null ? bitmap : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
                            // Every completed download checks the whole list, so only the callback
                            // that sees no missing bitmap builds the altar.
                            boolean allCanLoad = true;
                            for (SoulsOblation item : mSoulsOblationList) {
                                if (item.getImageBitmap() == null) {
                                    allCanLoad = false;
                                    break;
                                }
                            }

                            // build the altar once every offering image is loaded
                            if (allCanLoad) {
                                // The first decoration goes to the left view and the second to the
                                // right; any further decorations are not shown. Example:
                                // decorations A, B, C give A left, B right, C unused.
                                boolean selectLeft = false, selectRight = false;
                                for (SoulsOblation item : mSoulsOblationList) {
                                    if(item.getFtType().equals("decoration")) {

                                        if(!selectLeft) {
                                            ImgUtilis.clearViewCache(mDecorateLeft);
                                            mDecorateLeft.setImageBitmap(item.getImageBitmap());
                                            selectLeft = true;
                                        } else if(selectLeft && !selectRight) {
                                            ImgUtilis.clearViewCache(mDecorateRight);
                                            mDecorateRight.setImageBitmap(item.getImageBitmap());
                                            selectRight = true;
                                        }

                                        continue;
                                    }

                                    // All burnt offerings are merged onto one blank 100 x 100 base
                                    // bitmap that mBurntItem shows.
                                    if (item.getFtType().equals("burnt")) {
                                        if (mBurntBitmap == null)
                                            mBurntBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

                                        mBurntBitmap = ImgUtilis.mergeBitmap(mBurntBitmap, item.getImageBitmap());
                                        continue;
                                    }

                                    // Each flower or candle offering is added to the altar twice;
                                    // every other type falls through and is added once.
                                    if (item.getFtType().equals("flower") || item.getFtType().equals("candle")) {
                                        mAltarView.addOfferings(new AltarView.Offerings(CelebrityMemorialSceneActivity.this, item));
                                        mAltarView.addOfferings(new AltarView.Offerings(CelebrityMemorialSceneActivity.this, item));

                                        continue;
                                    }
                                    AltarView.Offerings offerings = new AltarView.Offerings(CelebrityMemorialSceneActivity.this, item);
                                    mAltarView.addOfferings(offerings);
                                }

                                // A null burnt bitmap clears the image here, and showAltarView
                                // then hides the view.
                                mBurntItem.setImageBitmap(mBurntBitmap);
                                showAltarView();
                            }
                        }
                    };
                // Offerings without a bitmap are downloaded and set downloading. If nothing is
                // downloading, the last item calls its callback directly to build the altar.
                // Example: three cached offerings build at i = 2, while one download among them
                // leaves the build to that download's callback.
                if (oblation.getImageBitmap() == null) {
                    downloading = true;
                    Ion.with(CelebrityMemorialSceneActivity.this).load((GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(oblation.getImage()))).withBitmap().asBitmap().setCallback(callback);
                } else if (!downloading && i == mSoulsOblationList.size() - 1)
                    callback.onCompleted(null, oblation.getImageBitmap());
            }
        } else {
            //mSoulsOblationList為空, 直接show
            showAltarView();
        }
    }

    private void showAltarView() {
        try {
            // The HUD is closed only once the background has finished loading; any exception from
            // closing it is ignored.
            if(mIsBackgroundLoad) {
                CustomProgressBar.closeProgress(mProgressbar);
            }
        } catch (Exception e) {
        }

        // The fire and burnt item show only when a burnt bitmap exists, and the fire drawable is
        // set to alpha 160 out of 255.
        if (mBurntBitmap != null) {
            mBurntFire.setVisibility(View.VISIBLE);
            mBurntItem.setVisibility(View.VISIBLE);

            mBurntFire.getDrawable().setAlpha(160);
        } else {
            mBurntFire.setVisibility(View.GONE);
            mBurntItem.setVisibility(View.GONE);
        }

        // Lets the burn sound follow the fire visibility just set above.
        updateBurntSound();
        mAltarView.refreshOfferings();
        // The parent is emptied and rebuilt each time; the altar is added first, so the incense
        // and candle views are drawn above it.
        mAltarParent.removeAllViews();
        mAltarParent.addView(mAltarView);

        mAltarParent.addView(mOfferingIncense);
        mAltarParent.addView(mOfferingCandleL);
        mAltarParent.addView(mOfferingCandleR);

        ((RelativeLayout.LayoutParams) mAltarView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

        // This reschedules the poll. UpdateUI still throttles it if a request was made less than
        // 4000 ms ago. No poll is scheduled while the activity is stopped.
        mHandlerUpdateUI.removeCallbacks(mUpdateUIRunnable);
        if (!mIsStopped)
            mHandlerUpdateUI.postDelayed(mUpdateUIRunnable, UPDATE_FREQUENCE);
    }

    private void updateBurntSound() {
        // The check runs 100 ms later on a new Handler, and recreates the player first if onStop
        // released it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mBurntSound == null) {
                    mBurntSound = new AudioPlayer(CelebrityMemorialSceneActivity.this, R.raw.worship_burnt);
                }
                if (mBurntFire != null && mBurntFire.getVisibility() == View.VISIBLE) {
                        // Plays only when it is not already playing and isShown is true, meaning
                        // the fire and all its ancestors are visible.
                        if (mBurntSound != null && !mBurntSound.isPlaying() && mBurntFire.isShown()) {
                            mBurntSound.play();
                    }
                } else {
                    if (mBurntSound != null)
                        mBurntSound.stop();
                }
            }
        }, 100);

    }

    private void initialFlowerDecorate() {
        // Decorations are squares of half the short edge with a top margin of 30% of that.
        // Example: short edge 1080 gives 540 x 540 with a margin of 162.
        mHalfHeight = (int) (mShortEdge / 2);
        mDecorateRight.getLayoutParams().width = mHalfHeight;
        mDecorateRight.getLayoutParams().height = mHalfHeight;
        mDecorateLeft.getLayoutParams().width = mHalfHeight;
        mDecorateLeft.getLayoutParams().height = mHalfHeight;

        ((RelativeLayout.LayoutParams) mDecorateLeft.getLayoutParams()).topMargin = (int) (mHalfHeight * 0.3f);
        ((RelativeLayout.LayoutParams) mDecorateRight.getLayoutParams()).topMargin = (int) (mHalfHeight * 0.3f);
    }

    private void initialHeadFrame() {
        // Head frame side is 10% of screen width times the zoom; for example 1920 px at zoom 1
        // gives 192.
        int size = (int) (mScreenW * 0.1f * mHeadZoom);
        mHeadParent.getLayoutParams().width = size;
        mHeadParent.getLayoutParams().height = size;
    }

    private void initialBurnt() {
        // Sizes the burner from the short edge. Example 1080: back 367 x 432, item 201 x 237, fire
        // 458 x 540, parent height 561.
        mBurntBack.getLayoutParams().height = (int) (mShortEdge / 2.5f);
        mBurntBack.getLayoutParams().width = (int) (mBurntBack.getLayoutParams().height * 0.85f);
        mBurntFront.getLayoutParams().width = mBurntBack.getLayoutParams().width;
        mBurntFront.getLayoutParams().height = mBurntBack.getLayoutParams().height;

        mBurntItem.getLayoutParams().width = (int) (mBurntFront.getLayoutParams().width * 0.55f);
        mBurntItem.getLayoutParams().height = (int) (mBurntFront.getLayoutParams().height * 0.55f);
        mBurntFire.getLayoutParams().width = (int) (mBurntFront.getLayoutParams().width * 1.25f);
        mBurntFire.getLayoutParams().height = (int) (mBurntFront.getLayoutParams().height * 1.25f);

        ((RelativeLayout) mBurntItem.getParent()).getLayoutParams().width = mBurntBack.getLayoutParams().width;
        ((RelativeLayout) mBurntItem.getParent()).getLayoutParams().height = (int) (mBurntBack.getLayoutParams().height * 1.3f);
        // The offset, 20% of the back height (86 for a height of 432), pushes back and front below
        // the parent's bottom; fire and item margins are 60% and 50% of the height minus it, 173
        // and 130.
        int offset = (int) (mBurntBack.getLayoutParams().height * 0.2f);
        ((RelativeLayout.LayoutParams) mBurntBack.getLayoutParams()).bottomMargin = -offset;
        ((RelativeLayout.LayoutParams) mBurntFront.getLayoutParams()).bottomMargin = -offset;
        ((RelativeLayout.LayoutParams) mBurntFire.getLayoutParams()).bottomMargin = (int) (mBurntBack.getLayoutParams().height * 0.6f) - offset;
        ((RelativeLayout.LayoutParams) mBurntItem.getLayoutParams()).bottomMargin = (int) (mBurntBack.getLayoutParams().height * 0.5f) - offset;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops and releases the player; updateBurntSound creates a new one on the next resume.
        if (mBurntSound != null) {
            mBurntSound.stop();
            mBurntSound = null;
        }
        // Removes the pending poll; a request already in flight can still complete, but with
        // mIsStopped set it posts no further poll.
        mIsStopped = true;
        mHandlerUpdateUI.removeCallbacks(mUpdateUIRunnable);
    }
}
