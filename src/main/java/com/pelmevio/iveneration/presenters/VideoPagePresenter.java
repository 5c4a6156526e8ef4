/*
 * Loads one ancestor's video page for VideoPageFragment, using the user id, token and ancestor id
 * given to the constructor. Work happens on an IO thread and the result arrives on the main
 * thread. A reply is passed to handleVideoPageResult, and a failure prints its stack trace and
 * closes the progress display.
 */
package com.pelmevio.iveneration.presenters;

import android.util.Log;

import com.pelmevio.iveneration.models.memory.VideoPageResult;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.views.fragments.VideoPageFragment;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoPagePresenter {

    static final String LOG_TAG = "VideoPagePresenter";
    VideoPageFragment view;
    RestClient restClient;

    String token;
    Integer userId;
    Integer ancestorId;

    public VideoPagePresenter(VideoPageFragment v, RestClient c, Integer u, String t, Integer a) {
        view = v;
        restClient = c;
        userId = u;
        token = t;
        ancestorId = a;
    }

    /**
     * Loads the video page of one ancestor.
     */
    public void getVideoPageAction() throws Exception {
        // Every call makes a fresh subscription and thus a fresh request, so repeated calls can
        // hand the fragment more than one result.
        restClient.getApiService().getVideoPage(userId, token, ancestorId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<VideoPageResult>() {
                @Override
                public void onCompleted() {
                    Log.d(LOG_TAG, LOG_TAG + " onCompleted()");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // With no view attached, the error is only printed.
                    if (view != null) { view.closeProgress(); }
                }

                @Override
                public void onNext(VideoPageResult data) {
                    if (view != null) {
                        view.handleVideoPageResult(data);
                    }
                }
            });
    }

}
