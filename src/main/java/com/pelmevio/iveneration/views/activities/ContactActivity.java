/*
 * Shows a contact form beside a map marker and sends the filled-in form through ContactPresenter.
 * onCreate applies the saved language locale, picks the tablet (landscape) or phone (portrait)
 * layout, binds the views and asks the map fragment for its map; onMapReady later drops the marker
 * and animates the camera. On a tablet it also sizes the map, info block, field rows and send
 * button as fractions of the screen. Tapping send validates the four fields, checks the network,
 * shows the progress HUD and hands the text to the presenter, which receives this activity;
 * handleContactResult closes the HUD and toasts the server's message in the device language.
 */
package com.pelmevio.iveneration.views.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.pelmevio.iveneration.AppConstants;
import com.pelmevio.iveneration.R;
import com.pelmevio.iveneration.WorshipApplication;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.presenters.ContactPresenter;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.CustomProgressBar;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.utilis.LangUtils;
import com.pelmevio.iveneration.utilis.LanguageLocaleUtil;
import com.pelmevio.iveneration.utilis.NetUtils;
import com.pelmevio.iveneration.utilis.PrefUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * Implements OnMapReadyCallback so the map fragment can hand back its GoogleMap asynchronously;
 * until then mMap is null.
 */
public class ContactActivity extends MyBaseAppCompatActivity implements OnMapReadyCallback{

    /**
     * Bound fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.fdt_username)
    FormEditText fdtUsername;
    @BindView(R.id.fdt_mail)
    FormEditText fdtMail;
    @BindView(R.id.fdt_subject)
    FormEditText fdtSubject;
    @BindView(R.id.fdt_conent)
    FormEditText fdtConent;
    @BindView(R.id.bn_send)
    TextView mSend;

    /**
     * Read from Prefs in onCreate; -1 and an empty token when no user has been stored.
     */
    private int userId;
    private String token;

    private Context mContext;

    private RestClient mRestClient;
    private KProgressHUD mProgressbar;

    /**
     * Set only in onMapReady; moveMap depends on it being non-null.
     */
    private GoogleMap mMap;

