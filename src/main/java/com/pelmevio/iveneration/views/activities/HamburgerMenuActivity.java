/*
 * Shows a full-screen grid menu of app sections and sends each tap to the matching activity,
 * looked up by class name. onCreate fixes the orientation and locale, picks the grid width,
 * attaches the adapter and fills it through assignDataToAdapter. That method builds ten
 * HamburgerMenuIcon entries from four parallel lists read by the same index. Each
 * HamburgerMenuViewHolder binds an entry's title and drawable and passes taps to
 * startIntentForViewController. That method reads the stored login flag at tap time and opens the
 * target screen, the login screen or a logout confirmation. Titles come from getResStringLanguage,
 * which needs mContext set first.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.login.LoginManager;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.events.UpdateMenu;
import com.pelmevio.iveneration.models.HamburgerMenuIcon;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.utilis.RxBus;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HamburgerMenuActivity extends MyBaseAppCompatActivity {

    @BindView(R.id.ecv_hamburgerMenu)
    EasyRecyclerView ecvHamburgerMenu;
    @BindView(R.id.imageButtonHamburgerMenuClose)
    ImageButton imageButtonHamburgerMenuClose;

    private HamburgerMenuAdapter adapter;
    /**
     * Grid column count: 3 on phones, replaced by 6 on tablets before the layout manager is made.
     */
    private int num_cols = 0;
    /**
     * Holds the menu entries; it is filled once from onCreate, so another assignDataToAdapter call
     * would append a second set.
     */
    private List<HamburgerMenuIcon> hamburgerMenuIcons = new ArrayList<HamburgerMenuIcon>();
    /**
     * Short language tag ("Tw", "Cn" or "En") set from LangUtils codes 1, 2 and 0; it stays unset
     * for any other code.
     */
    private String mLang;
    private Context mContext;
    /**
     * Locale passed to getResStringLanguage so the menu titles match the same language code.
     */
    private Locale mLocaleLookup;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Tablets are held in landscape and phones in portrait; the column count below follows the
        // same split.
        if(WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Applies the saved app language before the layout is inflated, then maps the LangUtils
        // code to a tag and a locale.
        LanguageLocaleUtil.localeLanguage(this,
                PrefUtil.getStringPreference(this,
                        "PREF_LANGUAGE_LOCALE",
                        LanguageLocaleUtil.Language_DEFAULT));
        int systemLanguage = LangUtils.getSystemLanguage(this);
        if(systemLanguage == 1) { // Traditional
            mLang = "Tw";
            mLocaleLookup = Locale.TRADITIONAL_CHINESE;
        } else if(systemLanguage == 2) {
            mLang = "Cn";
            mLocaleLookup = Locale.SIMPLIFIED_CHINESE;
        } else if(systemLanguage == 0){
            mLang = "En";
            mLocaleLookup = Locale.ENGLISH;
        }

        setContentView(R.layout.activity_hamburger_menu);
        ButterKnife.bind(this);

        // mContext must be set before assignDataToAdapter runs, because getResStringLanguage
        // builds its Resources from mContext's assets.
        mContext = this;

        imageButtonHamburgerMenuClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both branches give 3 columns, so language leaves the phone grid at 3 columns.
        if(mLang.equalsIgnoreCase("En")) {
            num_cols = 3;
        } else {
            num_cols = 3;
        }

        // On a tablet the width becomes 6 columns, so ten entries fill one row of 6 and a second
        // row of 4; phones show rows of 3, 3, 3 and 1.
        if(WorshipApplication.IS_TABLET) {
            num_cols = 6;
            ecvHamburgerMenu.setLayoutManager(new GridLayoutManager(this, num_cols));
        } else {
            GridLayoutManager manager = new GridLayoutManager(this, num_cols);
            ecvHamburgerMenu.setLayoutManager(manager);
        }

        // Puts a space of 10 between cells and also applies it on the outer edges and before the
        // first row, with none around headers and footers.
        SpaceDecoration decoration = new SpaceDecoration(10);
        decoration.setPaddingEdgeSide(true);
        decoration.setPaddingStart(true);
        decoration.setPaddingHeaderFooter(false);
        ecvHamburgerMenu.addItemDecoration(decoration);
        adapter = new HamburgerMenuAdapter(this);
        ecvHamburgerMenu.setAdapter(adapter);

        // Runs after the adapter is attached, so addAll fills a list that is already bound to the
        // view.
        assignDataToAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved locale and refreshes mLang and mLocaleLookup on each return, but the
        // titles built in onCreate are not rebuilt here, so they keep the language read then.
        LanguageLocaleUtil.localeLanguage(this,
                PrefUtil.getStringPreference(this,
                        "PREF_LANGUAGE_LOCALE",
                        LanguageLocaleUtil.Language_DEFAULT));
        int systemLanguage = LangUtils.getSystemLanguage(this);
        if(systemLanguage == 1) { // Traditional
            mLang = "Tw";
            mLocaleLookup = Locale.TRADITIONAL_CHINESE;
        } else if(systemLanguage == 2) {
            mLang = "Cn";
            mLocaleLookup = Locale.SIMPLIFIED_CHINESE;
        } else if(systemLanguage == 0) {
            mLang = "En";
            mLocaleLookup = Locale.ENGLISH;
        }
    }

    /**
     * Reads the stored login flag, which defaults to logged out; callers read it again on each tap
     * instead of keeping a copy.
     */
    private boolean checkLogin() {
        return Prefs.getBoolean("login_status", false);
    }

    /**
     * Builds the menu from four lists that must keep the same length and order, because entry i
     * takes element i of each; the loop is sized by iconFilenames, so a shorter list would throw
     * IndexOutOfBoundsException.
     */
    private void assignDataToAdapter() {
        List<String> titles = new ArrayList<String>();
        List<String> iconFilenames = new ArrayList<String>();
        List<String> viewControllers = new ArrayList<String>();
        List<Boolean> needLoginFlags = new ArrayList<Boolean>();

        // Only slot 0 changes with the login state: its icon and title switch between login and
        // logout, while its controller stays LoginActivity.
        if(checkLogin() == false)
            iconFilenames.add("hamburger_menu_icon_login");
        else
            iconFilenames.add("hamburger_menu_icon_logout");

        iconFilenames.add("hamburger_menu_icon_notification");
        iconFilenames.add("hamburger_menu_icon_settings");
        iconFilenames.add("hamburger_menu_icon_pray");
        iconFilenames.add("hamburger_menu_icon_memorial_activities");
        iconFilenames.add("hamburger_menu_icon_religion_knowledge");
        iconFilenames.add("hamburger_menu_icon_public_activities");
        iconFilenames.add("hamburger_menu_icon_historical_figure");
        iconFilenames.add("hamburger_menu_icon_tutorial");
        iconFilenames.add("hamburger_menu_icon_about_us");

        if(checkLogin() == false)
            titles.add(getResStringLanguage(R.string.account_login_or_register, mLocaleLookup));
        else
            titles.add(getResStringLanguage(R.string.account_logout, mLocaleLookup));

        titles.add(getResStringLanguage(R.string.landing_title_notice, mLocaleLookup));
        titles.add(getResStringLanguage(R.string.user_setting, mLocaleLookup));
        titles.add(getResStringLanguage(R.string.splash_web_pray, mLocaleLookup));
        titles.add(getResStringLanguage(R.string.worship_activity_veneration, mLocaleLookup));
        titles.add(getResStringLanguage(R.string.religion_knowledge , mLocaleLookup));
        titles.add(getResStringLanguage(R.string.public_veneration, mLocaleLookup));
        titles.add(getResStringLanguage(R.string.celebrity_memorial, mLocaleLookup));
        titles.add(getResStringLanguage(R.string.video_tutorial, mLocaleLookup));
        titles.add(getResStringLanguage(R.string.about_us, mLocaleLookup));

        // Simple class names, resolved later by Class.forName under the views.activities package.
        viewControllers.add("LoginActivity");
        viewControllers.add("NoticeActivity");
        viewControllers.add("MemberShipActivity");
        viewControllers.add("SplashWebScreenNoBannerActivity");
        viewControllers.add("WorshipEventActivity");
        viewControllers.add("WorshipLectureActivity");
        viewControllers.add("PublicWorshipActivity");
        viewControllers.add("CelebrityMemorialActivity");
        viewControllers.add("TutorialActivity");
        viewControllers.add("AboutUsActivity");

        // true sends a logged-out user to LoginActivity instead; for example, slot 4
        // (WorshipEventActivity) needs login while slot 3 does not.
        needLoginFlags.add(true);
        needLoginFlags.add(true);
        needLoginFlags.add(true);
        needLoginFlags.add(false);
        needLoginFlags.add(true);
        needLoginFlags.add(false);
        needLoginFlags.add(false);
        needLoginFlags.add(false);
        needLoginFlags.add(false);
        needLoginFlags.add(false);

        for(int i = 0; i < iconFilenames.size(); i++) {
            HamburgerMenuIcon icon = new HamburgerMenuIcon();
            icon.setTitle(titles.get(i));
            icon.setIconFilename(iconFilenames.get(i));
            icon.setViewController(viewControllers.get(i));
            icon.setNeedLogin(needLoginFlags.get(i));
            hamburgerMenuIcons.add(icon);
        }

        // notifyDataSetChanged after addAll redraws the grid with all ten cells.
        adapter.addAll(hamburgerMenuIcons);
        adapter.notifyDataSetChanged();
    }

    /**
     * Array adapter that creates one HamburgerMenuViewHolder per cell; clicks are handled by
     * listeners on each holder's views, not by the adapter's item listener.
     */
    public class HamburgerMenuAdapter extends RecyclerArrayAdapter<HamburgerMenuIcon> {

        public HamburgerMenuAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new HamburgerMenuViewHolder(parent, getContext());
        }

        /**
         * Passes the listener to the base adapter and logs the call.
         */
        @Override
        public void setOnItemClickListener(OnItemClickListener listener) {
            super.setOnItemClickListener(listener);
            Logger.d("in class declaration : setOnItemClickListener...");
        }

    }

    /**
     * Inner, non-static holder, so it can call the activity's checkLogin, finish and
     * startActivity.
     */
    public class HamburgerMenuViewHolder extends BaseViewHolder<HamburgerMenuIcon> {

        private TextView textHamburgerMenuAdapterIcons;
        private ConstraintLayout layoutHamburgerMenuItem;
        private ImageView imageViewIcon;
        private Context parentContext;

        public HamburgerMenuViewHolder(ViewGroup parent,
                                       Context context) {
            super(parent, R.layout.hamburger_menu_item);
            this.parentContext = context;
            textHamburgerMenuAdapterIcons = $(R.id.textHamburgerMenuAdapterIcons);
            layoutHamburgerMenuItem = $(R.id.layoutHamburgerMenuItem);
            imageViewIcon = $(R.id.imageViewIcon);

            // Sets the cell height in pixels through its existing layout params: 400 when
            // LangUtils reports English (code 0) and 350 for any other code.
            ViewGroup.LayoutParams params = layoutHamburgerMenuItem.getLayoutParams();
            if(LangUtils.getSystemLanguage(parentContext) == 0) {
                params.height = 400;
            } else {
                params.height = 350;
            }
        }

        @Override
        public void setData(HamburgerMenuIcon icon) {
            super.setData(icon);
            textHamburgerMenuAdapterIcons.setText(icon.getTitle());
            String iconFilename = icon.getIconFilename();
            // Looks up the drawable by its resource name in this app's package; for example,
            // hamburger_menu_icon_settings resolves to that drawable's id.
            int id = getResources().getIdentifier(iconFilename, "drawable", getPackageName());
            Drawable iconDrawable = getContext().getResources().getDrawable(id);
            imageViewIcon.setImageDrawable(iconDrawable);
            // Listeners are set again on each bind, so a recycled cell acts on the entry it now
            // shows.
            setOnClickText(textHamburgerMenuAdapterIcons, imageViewIcon, icon);
        }

        /**
         * The title and the image open the same target, and each reads the holder's adapter
         * position when clicked.
         */
        private void setOnClickText(TextView textView,
                                    ImageView imageView,
                                    final HamburgerMenuIcon hamburgerMenuIcon) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clickedPosition = getAdapterPosition();
                    startIntentForViewController(hamburgerMenuIcon, clickedPosition);
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clickedPosition = getAdapterPosition();
                    startIntentForViewController(hamburgerMenuIcon, clickedPosition);
                }
            });
        }

        /**
         * Decides what a tap does from the entry's flags and the login state read at that moment.
         */
        private void startIntentForViewController(HamburgerMenuIcon hamburgerMenuIcon,
                                                  int clickedPosition) {
            Logger.d("startIntentForViewController = " + hamburgerMenuIcon.getViewController());
            Logger.d("clickedPosition = " + clickedPosition);

            Class<?> intentClass;
            String viewController = hamburgerMenuIcon.getViewController();
            Boolean needLogin = hamburgerMenuIcon.getNeedLogin();

            try {
                // A protected entry tapped while logged out opens LoginActivity, whatever its own
                // controller is.
                if (needLogin && !checkLogin()) {
                    intentClass = Class.forName("com.pelmevio.iveneration.views.activities." + "LoginActivity");
                } else {
                    intentClass = Class.forName("com.pelmevio.iveneration.views.activities." + viewController);
                }
                // When logged in, slot 0 is the logout entry, so it asks for confirmation instead
                // of opening an activity. For example, position 0 while logged in shows the
                // dialog, and position 0 while logged out falls through and opens LoginActivity.
                if(checkLogin() && clickedPosition == 0) {
                    Logger.d("User wants to logout");
                    NiftyDialogBuilder dialogBuilder = CustomDialog.showDialog(HamburgerMenuActivity.this,
                            getString(R.string.account_logout),
                            getString(R.string.account_logout_confirm),
                            getString(R.string.general_cancel),
                            getString(R.string.account_logout));
                    // Button 1 carries the cancel label and only closes the dialog.
                    dialogBuilder.setButton1Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogBuilder.dismiss();
                        }
                    });
                    dialogBuilder.setButton2Click(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Logout ends any Facebook session, then clears the stored login flag
                            // and guest session id, sets user_id to -1, and sends an
                            // UpdateMenu(false) event over RxBus.
                            if (GlobalFunction.isFBLoggedIn()) {
                                LoginManager.getInstance().logOut();
                            }
                            Prefs.putBoolean("login_status", false);
                            Prefs.putString("GUEST_MODE_SESSION_ID", "");
                            Prefs.putInt("user_id", -1);
                            try {
                                RxBus.getDefault().send(new UpdateMenu(false));
                                // The menu is closed because its slot 0 still shows logout.
                                finish();
                            }catch(Exception e) {
                                e.printStackTrace();
                            }
                            dialogBuilder.dismiss();
                        }
                    });
                    dialogBuilder.show();
                } else {
                    // Finishes the menu before starting the target, so pressing back from the
                    // target skips the menu.
                    Intent intent = new Intent(HamburgerMenuActivity.this, intentClass);
                    finish();
                    startActivity(intent);
                }

            } catch (ClassNotFoundException e) {
                // A controller name with no matching class keeps the menu open and shows a long
                // toast.
                e.printStackTrace();
                Toast.makeText(HamburgerMenuActivity.this, R.string.hamburger_menu_cannot_start_intent, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads one string in a chosen locale by building a temporary Resources from mContext's assets
     * with that locale, then writes the previous locale back and reapplies the live configuration.
     * For example, id about_us with Locale.ENGLISH returns the English string.
     */
    private String getResStringLanguage(int id, Locale locale){
        Resources currentResources = getResources();
        Configuration currentConfiguration = currentResources.getConfiguration();
        //save locale to restore
        Locale beforeLocale = currentConfiguration.locale;
        android.content.res.Configuration conf = getResources().getConfiguration();
        conf.locale = locale;
        // An empty DisplayMetrics is enough here because only a string is read.
        DisplayMetrics metrics = new DisplayMetrics();
        Resources resources = new Resources(mContext.getAssets(), metrics, conf);
        String result=resources.getString(id);
        //restore locale
        currentConfiguration.locale = beforeLocale;
        currentResources.updateConfiguration(currentConfiguration, null);
        return result;
    }

}
