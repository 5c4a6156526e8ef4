/*
 * Shows the language names in a list and, on a tap, stores the tag at the same position through
 * LocaleHelper.setLocale on the application context, then closes. The action-bar title comes from
 * the "setTitle" extra.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LocaleHelper;

/**
 * Lets the user pick the app's language. The choice is kept by LocaleHelper, which every screen
 * applies when it is attached, so screens opened afterwards show the new language.
 */
public class LanguageSettingActivity extends MyBaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(WorshipApplication.IS_TABLET ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_language_setting);
        GlobalFunction.setupActionBar(this, getIntent().getStringExtra("setTitle"));

        // names and tags are parallel arrays. The list position picked from names indexes tags, so
        // both arrays must have the same length and order.
        final String[] tags = getResources().getStringArray(R.array.language_setting_tags);
        ListView listView = findViewById(R.id.content_view);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.commoin_item, R.id.tv_title, getResources().getStringArray(R.array.language_setting_names)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The application context is passed so the stored choice is not tied to this
                // screen, which finish() closes right after.
                LocaleHelper.setLocale(getApplicationContext(), tags[position]);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the home tap as handled, so the superclass never sees it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
