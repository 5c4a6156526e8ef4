/*
 * An About Us screen that shows a list of menu entries from a string array and opens a different
 * activity for each position. It fixes the orientation (landscape on tablets, portrait otherwise)
 * and applies the language saved under PREF_LANGUAGE_LOCALE, both in onCreate and on every resume.
 * The list field is filled in by its ViewBinding class when ButterKnife.bind runs.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.pelmevio.iveneration.views.CustomListview;

public class AboutUsActivity extends MyBaseAppCompatActivity {
    @BindView(R.id.lst_about_us)
    CustomListview lstAboutUs;

    private String[] arrayMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WorshipApplication.IS_TABLET) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // change language
        LanguageLocaleUtil.localeLanguage(
            this,
            PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        // The locale call above comes before inflation, so the layout's strings are looked up
        // after the saved language has been applied.
        setContentView(R.layout.activity_about_us);
        // This must follow setContentView, because the binding looks up lst_about_us from the
        // window's decor view and throws if it is not found.
        ButterKnife.bind(this);

        GlobalFunction.setupActionBar(this, getString(R.string.about_us));

        // The entries come from WorshipApplication.getLocaleResources, not from getResources.
        arrayMenu = WorshipApplication.getLocaleResources(this).getStringArray(R.array.menu_about_us);

        // Each array entry is shown in the tv_title view of a commoin_item row.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.commoin_item, R.id.tv_title, arrayMenu);
        lstAboutUs.setAdapter(adapter);
        lstAboutUs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Positions follow the order of menu_about_us. If entries are reordered or added,
                // these cases must be changed to match. Positions above 3 do nothing.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(AboutUsActivity.this, IntroActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(AboutUsActivity.this, TermsOfServiceActivity.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(AboutUsActivity.this, PrivacyPolicyActivity.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(AboutUsActivity.this, ContactActivity.class);
                        startActivity(intent3);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId_ = item.getItemId();
        // The action bar's home button acts as back. The event still goes on to super.
        if (itemId_ == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // change language
        LanguageLocaleUtil.localeLanguage(
            this,
            PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        // The locale is reapplied from the same preference key as in onCreate, before
        // super.onResume runs.
        super.onResume();
    }
}
