package com.pelmevio.iveneration.views.activities;

/**
 * The intro content screen MainActivity.loadIntroContent would start (that method has no caller).
 */
public class IntroContentActivity extends MyBaseAppCompatActivity {
}
