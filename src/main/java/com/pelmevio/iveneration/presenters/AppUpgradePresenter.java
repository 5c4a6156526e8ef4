/*
 * Asks the server for the app version for one platform and passes the reply to the main screen.
 * The constructor captures the activity, platform and token, and appUpgradeAction sends the
 * request off the main thread and delivers the result back on it. The activity is held as a plain
 * Activity, so the reply is routed by testing its concrete type.
 */
package com.pelmevio.iveneration.presenters;

import android.app.Activity;
import android.util.Log;

import com.pelmevio.iveneration.models.basic.AppVersionResult;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.views.activities.MainActivity;
import com.pelmevio.iveneration.views.activities.SplashScreenActivity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.logger.Logger;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppUpgradePresenter {

    static final String LOG_TAG = "AppUpgradePresenter";
    Activity activity;
    RestClient restClient;

    /**
     * Gson would map this field to the key "platform"; the request itself takes the value directly
     * as an argument.
     */
    @Expose
    @SerializedName("platform")
    private String platform;

    @Expose
    @SerializedName("token")
    private String token;

    public AppUpgradePresenter(Activity activity, RestClient c, String platform, String token) {
        this.activity = activity;
        restClient = c;
        this.platform = platform;
        this.token = token;
    }

    /**
     * Fetches the version for the platform; the token field holds whatever string the caller
     * passed in, a user token or a device id.
     */
    public void appUpgradeAction() throws Exception {
        restClient.getApiService().getVersion(platform, token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<AppVersionResult>() {
                @Override
                public void onCompleted() {
                    Log.d(LOG_TAG, LOG_TAG + " onCompleted()");
                }

                @Override
                public void onError(Throwable e) {
                    // Errors are only logged; no activity method is called on failure.
                    Logger.d("appUpgradeAction onError");
                    Logger.d(e.getLocalizedMessage());
                    e.printStackTrace();
                }

                @Override
                public void onNext(AppVersionResult data) {

                    if (activity != null) {
                        // Only a MainActivity is handed the result; for a SplashScreenActivity or
                        // any other activity the reply goes unused.
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).handleAppUpgradeResult(data);
                        } else if (activity instanceof SplashScreenActivity) {

                        }
                    }
                }
            });
    }

}
