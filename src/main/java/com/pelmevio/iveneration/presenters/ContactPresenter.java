/*
 * Sends a contact form made of name, email, subject and body and reports the outcome to the
 * contact screen. The four strings are fixed at construction, so each different message needs a
 * new presenter. The request runs off the main thread. On success the reply goes to the activity's
 * handler; on failure the progress indicator is closed and a toast asks the user to try again.
 */
package com.pelmevio.iveneration.presenters;

import android.util.Log;
import android.widget.Toast;

import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.views.activities.ContactActivity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactPresenter {

    static final String LOG_TAG = "ContactPresenter";
    ContactActivity view;
    RestClient restClient;

    String name;
    String email;
    String subject;
    String body;

    public ContactPresenter(ContactActivity v, RestClient c, String n, String e, String s, String b) {
        view = v;
        restClient = c;
        name = n;
        email = e;
        subject = s;
        body = b;
    }

    public void contactAction() throws Exception {
        restClient.getApiService().sendContactForm(name, email, subject, body)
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
                    if (view != null) {
                        view.closeProgress();
                        // The activity serves as the Context for the toast, and the callback runs
                        // on the main thread, which Toast requires.
                        Toast.makeText(view, "Message could not be sent. Please try again.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onNext(CommonResult data) {
                    if (view != null) {
                        view.handleContactResult(data);
                    }
                }
            });
    }

}
