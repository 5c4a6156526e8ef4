/*
 * Loads one ancestor's photo page for PhotoPageFragment, using the user id, token and ancestor id
 * fixed at construction. The request runs on an IO thread and delivers on the main thread. A reply
 * goes to handlePhotoPageResult, while a failure only prints its stack trace and closes the
 * progress display.
 */
package com.pelmevio.iveneration.presenters;

import android.util.Log;

import com.pelmevio.iveneration.models.memory.PhotoPageResult;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.views.fragments.PhotoPageFragment;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoPagePresenter {

    static final String LOG_TAG = "PhotoPagePresenter";
    PhotoPageFragment view;
    RestClient restClient;

    String token;
    Integer userId;
    Integer ancestorId;

    public PhotoPagePresenter(PhotoPageFragment v, RestClient c, Integer u, String t, Integer a) {
        view = v;
        restClient = c;
        userId = u;
        token = t;
        ancestorId = a;
    }

    /**
     * Loads the photo page of one ancestor.
     */
    public void getPhotoPageAction() throws Exception {
        // Each call subscribes again, so calling it twice sends two requests and can deliver two
        // results to the fragment.
        restClient.getApiService().getPhotoPage(userId, token, ancestorId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<PhotoPageResult>() {
                @Override
                public void onCompleted() {
                    Log.d(LOG_TAG, LOG_TAG + " onCompleted()");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // When view is null the error is only printed.
                    if (view != null) { view.closeProgress(); }
                }

                @Override
                public void onNext(PhotoPageResult data) {
                    if (view != null) {
                        view.handlePhotoPageResult(data);
                    }
                }
            });
    }

}
