/*
 * Saves the display settings of an ancestor's memorial page, a name and two year strings, for a
 * user. It reports the server's reply to the settings screen. All values are captured by the
 * constructor and sent in a single request, so changed settings need a new presenter. The call
 * runs off the main thread. On success the activity's handler gets the result; on failure only its
 * progress indicator is closed.
 */
package com.pelmevio.iveneration.presenters;

import android.util.Log;

import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.views.activities.MemoryPageDisplaySettingActivity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemoryPageDisplaySettingPresenter {

    static final String LOG_TAG = "MemoryPagePresenter";
    MemoryPageDisplaySettingActivity view;
    RestClient restClient;

    String token;
    Integer userId;
    Integer ancestorId;

    /**
     * These three strings are sent as given; this class does no parsing or checking of the name or
     * years.
     */
    String name;
    String newYear;
    String oldYear;

    public MemoryPageDisplaySettingPresenter(
            MemoryPageDisplaySettingActivity v,
            RestClient c,
            Integer u,
            String t,
            Integer a,
            String n,
            String nY,
            String oY
    ) {
        view = v;
        restClient = c;
        userId = u;
        token = t;
        ancestorId = a;
        name = n;
        newYear = nY;
        oldYear = oY;
    }

    public void editSettingMemorialPageAction() throws Exception {
        // Arguments go in the order user id, token, ancestor id, name, newYear, oldYear.
        restClient.getApiService().editSettingMemorialPage(userId, token, ancestorId, name, newYear, oldYear)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<CommonResult>() {
                @Override
                public void onCompleted() {
                    Log.d(LOG_TAG, "MemoryPageDisplaySettingPresenter onCompleted()");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (view != null) { view.closeProgress(); }
                }

                @Override
                public void onNext(CommonResult data) {
                    if (view != null) {
                        view.handleDisplaySettingResult(data);
                    }
                }
            });
    }

}
