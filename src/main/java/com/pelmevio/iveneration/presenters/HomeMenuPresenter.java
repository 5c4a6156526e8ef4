/*
 * Loads the home menu for a given type and hands it to the main fragment's dynamic menu handler.
 * The type is fixed by the constructor and is the only request parameter. The request runs on the
 * IO scheduler, and its result or error is handled on the main thread. A failure closes the
 * fragment's progress indicator.
 */
package com.pelmevio.iveneration.presenters;

import android.util.Log;

import com.pelmevio.iveneration.models.basic.HomeMenuResult;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.views.fragments.MainFragment;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.logger.Logger;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeMenuPresenter {

    static final String LOG_TAG = "HomeMenuPresenter";
    MainFragment view;
    RestClient restClient;

    @Expose
    @SerializedName("type")
    private String type;

    public HomeMenuPresenter(MainFragment v, RestClient c, String type) {
        view = v;
        restClient = c;
        this.type = type;
    }

    public void homeMenuAction() throws Exception {
        restClient.getApiService().getMenu(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<HomeMenuResult>() {
                @Override
                public void onCompleted() {
                    Log.d(LOG_TAG, LOG_TAG + " onCompleted()");
                }

                @Override
                public void onError(Throwable e) {
                    Logger.d("homeMenuAction onError");
                    e.printStackTrace();
                    // Failure closes progress here; the success path leaves that to the fragment's
                    // handler.
                    if (view != null) { view.closeProgress(); }
                }

                @Override
                public void onNext(HomeMenuResult data) {
                    if (view != null) {
                        // The whole result goes to handleHomeMenuResultDynamic, and progress is
                        // not closed on this path.
                        view.handleHomeMenuResultDynamic(data);
                    }
                }
            });
    }

}
