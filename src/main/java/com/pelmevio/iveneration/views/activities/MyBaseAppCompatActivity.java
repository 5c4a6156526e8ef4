/*
 * Subclasses get their base context wrapped by LocaleHelper.onAttach, so resources resolve in that
 * helper's locale from attach onward.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmevio.iveneration.utilis.LocaleHelper;

public abstract class MyBaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
