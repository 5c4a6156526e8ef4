/*
 * Fetches the user's member information and hands it to one of two screens: the member info
 * editing activity or the menu fragment. Each constructor fills only its own view field and leaves
 * the other null. The callbacks pick whichever field is set. The request is sent with the user id
 * and token off the main thread, and results arrive back on it.
 */
package com.pelmevio.iveneration.presenters;

import android.util.Log;

import com.pelmevio.iveneration.models.member.MemberInfoResult;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.views.activities.ModifyMemberInfoActivity;
import com.pelmevio.iveneration.views.fragments.MenuFragment;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberInfoPresenter {

    static final String LOG_TAG = "MemberInfoPresenter";
    /**
     * Set only by the activity constructor; null for a presenter built for the menu fragment.
     */
    ModifyMemberInfoActivity view;
    /**
     * Set only by the fragment constructor; null for a presenter built for the editing activity.
     */
    MenuFragment mainView;
    RestClient restClient;

    String token;
    Integer userId;

    public MemberInfoPresenter(ModifyMemberInfoActivity v, RestClient c, Integer u, String t) {
        view = v;
        restClient = c;
        userId = u;
        token = t;
    }

    public MemberInfoPresenter(MenuFragment v, RestClient c, Integer u, String t) {
        mainView = v;
        restClient = c;
        userId = u;
        token = t;
    }

    public void getUserInfoAction() throws Exception {
        restClient.getApiService().getUserInfo(userId, token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<MemberInfoResult>() {
                @Override
                public void onCompleted() {
                    Log.d(LOG_TAG, LOG_TAG + " onCompleted()");
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (view != null) { view.closeProgress(); }
                    else if (mainView != null) { mainView.closeProgress(); }
                }

                @Override
                public void onNext(MemberInfoResult data) {
                    // The else-if order checks the activity first. With either constructor only
                    // one field is non-null, so exactly one handler runs.
                    if (view != null) {
                        view.handleGetMemberResult(data);
                    } else if (mainView != null) {
                        mainView.handleGetMemberResult(data);
                    }
                }
            });
    }

}
