/*
 * Declares the server's endpoints for Retrofit, which RestClient turns into a working object. Each
 * method maps to a path under the base URL and returns an RxJava Observable. Parameters go as form
 * fields named by @Field, and Gson reads the JSON reply into the result class. Nothing is sent
 * until an Observable is subscribed to, and each subscription sends its own request. It emits one
 * parsed body and completes, or errors on a network failure or a non-2xx status. The lecture
 * category list has no fields, so it is declared without @FormUrlEncoded.
 */
package com.pelmevio.iveneration.services;

import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.basic.AppVersionResult;
import com.pelmevio.iveneration.models.basic.HomeMenuResult;
import com.pelmevio.iveneration.models.member.MemberInfoResult;
import com.pelmevio.iveneration.models.memory.AudioPageResult;
import com.pelmevio.iveneration.models.memory.CollectionPageResult;
import com.pelmevio.iveneration.models.memory.MemoryPageResult;
import com.pelmevio.iveneration.models.memory.PhotoPageResult;
import com.pelmevio.iveneration.models.memory.VideoPageResult;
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

    // Start, home screen and accounts
    @FormUrlEncoded
    @POST("api/basic/getVersion")
    Observable<AppVersionResult> getVersion(@Field("platform") String platform, @Field("token") String token);

    /**
     * Sends only type, with no user id or token.
     */
    @FormUrlEncoded
    @POST("api/basic/getMenu")
    Observable<HomeMenuResult> getMenu(@Field("type") String type);

    /**
     * Used by ModifyPasswordPresenter to load the member record before a password change.
     */
    @FormUrlEncoded
    @POST("api/member/getUserInfo")
    Observable<MemberInfoResult> getUserInfo(@Field("userId") Integer userId, @Field("token") String token);

    /**
     * All three passwords go as plain form fields in the request body; Retrofit leaves a null one
     * out of the form.
     */
    @FormUrlEncoded
    @POST("api/member/changePassword")
    Observable<CommonResult> changePassword(@Field("userId") Integer userId, @Field("oldPassword") String oldPassword,
            @Field("newPassword") String newPassword, @Field("confirmPassword") String confirmPassword, @Field("token") String token);

    /**
     * Needs no account: only these four form values are sent.
     */
    @FormUrlEncoded
    @POST("api/basic/sendContactForm")
    Observable<CommonResult> sendContactForm(@Field("name") String name, @Field("email") String email,
                                             @Field("subject") String subject, @Field("body") String body);

    // Ancestors and memorial pages
    @FormUrlEncoded
    @POST("api/memorialPage/getMemorialPage")
    Observable<MemoryPageResult> getMemorialPage(@Field("userId") Integer userId, @Field("token") String token,
                                                 @Field("ancestorId") Integer ancestorId, @Field("sort") String sort);

    /**
     * Takes the same three fields as the audio, video and collection page calls; ancestorId picks
     * the ancestor whose photos come back.
     */
    @FormUrlEncoded
    @POST("api/memorialPage/photo/getPhotoPage")
    Observable<PhotoPageResult> getPhotoPage(@Field("userId") Integer userId, @Field("token") String token,
                                             @Field("ancestorId") Integer ancestorId);

    @FormUrlEncoded
    @POST("api/memorialPage/audio/getAudioPage")
    Observable<AudioPageResult> getAudioPage(@Field("userId") Integer userId, @Field("token") String token,
                                             @Field("ancestorId") Integer ancestorId);

    @FormUrlEncoded
    @POST("api/memorialPage/video/getVideoPage")
    Observable<VideoPageResult> getVideoPage(@Field("userId") Integer userId, @Field("token") String token,
                                             @Field("ancestorId") Integer ancestorId);

    @FormUrlEncoded
    @POST("api/memorialPage/collection/getCollectionPage")
    Observable<CollectionPageResult> getCollectionPage(@Field("userId") Integer userId, @Field("token") String token,
                                                       @Field("ancestorId") Integer ancestorId);

    /**
     * The Java parameter names differ from the keys sent: name goes as displayName, newYear as
     * displayYear and oldYear as displayYearLunar.
     */
    @FormUrlEncoded
    @POST("api/memorialPage/editSettingMemorialPage")
    Observable<CommonResult> editSettingMemorialPage(@Field("userId") Integer userId, @Field("token") String token,
                                                     @Field("ancestorId") Integer ancestorId, @Field("displayName") String name,
                                                     @Field("displayYear") String newYear, @Field("displayYearLunar") String oldYear);

    /**
     * Fields are sent by name, so their order in the signature does not matter; token comes last
     * here.
     */
    @FormUrlEncoded
    @POST("api/ancestor/deleteAncestor")
    Observable<CommonResult> deleteAncestor(@Field("userId") Integer userId, @Field("ancestorId") Integer ancestorId,
                                            @Field("token") String token);

    // Ancestral hall, offerings and public worship

    // Events, lectures, family name origins and family trees
    @POST("api/lecture/getCategoryList")
    Observable<WorshipLectureCategoryListResult> getWorshipLectureCategoryList();

    /**
     * One reply holds all, featured and popular lectures; a null categoryId is left out of the
     * form.
     */
    @FormUrlEncoded
    @POST("api/lecture/getLectureList")
    Observable<WorshipLectureResult> getWorshipLecture(@Field("categoryId") Integer categoryId);

    @FormUrlEncoded
    @POST("api/familyNameOrigins/getCategoryList")
    Observable<FamilyNameOriginsCategoryListResult> getFamilyNameOriginsCategoryList(@Field("lang") String lang);

    /**
     * catId names the category whose articles come back, with lang sent beside it.
     */
    @FormUrlEncoded
    @POST("api/familyNameOrigins/getArticleList")
    Observable<FamilyNameOriginsUnderSameCatResult> getFamilyNameOriginsUnderSameCatList(@Field("catId") Integer catId, @Field("lang") String lang);

    // Membership, plans, points and payments
}
