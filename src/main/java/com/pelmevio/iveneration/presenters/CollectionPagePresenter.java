/*
 * Loads the collection page of one ancestor for a user. It delivers the page to whichever screen
 * created the presenter: a collection page fragment or the collection edit activity. Each
 * constructor fills exactly one of the two view fields and leaves the other null. The callbacks
 * test both fields, so the same request code serves either screen. Results and errors arrive on
 * the main thread.
 */
package com.pelmevio.iveneration.presenters;

import android.util.Log;

import com.pelmevio.iveneration.models.memory.CollectionPageResult;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.views.activities.CollectionEditActivity;
import com.pelmevio.iveneration.views.fragments.CollectionPageFragment;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionPagePresenter {

    static final String LOG_TAG = "CollectionPagePresenter";
    /**
     * Set only by the fragment constructor; null when the presenter was made for the edit
     * activity.
     */
    CollectionPageFragment view;
    /**
     * Set only by the activity constructor; null when the presenter was made for the fragment.
     */
    CollectionEditActivity activityView;
    RestClient restClient;

    String token;
    Integer userId;
    Integer ancestorId;

    public CollectionPagePresenter(CollectionPageFragment v, RestClient c, Integer u, String t, Integer a) {
        view = v;
        restClient = c;
        userId = u;
        token = t;
        ancestorId = a;
    }

    public CollectionPagePresenter(CollectionEditActivity v, RestClient c, Integer u, String t, Integer a) {
        activityView = v;
        restClient = c;
        userId = u;
        token = t;
        ancestorId = a;
    }

    public void getCollectionPageAction() throws Exception {
        restClient.getApiService().getCollectionPage(userId, token, ancestorId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<CollectionPageResult>() {
                @Override
                public void onCompleted() {
                    Log.d(LOG_TAG, LOG_TAG + " onCompleted()");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Both checks run, but only one field is ever non-null, so just one screen
                    // closes its progress.
                    if (view != null) { view.closeProgress(); }
                    if (activityView != null) { activityView.closeProgress(); }
                }

                @Override
                public void onNext(CollectionPageResult data) {
                    if (view != null) {
                        view.handleCollectionPageResult(data);
                    }
                    // The same result object goes to whichever handler is present; the two checks
                    // are independent, not else-if.
                    if (activityView != null) {
                        activityView.handleCollectionPageResult(data);
                    }
                }
            });
    }

}
