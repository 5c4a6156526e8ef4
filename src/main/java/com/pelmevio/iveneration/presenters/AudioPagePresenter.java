/*
 * Loads the audio page of one ancestor for a user and hands it to the audio page fragment. The
 * user id, token and ancestor id come from the constructor and go out in one request. On success
 * the fragment gets the whole result; on failure only its progress indicator is closed.
 */
package com.pelmevio.iveneration.presenters;

import android.util.Log;

import com.pelmevio.iveneration.models.memory.AudioPageResult;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.views.fragments.AudioPageFragment;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AudioPagePresenter {

    static final String LOG_TAG = "AudioPagePresenter";
    AudioPageFragment view;
    RestClient restClient;

    String token;
    Integer userId;
    Integer ancestorId;

    public AudioPagePresenter(AudioPageFragment v, RestClient c, Integer u, String t, Integer a) {
        view = v;
        restClient = c;
        userId = u;
        token = t;
        ancestorId = a;
    }

    public void getAudioPageAction() throws Exception {
        // The request runs on the IO scheduler, and callbacks come back on the main thread so the
        // fragment's UI may be touched.
        restClient.getApiService().getAudioPage(userId, token, ancestorId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<AudioPageResult>() {
                @Override
                public void onCompleted() {
                    Log.d(LOG_TAG, LOG_TAG + " onCompleted()");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (view != null) { view.closeProgress(); }
                }

                @Override
                public void onNext(AudioPageResult data) {
                    // Unlike onError, this path does not call closeProgress itself.
                    if (view != null) {
                        view.handleAudioPageResult(data);
                    }
                }
            });
    }

}
