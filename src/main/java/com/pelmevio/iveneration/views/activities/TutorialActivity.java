/*
 * Shows a swipeable picture tutorial whose images depend on the system language, with a video
 * button and a skip/finish button. onCreate applies the saved locale, calls init to fill the pager
 * and its dot indicator, and then wires the buttons. The page listener in init and the skip button
 * use much the same exit path. Both exits store "show"="hide" in Prefs. On tablets they then open
 * a rotate-confirm dialog whose dismissal starts the next screen; on phones they return RESULT_OK
 * with IS_FROM_TUTORIAL to the caller and close.
 */
package com.pelmevio.iveneration.views.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.pelmevio.iveneration.NetworkUtils;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.adapter.MyAdapter;
import com.pelmevio.iveneration.utilis.CustomDialog;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.orhanobut.logger.Logger;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class TutorialActivity extends MyBaseAppCompatActivity
{
    /**
     * Pager for this activity instance, set up by init().
     */
    private ViewPager mPager;

    /**
     * Static, so the chosen image list outlives this instance; init replaces it only for language
     * codes 0, 1 and 2.
     */
    private static Integer[] intro = {};
    /**
     * Boxed image ids handed to MyAdapter, filled once by init.
     */
    private ArrayList<Integer> array = new ArrayList<>();
    /**
     * Holds the selected position only while it is the last page and is 0 otherwise, so the
     * scroll-state check can test for the last page.
     */
    int currentPage = 0;
    /**
     * Counts idle scroll states seen on the last page; a settling state resets it, and reaching
     * two ends the tutorial.
     */
    int j = 0;
    Button finish;
    Button video;
    /**
     * Set before either exit so that the dialog's dismiss listener closes this activity.
     */
    Boolean isFinish = false;
    Boolean mShowSplashScreen;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_tutorial);
        if(getIntent() != null) {
            mShowSplashScreen = false;
        }
        Logger.d("mShowSplashScreen = " + mShowSplashScreen);
        // Applies the stored language before init and before the button labels below are loaded.
        LanguageLocaleUtil.localeLanguage(TutorialActivity.this, PrefUtil.getStringPreference(TutorialActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        init();
        video = findViewById(R.id.video);
        finish = findViewById(R.id.finish);
        video.setText(getString(R.string.video));
        finish.setText(getString(R.string.skip));
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playing the video needs a connection; without one a long toast is shown and
                // nothing starts.
                if (!NetworkUtils.isNetworkConnectedOrConnecting(TutorialActivity.this)) {
                    Toast.makeText(TutorialActivity.this, TutorialActivity.this.getString(R.string.general_check_wifi_connected), Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(TutorialActivity.this, ShowTutorialVideoActivity.class);
                TutorialActivity.this.startActivity(intent);
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Prefs.putString("show", "hide");
                isFinish = true;
                if (WorshipApplication.IS_TABLET) {
                    Logger.d("IS_TABLET = true");
                    // On tablets the next screen, SplashScreenActivity here, starts only once the
                    // dialog is dismissed; isFinish was just set true, so the activity finishes
                    // then.
                    CustomDialog.showRotateConfirmDialog(TutorialActivity.this, getString(R.string.video_tutorial), false,
                            new DialogInterface.OnDismissListener() {
                                @Override public void onDismiss(DialogInterface dialog) {
                                    Logger.d("onDismiss called");
                                    Logger.d("isFinish = " + TutorialActivity.this.isFinish);
                                    Intent intent =
                                            new Intent(TutorialActivity.this, SplashScreenActivity.class);
                                    startActivity(intent);
                                    if(isFinish){
                                        finish();
                                    }
                                }
                            });
                } else {
                    Logger.d("IS_TABLET = false");
                    // On phones this intent only carries the result back to the caller and is
                    // never started; finish() delivers it.
                    Intent intent = new Intent(TutorialActivity.this, MainActivity.class);
                    intent.putExtra("IS_FROM_TUTORIAL", true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private Boolean getPrefLoadSplashScreen() {
        return Prefs.getBoolean("PREF_SHOW_SPLASH_SCREEN", false);
    }

                private void init(){
        // Codes 0, 1 and 2 pick the base, tw and zh image sets of six drawables each; any other
        // code keeps the previous static array, which is empty on first use.
        int country = LangUtils.getSystemLanguage(this);
        if (country == 0){
            intro = new Integer[]{R.drawable.update_tut1,
                    R.drawable.update_tut2, R.drawable.update_tut3,R.drawable.update_tut4,R.drawable.update_tut5,R.drawable.update_tut6, };
        }
        else if (country == 1){
            intro = new Integer[]{R.drawable.update_tut1tw,
                    R.drawable.update_tut2tw, R.drawable.update_tut3tw,R.drawable.update_tut4tw,R.drawable.update_tut5tw,R.drawable.update_tut6tw, };
        }
        else if (country == 2){
            intro = new Integer[]{R.drawable.update_tut1zh,
                    R.drawable.update_tut2zh, R.drawable.update_tut3zh,R.drawable.update_tut4zh,R.drawable.update_tut5zh,R.drawable.update_tut6zh, };
        }
        for (int i = 0; i < intro.length; i++) {
            array.add(intro[i]);
        }
        // The adapter is set before the indicator is attached, so the indicator sees the full page
        // list.
        mPager = findViewById(R.id.pager);
        MyAdapter adapter = new MyAdapter(this, array);
        mPager.setAdapter(adapter);
        CircleIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(mPager);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With six images the last page is position 5: the button then reads got_it, and
                // any other page sets it back to skip.
                if (position == intro.length - 1) {
                    currentPage = position;
                    finish.setText(getString(R.string.got_it));
                } else {
                    currentPage = 0;
                    finish.setText(getString(R.string.skip));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // States 0 and 2 are ViewPager's idle and settling states. Landing on the last
                // page ends in idle, giving j = 1. A further drag at the end that returns to idle
                // without settling raises j to 2 and finishes. A settle, such as swiping back,
                // resets j to 0.
                if (currentPage == intro.length - 1) {
                    if(state == 0){
                        j++;
                    }else if(state == 2){
                        j=0;
                    }

                    if(j>=2) {
                        Prefs.putString("show", "hide");
                        isFinish = true;
                        if (WorshipApplication.IS_TABLET) {
                            // Same tablet path as the skip button, except that the dismissal opens
                            // MainActivity rather than SplashScreenActivity.
                            CustomDialog.showRotateConfirmDialog(TutorialActivity.this, getString(R.string.video_tutorial), false,
                                    new DialogInterface.OnDismissListener() {
                                        @Override public void onDismiss(DialogInterface dialog) {
                                            Intent intent =
                                                    new Intent(TutorialActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            if(isFinish){
                                                finish();
                                            }
                                        }
                                    });
                        } else {
                            setResult(Activity.RESULT_OK, new Intent(TutorialActivity.this, MainActivity.class).putExtra("IS_FROM_TUTORIAL", true));
                            finish();
                            // Gives this activity's exit a slide transition.
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        }

                    }
                }

            }
        });
    }

    @Override
    public void onResume() {
        // Reapplies the saved locale on every return, before super.onResume.
        LanguageLocaleUtil.localeLanguage(TutorialActivity.this, PrefUtil.getStringPreference(TutorialActivity.this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItem = item.getItemId();
        Logger.d("optionSelected = " + menuItem);
        switch (menuItem) {
            // The toolbar's up button acts like back; every item is still passed on to the
            // superclass.
            case android.R.id.home:
                Logger.d("Pressed = home");
                onBackPressed();
                break;
            default:
                Logger.d("Pressed = default");
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