    /**
     * Screen size in pixels, read only on tablets to size views proportionally.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so the inflated layout and strings use the
        // chosen language, falling back to the default when no preference is saved.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));

        if (WorshipApplication.IS_TABLET) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_contact_tablet);

        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_contact);
        }

        // Must follow setContentView because it looks views up in the inflated layout; both
        // layouts therefore need the same view IDs.
        ButterKnife.bind(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_contact);
        // The map arrives later through onMapReady, not during onCreate.
        mapFragment.getMapAsync(this);

        if (WorshipApplication.IS_TABLET) {

            mScreenWidth = getResources().getDisplayMetrics().widthPixels;
            mScreenHeight = getResources().getDisplayMetrics().heightPixels;

            // Map
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mapFragment.getView().getLayoutParams();
            // Worked example on a 2048x1536 screen: margin (int)(2048*0.0146)=29 px, width
            // (int)(2048*0.485)=993 px, height (int)(1536*0.685)=1052 px.
            params.topMargin = (int) (mScreenWidth * 0.0146f);
            // The same 29 px gap is reused on the left and for the info column below, so both
            // columns share one spacing.
            params.leftMargin = params.topMargin;
            params.width = (int) (mScreenWidth * 0.485f);
            params.height = (int) (mScreenHeight * 0.685f);

            // Contact Us info
            LinearLayout.LayoutParams paramsParent = (LinearLayout.LayoutParams) findViewById(R.id.activity_contact_tablet_text_parent).getLayoutParams();
            paramsParent.topMargin = params.topMargin;
            paramsParent.leftMargin = params.topMargin;
            paramsParent.rightMargin = params.topMargin;

            // Text View
            View viewInfo = findViewById(R.id.activity_cantact_tablet_info);
            // These heights are changed in onCreate, before the first layout pass, so no extra
            // relayout call is needed; field heights go on each field's parent row, e.g.
            // (int)(1536*0.069)=105 px for a one-line row.
            viewInfo.getLayoutParams().height = (int) (mScreenHeight * 0.178f);

            // User name
            ((View) fdtUsername.getParent()).getLayoutParams().height = (int) (mScreenHeight * 0.069f);
            // Mail
            ((View) fdtMail.getParent()).getLayoutParams().height = (int) (mScreenHeight * 0.069f);
            // Subject
            ((View) fdtSubject.getParent()).getLayoutParams().height = (int) (mScreenHeight * 0.069f);
            // Content
            ((View) fdtConent.getParent()).getLayoutParams().height = (int) (mScreenHeight * 0.303f);
            // Send
            mSend.getLayoutParams().width = (int) (mScreenWidth * 0.2012f);

        }

        userId = Prefs.getInt("user_id", -1);
        token = Prefs.getString("user_token", "");
        mContext = this;

        // One HUD is created here and reused for every send.
        mProgressbar = CustomProgressBar.CustomProgressBar(this,"",false);

        GlobalFunction.setupActionBar(this, getString(R.string.contact_us));

        fdtUsername.requestFocus();

    }

    @Override
    public void onMapReady(GoogleMap mGoogleMap) {
        // Kept so moveMap can animate the camera.
        mMap=mGoogleMap;
        // Add a marker at the app's location and move the map's camera there.
        LatLng appLocation = new LatLng(AppConstants.Latitude_APP, AppConstants.Longitude_APP);
        mMap.addMarker(new MarkerOptions().position(appLocation).title(getString(R.string.contact_everwin_center)));
        moveMap(appLocation);
    }

    /**
     * Centres the camera on the given point at zoom 17 with an animation; call only after
     * onMapReady.
     */
    private void moveMap(LatLng zoomPos) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(zoomPos)      // Sets the center of the map
                .zoom(17)                   // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @OnClick(R.id.bn_send)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_send:
                // && short-circuits, so once one field fails the later fields are not tested.
                if (fdtUsername.testValidity() && fdtMail.testValidity()
                        && fdtSubject.testValidity() && fdtConent.testValidity()){
                    // When offline nothing is sent and no message is shown.
                    if (NetUtils.isOnline(this)) {
                        if (mProgressbar != null) {
                            mProgressbar.show();
                        }
                        try {
                            String strName = fdtUsername.getText().toString();
                            String strEmail = fdtMail.getText().toString();
                            String strSubject = fdtSubject.getText().toString();
                            String strContent = fdtConent.getText().toString();
                            // A fresh RestClient and presenter are built for each send.
                            mRestClient = new RestClient();
                            ContactPresenter scp = new ContactPresenter(this, mRestClient, strName, strEmail, strSubject, strContent);
                            scp.contactAction();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like Back; the item still goes to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets a caller dismiss the HUD without a result.
     */
    public void closeProgress() {
        CustomProgressBar.closeProgress(mProgressbar);
    }

    /**
     * The HUD is closed first; a null result then does nothing more.
     */
    public void handleContactResult(CommonResult commonResult) {
        CustomProgressBar.closeProgress(mProgressbar);
        if (commonResult != null) {
            if (commonResult.getSuccess()) {
                String sContactText = "";

                // Index 1 picks the Tw text, 2 the Cn text, 0 the En text; any other value leaves
                // the toast empty.
                int sOptLangIdx =  LangUtils.getSystemLanguage(this);
                if(sOptLangIdx == 1){
                    sContactText = commonResult.getMessage().getTw();
                }else if(sOptLangIdx == 2){
                    sContactText = commonResult.getMessage().getCn();
                }else if(sOptLangIdx == 0){
                    sContactText = commonResult.getMessage().getEn();
                }

                Toast.makeText(mContext, sContactText, Toast.LENGTH_LONG).show();
                // The screen closes only on success; on failure the form keeps its input for
                // another try.
                finish();
            } else {
                String sContactText = "";

                int sOptLangIdx =  LangUtils.getSystemLanguage(this);
                if(sOptLangIdx==1){
                    sContactText = commonResult.getMessage().getTw();
                }else if(sOptLangIdx == 2){
                    sContactText = commonResult.getMessage().getCn();
                }else if(sOptLangIdx == 0){
                    sContactText = commonResult.getMessage().getEn();
                }

                Toast.makeText(mContext, sContactText, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {

        // Reapplies the saved locale before super.onResume so a language changed elsewhere takes
        // effect on return.
        LanguageLocaleUtil.localeLanguage(this, PrefUtil.getStringPreference(this, "PREF_LANGUAGE_LOCALE", LanguageLocaleUtil.Language_DEFAULT));
        super.onResume();
    }

    private void sendEmail() {
    }
}
