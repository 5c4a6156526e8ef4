/*
 * Drives the two server calls of WorshipLectureActivity: one fetches the category list, the other
 * the lectures of one category. Both run on an IO thread and report on the main thread. Replies go
 * to the activity's handlers, and failures print their stack trace and close the progress display.
 * The view is called without a null check, so it must be set for as long as a call can report
 * back.
 */
package com.pelmevio.iveneration.presenters;

import com.pelmevio.iveneration.models.worshiplecture.WorshipLectureCategoryListResult;
import com.pelmevio.iveneration.models.worshiplecture.WorshipLectureResult;
import com.pelmevio.iveneration.services.RestClient;
import com.pelmevio.iveneration.views.activities.WorshipLectureActivity;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the lecture categories, or the lectures of one category, for the WorshipLectureActivity.
 */
public class WorshipLecturePresenter {

    WorshipLectureActivity view;
    RestClient restClient;
    private Integer mCategoryId;

    /**
     * Leaves mCategoryId null; use this constructor only for the category list.
     */
    public WorshipLecturePresenter(WorshipLectureActivity v, RestClient c) {
        view = v;
        restClient = c;
    }

    /**
     * Needed before getWorshipLectureAction, whose request sends mCategoryId as the categoryId
     * field.
     */
    public WorshipLecturePresenter(WorshipLectureActivity v, RestClient c, Integer categoryId) {
        view = v;
        restClient = c;
        mCategoryId = categoryId;
    }

    public void getWorshipLectureCategoryListAction() throws Exception {
        restClient.getApiService().getWorshipLectureCategoryList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<WorshipLectureCategoryListResult>() {
                // Left empty, so after a successful reply this presenter does not close the
                // progress display; it does so only on error.
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    view.closeProgress();
                }

                @Override
                public void onNext(WorshipLectureCategoryListResult data) {
                    view.handleLectureCategoryListResult(data);
                }
            });
    }

    public void getWorshipLectureAction() throws Exception {
        restClient.getApiService().getWorshipLecture(mCategoryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<WorshipLectureResult>() {
                // Here completion closes progress, and since onNext comes before onCompleted, it
                // closes after handleWorshipLectureResult has run.
                @Override
                public void onCompleted() {
                    view.closeProgress();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    view.closeProgress();
                }

                @Override
                public void onNext(WorshipLectureResult data) {
                    view.handleWorshipLectureResult(data);
                }
            });
    }
}
