/*
 * Loads the memorial page of one ancestor for a user, with a sort option, and hands it to the
 * memory page fragment. The constructor fixes every request value, including the sort string, so a
 * different order needs a new presenter. Results and errors arrive on the main thread. An error
 * only closes the fragment's progress.
 */
package com.pelmevio.iveneration.presenters;

import android.util.Log;

import com.pelmevio.iveneration.models.memory.MemoryPageResult;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.views.fragments.MemoryPageFragment;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemoryPagePresenter {

    static final String LOG_TAG = "MemoryPagePresenter";
    MemoryPageFragment view;
    RestClient restClient;

    String token;
    Integer userId;
    Integer ancestorId;
    /**
     * Passed through unchanged as the last request argument; no values are checked here.
     */
    String sort;

    public MemoryPagePresenter(
            MemoryPageFragment v,
            RestClient c,
            Integer u,
            String t,
            Integer a,
            String s
    ) {
        view = v;
        restClient = c;
        userId = u;
        token = t;
        ancestorId = a;
        sort = s;
    }

    public void getMemorialPageAction() throws Exception {
        restClient.getApiService().getMemorialPage(userId, token, ancestorId, sort)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<MemoryPageResult>() {
                @Override
                public void onCompleted() {
                    Log.d(LOG_TAG, "MemoryPagePresenter onCompleted()");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Only the error path closes progress; success hands the data on without doing
                    // so.
                    if (view != null) { view.closeProgress(); }
                }

                @Override
                public void onNext(MemoryPageResult data) {
                    if (view != null) {
                        // The full result goes to the fragment, which decides what to show from
                        // it.
                        view.handleMemorialPageResult(data);
                    }
                }
            });
    }

}
