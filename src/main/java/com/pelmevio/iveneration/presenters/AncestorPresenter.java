/*
 * Deletes one ancestor on the server for a given user and hands the server's reply back to the
 * ancestor screen. The constructor fixes the user id, token and ancestor id. delAncestorAction
 * sends all three in one request, and its callbacks arrive on the main thread.
 */
package com.pelmevio.iveneration.presenters;

import android.util.Log;

import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.utilis.GlobalFunction;
import com.pelmevio.iveneration.views.activities.AncestorActivity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AncestorPresenter {

    static final String LOG_TAG = "AncestorListPresenter";
    AncestorActivity view;
    RestClient restClient;

    String token;
    Integer userId;
    Integer ancestorId;

    public AncestorPresenter(AncestorActivity v, RestClient c, Integer u, String t, Integer a) {
        view = v;
        restClient = c;
        userId = u;
        token = t;
        ancestorId = a;
    }

    public void delAncestorAction() throws Exception {
        // The request runs on the IO scheduler and its callbacks on the main thread, so the
        // activity's progress indicator and UI can be touched directly in onNext and onError.
        restClient.getApiService().deleteAncestor(userId, ancestorId, token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<CommonResult>() {
                @Override
                public void onCompleted() {
                    Log.d(LOG_TAG, LOG_TAG + " onCompleted()");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Only the progress indicator is closed here; the error itself goes nowhere
                    // but the stack trace.
                    if (view != null) { view.closeProgress(); }
                }

                @Override
                public void onNext(CommonResult data) {
                    if (view != null) {
                        view.closeProgress();
                        // Progress is closed first, so handleCommonResult runs with the indicator
                        // already dismissed.
                        GlobalFunction.handleCommonResult(view, null, null, data, true);
                    }
                }
            });
    }

}
