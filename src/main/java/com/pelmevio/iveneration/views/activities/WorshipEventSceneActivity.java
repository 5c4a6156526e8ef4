/*
 * Shows a full-screen, landscape worship scene for one event. It polls the server for the event's
 * state and draws the background, the ancestor portraits, the altar offerings and a burning area
 * from each reply. onResume either starts a full load behind a progress overlay, when the
 * PREF_UPDATE_WORSHIP_UI flag is set (onCreate sets it), or schedules a delayed refresh. UpdateUI
 * allows at most one POST every four seconds and passes the reply to handleUpdate, which refreshes
 * the static lists that other screens read through the static getters, rebuilds the head frames
 * and calls updateAltar. updateAltar waits for every offering image before laying out the altar.
 * showAltarView then re-arms the handler, so the scene keeps polling until onStop removes the
 * callback and releases the burning sound.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSource;
import com.pelmevio.iveneration.models.ancestorsouls.OblationSourceDetail;
import com.pelmevio.iveneration.models.ancestorsouls.SoulsOblation;
import com.pelmevio.iveneration.models.basic.ReligionList;
import com.pelmevio.iveneration.models.basic.ReligionResult;
import com.pelmevio.iveneration.models.worshipevent.EventSceneAncestor;
import com.pelmevio.iveneration.models.worshipevent.WorshipEventScene;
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
import com.koushikdutta.ion.builder.Builders;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

public class WorshipEventSceneActivity extends MyBaseAppCompatActivity {

    /**
     * Marker stored in the dialog's behaviour list for the purchase-history entry;
     * showOfferingWindow compares against it to choose which screen to open.
     */
    private static final String LIST_WORSHIP_RECORD = "WORSHIP_RECORD";
    private static final String LIST_CREATE_DIY_OFFERING = "CREATE_DIY_OFFERING";
    /**
     * Minimum gap in milliseconds between two server requests, and also the delay before each
     * scheduled refresh.
     */
    private static final int UPDATE_FREQUENCE = 4000;

    /**
     * These lists are static, so they are shared by every instance and outlive the activity; other
     * screens read them through the static getters below.
     */
    private static List<OblationSource> mOblations = new ArrayList<>();
    /**
     * This class only reads this list and exposes it through getShoppingItemList; its size sets
     * the count drawn on the shopping-cart menu icon.
     */
    private static List<OblationSourceDetail> mShoppingItemList = new ArrayList<>();
    /**
     * Offerings currently on the altar; handleUpdate replaces the list on each successful reply
     * and updateAltar lays it out.
     */
    private static List<SoulsOblation> mSoulsOblationList = new ArrayList<>();
    /**
     * Offering history from the last reply, returned by getWorshipList; handleUpdate replaces it
     * only when the size changes.
     */
    private static List<SoulsOblation> mSoulsOblationHistoryList = new ArrayList<>();

    private TextView mFunction;
    private SimpleDraweeView mBg;

    private RelativeLayout mAltarParent;
    private RelativeLayout mBurntParent;
    private ImageView mBurntFire;
    private ImageView mBurntFront;
    private ImageView mBurntBack;
    private SimpleDraweeView mBurntItem;

    private LinearLayout mHeadParent;
    private String mUserId;
    private String mToken;
    /**
     * Event id read from the launching intent; sent with every request and forwarded to the
     * shopping screen.
     */
    private String mEventId = null;
    private String mTitle;
    /**
     * Stored by onCreateOptionsMenu; stays null until the menu is built, so every badge update
     * checks it first.
     */
    private Menu mMenu;
    /**
     * Time of the last request in epoch milliseconds; starts at 0 so the first UpdateUI call
     * always passes the throttle.
     */
    private long mLastUpdateTime = 0L;
    private SharedPreferences mPref;
    /**
     * Holds the display density, used as a dp-to-pixel multiplier; a density of 3.0 gives head
     * frames 6-pixel side margins.
     */
    private float mMargin;
    private AltarView mAltarView;
    private SimpleDraweeView mOfferingIncense;
    private SimpleDraweeView mOfferingCandleL;
    private SimpleDraweeView mOfferingCandleR;
    private SimpleDraweeView mDecorateLeft;
    private SimpleDraweeView mDecorateRight;
    /**
     * Half of mShortEdge, used as the square size of both decoration views.
     */
    private int mHalfHeight;
    /**
     * Created on the main thread in onCreate, so the refresh runnable and the view changes it
     * makes run on the UI thread.
     */
    private Handler mHandlerUpdateUI;
    private                 KProgressHUD                mProgressbar;
    /**
     * Shorter screen side in pixels; most sizes in the scene are fractions of it, so they do not
     * depend on which side is longer.
     */
    private int mShortEdge;
    private AudioPlayer mBurntSound;
    /**
     * Composite of all "burnt" offering images; null means nothing is burning, which hides the
     * fire and the burnt item in showAltarView.
     */
    private Bitmap mBurntBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to landscape and hides the status bar before the layout is inflated.
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The stored locale is applied before setContentView, so the layout and the getString
        // calls below resolve in the chosen language.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        setContentView(R.layout.activity_worship_event_scene);

        mEventId = this.getIntent().getStringExtra( "WorshipEventId" );

        // Takes the smaller of the two display sides. On a 2400x1080 display mShortEdge is 1080,
        // whatever the orientation.
        if ( getResources().getDisplayMetrics().heightPixels > getResources().getDisplayMetrics().widthPixels ) {
            mShortEdge = getResources().getDisplayMetrics().widthPixels;
        } else {
            mShortEdge = getResources().getDisplayMetrics().heightPixels;
        }
        mTitle = getString( R.string.worship_activity_veneration );
        GlobalFunction.setupActionBar( this, mTitle );
        mMargin = getResources().getDisplayMetrics().density;
        mPref = PreferenceManager.getDefaultSharedPreferences( this );
        mHandlerUpdateUI = new Handler();
        mBg = (SimpleDraweeView) findViewById( R.id.activity_worship_event_scene_background );
        mFunction = (TextView)findViewById( R.id.activity_worship_event_scene_function );
        mAltarParent =(RelativeLayout) findViewById( R.id.activity_worship_event_scene_alter_parent );
        mBurntBack =(ImageView) findViewById( R.id.activity_worship_event_scene_burnt_back );
        mBurntFire =(ImageView) findViewById( R.id.activity_worship_event_scene_burnt_fire );
        mBurntFront =(ImageView) findViewById( R.id.activity_worship_event_scene_burnt_front );
        mBurntItem =(SimpleDraweeView) findViewById( R.id.activity_worship_event_scene_burnt_item );
        mBurntParent =(RelativeLayout) findViewById( R.id.activity_worship_event_scene_burnt_parent );
        mHeadParent =(LinearLayout)findViewById( R.id.activity_worship_event_scene_head_root );
        // Portraits stay hidden until handleUpdate knows the religion and has filled in the
        // frames.
        mHeadParent.setVisibility( View.INVISIBLE);
        mDecorateLeft =(SimpleDraweeView) findViewById( R.id.activity_worship_event_scene_decorate_left );
        mDecorateRight =(SimpleDraweeView) findViewById( R.id.activity_worship_event_scene_decorate_right );

        // The fire animation is started while the view is hidden, so it is already running when
        // showAltarView makes the fire visible.
        mBurntFire.setVisibility( View.GONE );
        if ( mBurntFire.getDrawable() instanceof AnimationDrawable ) {
            ((AnimationDrawable) mBurntFire.getDrawable()).start();
        }

        mFunction.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                showOfferingWindow();
            }
        } );

        // The user id is stored as an int; with no stored value it becomes the string "-1" and is
        // sent to the server as is.
        mUserId = String.valueOf(Prefs.getInt("user_id", -1));
        mToken = Prefs.getString("user_token", "");
        // The incense and candle views are created in code and not taken from the layout;
        // AltarView is given them, and showAltarView adds them to the altar parent.
        mOfferingIncense = new SimpleDraweeView( this );
        mOfferingCandleL = new SimpleDraweeView( this );
        mOfferingCandleR = new SimpleDraweeView( this );

        mAltarView = new AltarView(this);
        mAltarView.setOfferingContainer(mOfferingIncense, mOfferingCandleL, mOfferingCandleR );
        mBurntSound = new AudioPlayer( this, R.raw.worship_burnt );
        // Setting this flag makes the first onResume do a full load behind the progress overlay
        // instead of only scheduling a refresh.
        Prefs.putBoolean("PREF_UPDATE_WORSHIP_UI", true);

        initialFlowerDecorate();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Both handled cases break out to the superclass call, so the method always returns the
        // superclass result.
        switch (item.getItemId()) {
            case android.R.id.home:
                // On phones a rotate-confirm dialog is shown first and the activity goes back only
                // once it is dismissed; tablets go back at once.
                if ( !WorshipApplication.IS_TABLET ) {
                    CustomDialog.showRotateConfirmDialog(this, mTitle, true, new DialogInterface.OnDismissListener(){
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            WorshipEventSceneActivity.this.onBackPressed();
                        }
                    });
                } else {
                    this.onBackPressed();
                }
                break;

            case R.id.menu_item_one: {
                // The cart item opens the shopping screen in list mode for this event and passes
                // this class's name so that screen knows its caller.
                Intent intent = new Intent( this, OblationShoppingActivity.class );
                intent.putExtra("TYPE_OFFERINGS", "SHOW_LIST" );
                intent.putExtra("WorshipEventId", mEventId );
                intent.putExtra("activityName", WorshipEventSceneActivity.class.getCanonicalName() );
                startActivity( intent );
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        mMenu = menu; //mMenu is reference to the menu
        getMenuInflater().inflate( R.menu.menu_two_item, menu );

        // Only the first item of the two-item menu is used; it starts with an empty cart badge
        // until the shopping list size is known.
        menu.findItem( R.id.menu_item_two ).setVisible( false );
        menu.findItem( R.id.menu_item_one ).setIcon( new BitmapDrawable( ImgUtilis.getAlertShoppingCar( this, 0 )));
        return true;
    }

    /**
     * Sends the event request unless the previous one is less than UPDATE_FREQUENCE ago. If the
     * last request was at 7000 ms and now is 10000 ms, the gap of 3000 is below 4000, so the call
     * returns without sending and without moving mLastUpdateTime.
     */
    private void UpdateUI(final boolean isListUpdate) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastUpdateTime < UPDATE_FREQUENCE){
            return;
        }
        mLastUpdateTime = currentTime;
        // Ion runs the request asynchronously and calls the callback with either the parsed
        // WorshipEventScene or an exception; handleUpdate receives only the result, which may be
        // null.
        Ion.with(this)
                .load("POST", GlobalFunction.globalAPIURL + "api/worshipEvent/getWorshipEvent")
                .setBodyParameter("userId", "" + mUserId)
                .setBodyParameter("token", mToken)
                .setBodyParameter("worshipEventId", mEventId)
                .as(new TypeToken<WorshipEventScene>() {
                })
                .setCallback(new FutureCallback<WorshipEventScene>() {
                    @Override
                    public void onCompleted(Exception e, WorshipEventScene result) {
                        handleUpdate(isListUpdate, result);
                    }
                });
    }

    /**
     * Applies one server reply to the scene. A missing or failed reply only closes the progress
     * overlay. On success it refreshes the shared lists and the cart badge, loads the background
     * and table images, rebuilds the portraits and burning area, and ends by laying out the altar.
     */
    private void handleUpdate(boolean isListUpdate, final WorshipEventScene result) {
        if (result != null && result.isSuccess()) {
            mSoulsOblationList.clear();
            // Replaced by reference on each update, so a caller still holding the list from
            // getShoppingList keeps the old one.
            mOblations = result.getOblationSource();
            List<OblationSourceDetail> shoppingList = getShoppingItemList();
            if (mMenu != null) {
                if (shoppingList != null && shoppingList.size() > 0) {
                    mMenu.findItem( R.id.menu_item_one ).setIcon( new BitmapDrawable( ImgUtilis.getAlertShoppingCar( this, shoppingList.size() )));
                } else {
                    mMenu.findItem( R.id.menu_item_one ).setIcon( new BitmapDrawable( ImgUtilis.getAlertShoppingCar( this, 0 )));
                }
            }
            if (mSoulsOblationHistoryList.size() != result.getOblationHistory().size()) {
                mSoulsOblationHistoryList = result.getOblationHistory();
            }
            // Looks the religion up in the shared RELIGION_INFO cache; a miss sends the
            // religion-list request below, and the portraits and burn settings are skipped for
            // this reply.
            ReligionList religion = AppConstants.RELIGION_INFO.get( result.getReligionId());
            Drawable drawable = mBg.getDrawable();
            // The background is reloaded only when the view has no drawable or its tag holds a
            // different URL; otherwise it is marked loaded so showAltarView can close the overlay.
            if (drawable != null && mBg.getTag() != null && ((mBg.getTag() == null) || ((String)mBg.getTag()).equals( GlobalFunction.globalIMGURL + result.getBackground() ))) {
                mIsBackgroundLoad = true;
            } else {
                if ( result.getBackground() != null ){
                    // The tag is set before the download, so the next poll sees the same URL and
                    // does not start a second download of the same image.
                    mBg.setTag( GlobalFunction.globalIMGURL + result.getBackground() );
                    mIsBackgroundLoad = false;
                    Ion.with( this).load( GlobalFunction.globalIMGURL + GlobalFunction.convertUrl( result.getBackground())).withBitmap().asBitmap().setCallback( new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap bitmap) {
                            // The flag is set even when the download fails; the progress overlay
                            // is closed here in any case.
                            mIsBackgroundLoad = true;
                            if ( bitmap != null ) {
                                mBg.setImageBitmap( bitmap );

                            } else {

                                // A failed background download shows a prompt whose confirm button
                                // calls openSetting.
                                CustomDialog.showMessagePostAlert(WorshipEventSceneActivity.this, null, getString(R.string.my_ancestor_ancestral_hall_set_background), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        openSetting();
                                    }
                                });
                            }
                            try {
                                CustomProgressBar.closeProgress(mProgressbar);
                            }catch (Exception e1) { }
                        }
                    } );

                }
                if ( religion != null ) {
                    String url = GlobalFunction.globalIMGURL + GlobalFunction.convertUrl( religion.getTablePath());
                    // The religion's table image becomes the altar's table background; a failed
                    // load leaves the current background unchanged.
                    Ion.with( this).load( url ).withBitmap().asBitmap().setCallback( new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap bitmap) {
                            if ( bitmap != null ) {
                                mAltarView.setTableBackground( bitmap );
                            }
                        }
                    } );
                } else {
                    Ion.with(this)
                            .load("GET", GlobalFunction.globalAPIURL + "api/basic/getReligionList")
                            .as(new TypeToken<ReligionResult>() {
                            })
                            .setCallback(new FutureCallback<ReligionResult>() {
                                @Override
                                public void onCompleted(Exception e, ReligionResult religionResult) {
                                    // The overlay is closed as soon as the religion list request
                                    // ends, whether or not it succeeded.
                                    CustomProgressBar.closeProgress(mProgressbar);
                                    if ( result != null && result.isSuccess() && religionResult != null) {
                                        // The shared cache is cleared and refilled from the full
                                        // list, so it ends up holding exactly the religions in
                                        // this reply, keyed by id.
                                        AppConstants.RELIGION_INFO.clear();
                                        for ( ReligionList item : religionResult.getReligions()) {
                                            AppConstants.RELIGION_INFO.put( item.getId(), item );
                                        }
                                        // Looks the religion up again in the refilled cache,
                                        // because the religion found before the request was null.
                                        ReligionList tempReligion = AppConstants.RELIGION_INFO.get( result.getReligionId());
                                        if ( tempReligion != null && tempReligion.getTablePath() != null ){
                                            String url = GlobalFunction.globalIMGURL + GlobalFunction.convertUrl( tempReligion.getTablePath());
                                            Ion.with( WorshipEventSceneActivity.this).load( url ).withBitmap().asBitmap().setCallback( new FutureCallback<Bitmap>() {
                                                @Override
                                                public void onCompleted(Exception e, Bitmap bitmap) {
                                                    if ( bitmap != null ) {
                                                        mAltarView.setTableBackground( bitmap );
                                                    }
                                                }
                                            } );
                                        }
                                    }
                                }
                            });
                }
            }
            // Head frames are rebuilt from scratch on every reply, so the earlier ones are removed
            // first to avoid duplicates.
            mHeadParent.removeAllViews();
            if ( religion != null ) {
                // The burning area appears only when the religion's canBurnt value is exactly
                // "active".
                if ( religion.getCanBurnt().equals( "active" )){
                    mBurntParent.setVisibility( View.VISIBLE );
                } else {
                    mBurntParent.setVisibility( View.GONE );
                }
                boolean isCanIncense = false;
                // Religions that allow incense use altar style 0; all others use style 1.
                if ( religion.getCanIncense().equals( "active" )){
                    isCanIncense = true;
                    mAltarView.setStyle( 0 );
                    initialHeadFrame( true );
                } else {
                    isCanIncense = false;
                    mAltarView.setStyle( 1 );
                    initialHeadFrame( false );
                }
                mHeadParent.setVisibility( View.VISIBLE );
                // Each HeadFrame constructor inflates a frame and adds it to mHeadParent, so the
                // created objects do not need to be kept.
                for ( EventSceneAncestor item : result.getAncestors() ) {
                    new HeadFrame( mHeadParent, item, isCanIncense );
                }
            }
            // Burning-area sizes are recomputed on every reply, because they come only from
            // mShortEdge.
            initialBurnt();

            // Keep bitmaps already loaded for offerings that are still on the altar
            List<SoulsOblation> tempOblations = result.getOblations();
            for (SoulsOblation item : tempOblations ) {
                for (SoulsOblation tempItem : mSoulsOblationList) {
                    if ( item.getId().equals( tempItem.getId()) && tempItem.getImageBitmap() != null ) {
                        item.setImageBitmap( tempItem.getImageBitmap() );
                        break;
                    }
                }
            }

            // The new list replaces the shared one before updateAltar reads it.
            mSoulsOblationList = tempOblations;
            updateAltar();

        } else {
            CustomProgressBar.closeProgress(mProgressbar);
            mHandlerUpdateUI.removeCallbacks( mUpdateUIRunnable );
            if ( !mIsStopped )
                mHandlerUpdateUI.postDelayed( mUpdateUIRunnable, UPDATE_FREQUENCE );
        }
    }

    /**
     * One ancestor's portrait card: the profile photo in greyscale, the name, the years of birth
     * and death, and the lunar dates in the system language. The constructor builds the card and
     * adds it to the given layout.
     */
    private class HeadFrame {
        private View mView;

        public HeadFrame(LinearLayout layout, EventSceneAncestor item, boolean isCanIncense ) {
            mView = LayoutInflater.from( WorshipEventSceneActivity.this ).inflate( R.layout.ancestor_head_frame, null );

            final SimpleDraweeView head = (SimpleDraweeView)mView.findViewById( R.id.activity_head_frame_head_image );

            TextView name   = (TextView)mView.findViewById( R.id.activity_head_frame_head_name );
            TextView time   = (TextView)mView.findViewById( R.id.activity_head_frame_head_time );
            TextView timeLunar   = (TextView)mView.findViewById( R.id.activity_head_frame_head_time_lunar );
            name.setText( item.getName());

            String timeDisplay = "";
            String born = item.getDateOfBirth();
            String dead = item.getDeath_date();
            String timeLunarDate = "";
            String timeLanar_birth = "";
            String timeLanar_dead = "";
            // Keeps only the first four characters, taken as the year; "1932-05-01" becomes
            // "1932". Shorter strings are kept whole.
            if ( born != null && born.length() > 4 ) {
                born = born.substring( 0, 4 );
            }
            // A null date or the literal text "null" becomes empty, so a missing birth date with
            // death year 1990 shows " - 1990".
            if ( born == null || born != null && born.equals( "null" )) {
                born = "";
            }
            if ( dead != null && dead.length() > 4 ) {
                dead = dead.substring( 0, 4 );
            }
            if ( dead == null || dead != null && dead.equals( "null" )) {
                dead = "";
            }
            timeDisplay = born + " - " + dead;

            // Language code 1 picks the _tw text, 2 the _cn text and 0 the _en text; any other
            // code leaves both lunar dates empty.
            int sysLang = LangUtils.getSystemLanguage( WorshipEventSceneActivity.this );
            if ( sysLang == 1 ) {
                timeLanar_birth = item.getChineseDateOfBirth_tw();
                timeLanar_dead = item.getChineseDeathDate_tw();

            } else if ( sysLang == 2 ) {
                timeLanar_birth = item.getChineseDateOfBirth_cn();
                timeLanar_dead = item.getChineseDeathDate_cn();

            } else if ( sysLang == 0 ) {
                timeLanar_birth = item.getChineseDateOfBirth_en();
                timeLanar_dead = item.getChineseDeathDate_en();
            }
            if (( timeLanar_birth == null )) {
                timeLanar_birth = "";
            }
            if (( timeLanar_dead == null )) {
                timeLanar_dead = "";
            }
            // Four cases: neither date gives " - "; only death gives " - " and the died-in text;
            // only birth gives the born-in text and " - "; both use the lunar-specific strings on
            // either side of " - ".
            if ( timeLanar_birth.isEmpty() && timeLanar_dead.isEmpty()) {
                timeLunarDate = " - ";
            } else if ( timeLanar_birth.isEmpty() && !timeLanar_dead.isEmpty()) {
                timeLunarDate = " - " + getString( R.string.general_died_in, timeLanar_dead );
            } else if ( !timeLanar_birth.isEmpty() && timeLanar_dead.isEmpty()) {
                timeLunarDate = getString( R.string.general_born_in, timeLanar_birth )+ " - ";
            } else if ( !timeLanar_birth.isEmpty() && !timeLanar_dead.isEmpty()) {
                timeLunarDate = getString( R.string.general_born_in_lunar, timeLanar_birth )
                        + " - "
                        +getString( R.string.general_died_in_lunar, timeLanar_dead );
            }

            time.setText( timeDisplay );
            timeLunar.setText( timeLunarDate );

            // The photo downloads asynchronously and is shown in greyscale once it arrives.
            Ion.with( WorshipEventSceneActivity.this ).load( GlobalFunction.globalIMGURL + GlobalFunction.convertUrl( item.getProfilePicture())).withBitmap().asBitmap().setCallback( new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    head.setImageBitmap( ImgUtilis.convertBitmapToGrayscale( result ));
                }
            });
            head.setScaleType( ImageView.ScaleType.CENTER_CROP );
            // The frame is added before its layout params are changed, because the layout params
            // are only set once the view is in the LinearLayout.
            layout.addView( mView );

            // Portrait height is mShortEdge / 5.8 and width is 85% of that: with a 1080-pixel
            // short edge the height is 186 and the width 158.
            head.getLayoutParams().height = (int)( mShortEdge / 5.8f ) ;
            head.getLayoutParams().width = (int)(head.getLayoutParams().height * 0.85f );

            ((RelativeLayout.LayoutParams)layout.getLayoutParams()).removeRule( RelativeLayout.ALIGN_PARENT_TOP );
            ((RelativeLayout.LayoutParams)layout.getLayoutParams()).addRule( RelativeLayout.CENTER_IN_PARENT );

            // The parent is moved from the top to the centre each time a frame is added; repeating
            // this has no further effect.
            mView.setBackgroundResource( R.drawable.ancestor_head_frame );

            ((LinearLayout.LayoutParams)mView.getLayoutParams()).leftMargin = (int)( 2 * mMargin );
            ((LinearLayout.LayoutParams)mView.getLayoutParams()).rightMargin = (int)( 2 * mMargin );

            // The three display settings are read from the default SharedPreferences and default
            // to showing name, years and lunar dates.
            if ( mPref.getBoolean( "PREF_MEMORY_DISPLAY_NAME", true )) {
                name.setVisibility( View.VISIBLE );
            } else {
                name.setVisibility( View.GONE );
            }
            if ( mPref.getBoolean( "PREF_WORSHIP_EVENT_SHOW_TIME", true )) {
                time.setVisibility( View.VISIBLE );
            } else {
                time.setVisibility( View.GONE );
            }
            if ( mPref.getBoolean( "PREF_WORSHIP_EVENT_SHOW_TIME_LINAR", true )) {
                timeLunar.setVisibility( View.VISIBLE );
            } else {
                timeLunar.setVisibility( View.GONE );
            }
        }
    }

    /**
     * Builds a single-choice dialog: the first entry is purchase history, then one entry per
     * offering source, labelled in the system language. Choosing purchase history opens the
     * worship record screen, rotating first on phones; any other entry opens the shopping screen
     * with the tapped label as TYPE_OFFERINGS.
     */
    public void showOfferingWindow() {
        final List list = new ArrayList<String>();
        final List listBehaivor = new ArrayList<String>();

        list.add( getString( R.string.my_ancestor_ancestral_hall_purchase_history ));
        listBehaivor.add( LIST_WORSHIP_RECORD );

        int sysLang = LangUtils.getSystemLanguage( this );

        // With a language code other than 0, 1 or 2, no source names are added to the list.
        for ( int i = 0; i < mOblations.size(); i++ ){
            if ( sysLang == 1 ) {
                list.add( mOblations.get( i ).getName_tw());

            } else if ( sysLang == 2 ) {
                list.add( mOblations.get( i ).getName_cn());

            } else if ( sysLang == 0 ) {
                list.add( mOblations.get( i ).getName_en());

            }
            listBehaivor.add( (String)list.get( i ));
        }

        new MaterialDialog.Builder( this )
                .title( R.string.memorypage_acnestor_soul_function )
                .items( list )
                .itemsCallbackSingleChoice( -1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection( MaterialDialog dialog, View view, int which, CharSequence text ) {
                        if ( which == -1 ) { return false; }
                        dialog.dismiss();
                        if ( listBehaivor.get( which ).equals( LIST_WORSHIP_RECORD )) {
                            if ( !WorshipApplication.IS_TABLET ) {
                                CustomDialog.showRotateConfirmDialog( WorshipEventSceneActivity.this, mTitle, true, new DialogInterface.OnDismissListener(){
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        Intent intent = new Intent(WorshipEventSceneActivity.this, AncestorWorshipRecordActivity.class);
                                        intent.putExtra("activityName", WorshipEventSceneActivity.class.getCanonicalName() );
                                        WorshipEventSceneActivity.this.startActivity( intent );
                                    }
                                });
                            } else {
                                Intent intent = new Intent(WorshipEventSceneActivity.this, AncestorWorshipRecordActivity.class);
                                intent.putExtra("activityName", WorshipEventSceneActivity.class.getCanonicalName() );
                                WorshipEventSceneActivity.this.startActivity( intent );
                            }

                        } else {
                            Intent intent = new Intent( WorshipEventSceneActivity.this, OblationShoppingActivity.class );
                            // The shopping screen gets the visible label of the tapped entry, not
                            // an id.
                            intent.putExtra("TYPE_OFFERINGS", (String)list.get( which ));
                            intent.putExtra("WorshipEventId", mEventId );
                            intent.putExtra("activityName", WorshipEventSceneActivity.class.getCanonicalName() );
                            WorshipEventSceneActivity.this.startActivity( intent );
                        }
                        return true;
                    }
                })
                .dividerColor(Color.parseColor( "#3F51B5"))
                .show();
    }

    @Override
    public void onResume() {
        // The locale is applied again on resume, so a language changed on another screen is in
        // effect when this one returns.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        super.onResume();
        mIsStopped = false;
        // The cart badge is refreshed on resume, since the shared shopping list may have changed
        // while another screen was in front.
        List<OblationSourceDetail> shoppingList = getShoppingItemList();
        if (mMenu != null) {
            if (shoppingList != null && shoppingList.size() > 0) {
                mMenu.findItem( R.id.menu_item_one ).setIcon( new BitmapDrawable( ImgUtilis.getAlertShoppingCar( this, shoppingList.size() )));
            } else {
                mMenu.findItem( R.id.menu_item_one ).setIcon( new BitmapDrawable( ImgUtilis.getAlertShoppingCar( this, 0 )));
            }
        }
        updateBurntSound();

        // Offline, no request is made and no refresh is scheduled, so the scene stays as it was
        // until the next resume.
        if ( NetworkUtils.isNetworkConnectedOrConnecting(this) ) {
            if ( Prefs.getBoolean( "PREF_UPDATE_WORSHIP_UI", false )) {
                // The flag is cleared before loading, so only this resume does the full load;
                // later resumes only schedule the delayed refresh.
                Prefs.putBoolean( "PREF_UPDATE_WORSHIP_UI", false );

                if (mProgressbar==null){
                    mProgressbar = CustomProgressBar.CustomProgressBar( this, "", false );
                }
                mProgressbar.show();
                UpdateUI( true );
            } else {
                // Removing before posting keeps at most one refresh pending, however many times
                // onResume runs.
                mHandlerUpdateUI.removeCallbacks( mUpdateUIRunnable );
                mHandlerUpdateUI.postDelayed( mUpdateUIRunnable, UPDATE_FREQUENCE );
            }

        } else {
            NetworkUtils.showNetworkWarningDialog(this);

        }
    }

    /**
     * Polling step: requests an update only while the function button is on screen. The next run
     * is scheduled by showAltarView, so the cycle continues only when an update reaches the altar
     * layout.
     */
    private Runnable mUpdateUIRunnable = new Runnable() {
        @Override
        public void run() {
            if (mFunction != null && mFunction.isShown()) {
                UpdateUI(false);
            }
        }
    };

    public static List<OblationSourceDetail> getShoppingItemList() {
        return mShoppingItemList;
    }

    public static List<OblationSource> getShoppingList() {
        return mOblations;
    }

    public static List<SoulsOblation> getWorshipList() {
        return mSoulsOblationHistoryList;
    }

    public static List<SoulsOblation> getAltarOfferings() {
        return mSoulsOblationList;
    }

    /**
     * Resets the altar, then makes sure every offering has a bitmap. Missing bitmaps are
     * downloaded, and each download's callback checks whether all bitmaps are present. Only the
     * last one to finish fills the decorations, the burnt composite and the altar, then calls
     * showAltarView. An empty list goes straight to showAltarView.
     */
    public void updateAltar() {
        mAltarView.clearAllOffering();
        // Reset so that offerings removed on the server no longer show as burning.
        mBurntBitmap = null;
        mOfferingIncense.setVisibility( View.GONE );
        mOfferingCandleL.setVisibility( View.GONE );
        mOfferingCandleR.setVisibility( View.GONE );

        if (mSoulsOblationList != null && mSoulsOblationList.size() > 0) {
            for (int j=0; j<mSoulsOblationList.size(); j++){
                final SoulsOblation oblation = mSoulsOblationList.get( j );

                if ( oblation.getFtType().equals( "incense" ) ) {
                    // Incense and candle images also go into the dedicated views; both candle
                    // views get the same image.
                    Ion.with( mOfferingIncense ).load( GlobalFunction.globalIMGURL + GlobalFunction.convertUrl( oblation.getImage()));
                }
                if ( oblation.getFtType().equals( "candle" ) ) {
                    Ion.with( mOfferingCandleL ).load( GlobalFunction.globalIMGURL + GlobalFunction.convertUrl( oblation.getImage()));
                    Ion.with( mOfferingCandleR ).load( GlobalFunction.globalIMGURL + GlobalFunction.convertUrl( oblation.getImage()));
                }
                if (oblation.getImageBitmap() == null) {
                    Ion.with(this)
                            .load(GlobalFunction.globalIMGURL + GlobalFunction.convertUrl(oblation.getImage()))
                            .withBitmap()
                            .asBitmap()
                            .setCallback(new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap result) {
                                    // Ion can return null on failure; a blank bitmap is stored in
                                    // that case, so the check below counts the download as finished.
                                    oblation.setImageBitmap(result != null ? result : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

                                    // Lay out the altar only once every offering image has loaded
                                    for (SoulsOblation temp : mSoulsOblationList) {
                                        if (temp.getImageBitmap() == null) {
                                            return;
                                        }
                                    }
                                    boolean isDecorateRight = false;
                                    boolean isDecorateLeft = false;

                                    // Decorations fill mDecorateLeft first, then mDecorateRight;
                                    // any further decorations are ignored.
                                    for (SoulsOblation item : mSoulsOblationList) {
                                        if (item.getFtType().equals( "decoration" )) {
                                            if ( !isDecorateRight ) {
                                                isDecorateRight = true;
                                                ImgUtilis.clearViewCache( mDecorateLeft );
                                                mDecorateLeft.setImageBitmap( item.getImageBitmap() );
                                            } else if ( isDecorateRight && !isDecorateLeft ) {
                                                isDecorateLeft = true;
                                                ImgUtilis.clearViewCache( mDecorateRight );
                                                mDecorateRight.setImageBitmap( item.getImageBitmap() );
                                            }

                                        } else if ( item.getFtType().equals( "burnt" )) {
                                            // Burnt items are merged one after another onto a
                                            // single 100x100 ARGB canvas, created with the first
                                            // burnt item.
                                            if ( mBurntBitmap == null ) {
                                                mBurntBitmap = Bitmap.createBitmap( 100, 100, Bitmap.Config.ARGB_8888);
                                            }
                                            mBurntBitmap = ImgUtilis.mergeBitmap( mBurntBitmap, item.getImageBitmap());

                                        } else if ( item.getFtType().equals( "flower" )
                                                || item.getFtType().equals( "candle" )) {
                                            // Flowers and candles are added twice, as two
                                            // Offerings built from the same item; all other types
                                            // are added once.
                                            mAltarView.addOfferings( new AltarView.Offerings( WorshipEventSceneActivity.this, item ));
                                            mAltarView.addOfferings( new AltarView.Offerings( WorshipEventSceneActivity.this, item ));

                                        } else {
                                            mAltarView.addOfferings( new AltarView.Offerings( WorshipEventSceneActivity.this, item ));
                                        }
                                    }
                                    mBurntItem.setImageBitmap( mBurntBitmap );
                                    showAltarView();
                                }
                            });

                } else {
                    mAltarView.addOfferings(new AltarView.Offerings(this, oblation));
                }
            }
        } else {
            showAltarView();
        }
    }

    /**
     * Applies the prepared state to the screen: closes the overlay once the background has loaded,
     * shows or hides the fire, syncs the sound, re-adds the altar views and schedules the next
     * poll.
     */
    private void showAltarView() {
        try {
            if ( mIsBackgroundLoad ) { CustomProgressBar.closeProgress(mProgressbar); }
        } catch (Exception e) {
        }
        if ( mBurntBitmap != null ) {
            mBurntFire.setVisibility( View.VISIBLE );
            mBurntItem.setVisibility( View.VISIBLE );
            // Alpha 160 out of 255 makes the fire partly transparent over the burnt item.
            mBurntFire.getDrawable().setAlpha( 160 );
        } else {
            mBurntFire.setVisibility( View.GONE );
            mBurntItem.setVisibility( View.GONE );
        }
        updateBurntSound();
        mAltarView.refreshOfferings();
        // All views are removed first because the altar and offering views are already children
        // from an earlier call, and Android refuses to add a view that already has a parent.
        mAltarParent.removeAllViews();
        mAltarParent.addView(mAltarView);
        mAltarParent.addView( mOfferingIncense );
        mAltarParent.addView( mOfferingCandleL );
        mAltarParent.addView( mOfferingCandleR );
        ((RelativeLayout.LayoutParams)mAltarView.getLayoutParams()).addRule( RelativeLayout.CENTER_IN_PARENT );
        // Schedules the next UpdateUI run UPDATE_FREQUENCE milliseconds from now, after removing
        // any refresh still pending; none while the activity is stopped.
        mHandlerUpdateUI.removeCallbacks( mUpdateUIRunnable );
        if ( !mIsStopped )
            mHandlerUpdateUI.postDelayed( mUpdateUIRunnable, UPDATE_FREQUENCE );

    }
    /**
     * Whether the background image has finished loading; showAltarView only closes the progress
     * overlay once this is true.
     */
    private boolean mIsBackgroundLoad = false;
    private boolean mIsStopped = false;


    /**
     * Runs 100 ms later so it sees the fire visibility set in showAltarView. It plays the loop
     * only while the fire is visible and on screen and not already playing, and stops it
     * otherwise.
     */
    private void updateBurntSound(){
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                // onStop sets the player to null, so it is rebuilt here after the activity comes
                // back.
                if ( mBurntSound == null ) { mBurntSound = new AudioPlayer( WorshipEventSceneActivity.this, R.raw.worship_burnt ); }
                if ( mBurntFire != null && mBurntFire.getVisibility() == View.VISIBLE ){
                    if ( mBurntSound != null && !mBurntSound.isPlaying() && mBurntFire.isShown()) { mBurntSound.play(); }
                } else {
                    if ( mBurntSound != null ) { mBurntSound.stop(); }
                }
            }
        }, 100 );
    }
    private void initialFlowerDecorate(){
        // Both decoration views become squares half the short edge wide: 540 by 540 pixels for a
        // 1080-pixel short edge.
        mHalfHeight = mShortEdge / 2;
        mDecorateRight.getLayoutParams().width = mHalfHeight;
        mDecorateRight.getLayoutParams().height = mHalfHeight;

        mDecorateLeft.getLayoutParams().width = mHalfHeight;
        mDecorateLeft.getLayoutParams().height = mHalfHeight;
    }
    private void initialHeadFrame( boolean isCanIncense ) {
        if ( isCanIncense ) {
            ((RelativeLayout.LayoutParams)mHeadParent.getLayoutParams()).topMargin = (int)(mShortEdge * 0.11f );
        } else {
            ((RelativeLayout.LayoutParams)mHeadParent.getLayoutParams()).topMargin = (int)(mShortEdge * 0.11f );
        }
    }
    /**
     * Sizes the burning area from mShortEdge. With 1080: back and front become 367 by 432, the
     * item 201 by 237, the fire 458 by 540 and the parent 367 by 561. bottomDis is 86, so back and
     * front sink 86 pixels below the bottom, the fire sits at 259 - 86 = 173 and the item at 216 -
     * 86 = 130.
     */
    private void initialBurnt(){

        mBurntBack.getLayoutParams().height = (int)(mShortEdge / 2.5f );
        mBurntBack.getLayoutParams().width = (int)(mBurntBack.getLayoutParams().height * 0.85f );

        mBurntFront.getLayoutParams().width = mBurntBack.getLayoutParams().width;
        mBurntFront.getLayoutParams().height = mBurntBack.getLayoutParams().height;

        mBurntItem.getLayoutParams().width = (int)(mBurntFront.getLayoutParams().width * 0.55f) ;
        mBurntItem.getLayoutParams().height = (int)(mBurntFront.getLayoutParams().height * 0.55f) ;

        mBurntFire.getLayoutParams().width = (int)(mBurntFront.getLayoutParams().width * 1.25f) ;
        mBurntFire.getLayoutParams().height = (int)(mBurntFront.getLayoutParams().height * 1.25f) ;

        ((RelativeLayout)mBurntItem.getParent()).getLayoutParams().width = mBurntBack.getLayoutParams().width ;
        ((RelativeLayout)mBurntItem.getParent()).getLayoutParams().height = (int)(mBurntBack.getLayoutParams().height * 1.3f) ;

        int bottomDis = (int)(mBurntBack.getLayoutParams().height * 0.2f);
        ((RelativeLayout.LayoutParams)mBurntBack.getLayoutParams()).bottomMargin = -bottomDis;
        ((RelativeLayout.LayoutParams)mBurntFront.getLayoutParams()).bottomMargin = -bottomDis;
        ((RelativeLayout.LayoutParams)mBurntFire.getLayoutParams()).bottomMargin = (int)(mBurntBack.getLayoutParams().height * 0.60f ) - bottomDis;
        ((RelativeLayout.LayoutParams)mBurntItem.getLayoutParams()).bottomMargin = (int)(mBurntBack.getLayoutParams().height * 0.50f ) - bottomDis;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released and set to null on stop; updateBurntSound creates a new one when
        // needed.
        if ( mBurntSound != null ) {
            mBurntSound.stop();
            mBurntSound = null;
        }
        // Stops polling while the activity is not visible; onResume schedules it again.
        mIsStopped = true;
        mHandlerUpdateUI.removeCallbacks( mUpdateUIRunnable );
    }

    private void openSetting() {
    }

}
