/*
 * Runs the two network calls of the change-password screen and hands their replies back to
 * ModifyPasswordActivity. getUserInfoAction fetches the member record, and
 * modifyPasswordActivityAction sends the old, new and confirmed passwords. Both calls use the user
 * id and token kept from construction. Each call runs on an IO thread and reports on the main
 * thread, so the activity's handlers may touch views. On error the progress display is closed and
 * nothing reaches the result handlers.
 */
package com.pelmevio.iveneration.presenters;

import android.util.Log;
import android.widget.Toast;

import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.member.MemberInfoResult;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.views.activities.ModifyPasswordActivity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyPasswordPresenter {

    static final String LOG_TAG = "ModifyPasswordPresenter";
    ModifyPasswordActivity view;
    RestClient restClient;

    String token;
    Integer userId;
    String oldPassword, newPassword, confirmPassword;

    /**
     * Enough for getUserInfoAction; the three password fields stay null here, so
     * modifyPasswordActivityAction needs the seven-argument constructor.
     */
    public ModifyPasswordPresenter(ModifyPasswordActivity v, RestClient c, int u, String t) {
        view = v;
        restClient = c;
        userId = u;
        token = t;
    }

    /**
     * Chains to the four-argument constructor first, then adds the passwords; the argument order
     * is old, new, confirm, token.
     */
    public ModifyPasswordPresenter(ModifyPasswordActivity v, RestClient c, int u, String o, String n, String cf, String t) {
        this(v, c, u, t);
        oldPassword = o;
        newPassword = n;
        confirmPassword = cf;
    }

    /**
     * Loads the member's information, which tells whether the account has a password of its own.
     */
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
                }

                @Override
                public void onNext(MemberInfoResult data) {
                    if (view != null) { view.handleGetMemberResult(data); }
                }
            });
    }

    /**
     * Sends the three passwords as given; this method does not check that the new and confirmed
     * values match.
     */
    public void modifyPasswordActivityAction() throws Exception {
        restClient.getApiService().changePassword(userId, oldPassword, newPassword, confirmPassword, token)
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
                    // Only the change call shows a Toast on failure; with no view, the error is
                    // only printed.
                    if (view != null) {
                        view.closeProgress();
                        Toast.makeText(view, "Password could not be changed. Please try again.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onNext(CommonResult data) {
                    if (view != null) { view.handleChangePasswordResult(data); }
                }
            });
    }
}
