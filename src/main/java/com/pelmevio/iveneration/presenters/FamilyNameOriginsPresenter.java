/*
 * Fetches the list of family name origin categories in a chosen language and hands it to the
 * category screen. The language is set through setLangType. It must be called before
 * getFamilyNameOriginsCategoryListAction, because the action lowercases it. Results arrive on the
 * main thread. The progress indicator is closed when the stream completes or fails.
 */
package com.pelmevio.iveneration.presenters;

import com.pelmevio.iveneration.models.FamilyNameOrigins.FamilyNameOriginsCategoryListResult;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.views.activities.FamilyNameOriginsCategoryActivity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FamilyNameOriginsPresenter {

    static final String LOG_TAG = "FNOPresenter";
    FamilyNameOriginsCategoryActivity view;
    RestClient restClient;

    @Expose
    @SerializedName("lang")
    private String mLangType = null;

    /**
     * Stored by the three-argument constructor but not read by the list request, which is sent
     * with the language alone.
     */
    @Expose
    @SerializedName("familyNameOriginsCategoryId")
    private Integer familyNameOriginsCategoryId;

    public FamilyNameOriginsPresenter(FamilyNameOriginsCategoryActivity v, RestClient c) {
        view = v;
        restClient = c;
    }

    public FamilyNameOriginsPresenter(FamilyNameOriginsCategoryActivity v, RestClient c, Integer cId) {
        view = v;
        restClient = c;
        familyNameOriginsCategoryId = cId;
    }

    public void setLangType(String langType) {
        mLangType = langType;
    }

    public String getLangType() {
        return mLangType;
    }

    public void getFamilyNameOriginsCategoryListAction() throws Exception {
        // A language set as "EN", for example, is sent as "en".
        restClient.getApiService().getFamilyNameOriginsCategoryList(mLangType.toLowerCase())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<FamilyNameOriginsCategoryListResult>() {
                @Override
                public void onCompleted() {
                    // Closing progress on completion, not in onNext, keeps it visible until the
                    // data has been handed to the activity.
                    view.closeProgress();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (view != null) { view.closeProgress(); }
                }

                @Override
                public void onNext(FamilyNameOriginsCategoryListResult data) {
                    if (view != null) {
                        view.handleFamilyNameOriginsCategoryListResult(data);
                    }
                }
            });
    }

}
