package com.pelmevio.iveneration.services;

import com.pelmevio.iveneration.models.basic.AppVersionResult;
import com.pelmevio.iveneration.models.basic.HomeMenuResult;
import com.pelmevio.iveneration.models.FamilyNameOrigins.FamilyNameOriginsCategoryListResult;
import com.pelmevio.iveneration.models.FamilyNameOrigins.FamilyNameOriginsUnderSameCatResult;
import com.pelmevio.iveneration.models.worshiplecture.WorshipLectureCategoryListResult;
import com.pelmevio.iveneration.models.worshiplecture.WorshipLectureResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** The server's API as the presenters call it; every call is a form POST. */
public interface ApiService {

    // Start, home screen and accounts (g1)
    @FormUrlEncoded
    @POST("api/basic/getVersion")
    Observable<AppVersionResult> getVersion(@Field("platform") String platform, @Field("token") String token);

    @FormUrlEncoded
    @POST("api/basic/getMenu")
    Observable<HomeMenuResult> getMenu(@Field("type") String type);

    // Ancestors and memorial pages (g2)

    // Ancestral hall, offerings and public worship (g3)

    // Events, lectures, family name origins and family trees (g4)
    @POST("api/lecture/getCategoryList")
    Observable<WorshipLectureCategoryListResult> getWorshipLectureCategoryList();

    @FormUrlEncoded
    @POST("api/lecture/getLectureList")
    Observable<WorshipLectureResult> getWorshipLecture(@Field("categoryId") Integer categoryId);

    @FormUrlEncoded
    @POST("api/familyNameOrigins/getCategoryList")
    Observable<FamilyNameOriginsCategoryListResult> getFamilyNameOriginsCategoryList(@Field("lang") String lang);

    @FormUrlEncoded
    @POST("api/familyNameOrigins/getArticleList")
    Observable<FamilyNameOriginsUnderSameCatResult> getFamilyNameOriginsUnderSameCatList(@Field("catId") Integer catId, @Field("lang") String lang);

    // Membership, plans, points and payments (g5)
}
