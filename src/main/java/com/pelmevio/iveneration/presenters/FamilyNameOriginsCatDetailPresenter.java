/*
 * Fetches the family name origins that belong to one category, in a chosen language, and passes
 * them to the category detail screen. Unlike presenters that take their parameters in the
 * constructor, this one is set up through setters. setCatID and setLangType must both be called
 * before getFamilyNameOriginsUnderSameCatListAction, which reads the two fields when it builds the
 * request. The reply is delivered on the main thread. The progress indicator is closed when the
 * stream completes or fails.
 */
package com.pelmevio.iveneration.presenters;

import com.pelmevio.iveneration.models.FamilyNameOrigins.FamilyNameOriginsUnderSameCatResult;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.views.activities.FamilyNameOriginsCategoryDetailActivity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.logger.Logger;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FamilyNameOriginsCatDetailPresenter {

    static final String LOG_TAG = "FNOCDPresenter";
    FamilyNameOriginsCategoryDetailActivity view;
    RestClient restClient;

    /**
     * Starts null, and getCatID unboxes it to int, so it should be read only after setCatID has
     * run.
     */
    @Expose
    @SerializedName("catID")
    private Integer catID = null;

    @Expose
    @SerializedName("lang")
    private String mLangType = null;

    public FamilyNameOriginsCatDetailPresenter(FamilyNameOriginsCategoryDetailActivity v, RestClient c) {
        view = v;
        restClient = c;
    }

    public void setLangType(String langType) {
        mLangType = langType;
    }

    public String getLangType() {
        return mLangType;
    }

    public int getCatID() {
        return catID;
    }

    public void setCatID(int catId) {
        catID = catId;
    }

    public void getFamilyNameOriginsUnderSameCatListAction() throws Exception {
        // The language is lowercased before sending; for example, "EN" goes out as "en". mLangType
        // must therefore be non-null by this point.
        restClient.getApiService().getFamilyNameOriginsUnderSameCatList(catID, mLangType.toLowerCase())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<FamilyNameOriginsUnderSameCatResult>() {
                @Override
                public void onCompleted() {
                    // Progress is closed on completion, after onNext has delivered the data, not
                    // inside onNext.
                    view.closeProgress();
                }

                @Override
                public void onError(Throwable e) {
                    Logger.d("getFamilyNameOriginsUnderSameCatListAction onError()");
                    Logger.d(e.getLocalizedMessage());
                    e.printStackTrace();
                    if (view != null) { view.closeProgress(); }
                }

                @Override
                public void onNext(FamilyNameOriginsUnderSameCatResult data) {
                    if (view != null) {
                        view.handleFamilyNameOriginsUnderSameCatResult(data);
                    }
                }
            });
    }

}
