package com.pelmevio.iveneration.services;

import com.pelmevio.iveneration.models.basic.AppVersionResult;
import com.pelmevio.iveneration.models.basic.HomeMenuResult;
import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.memory.AudioPageResult;
import com.pelmevio.iveneration.models.memory.CollectionPageResult;
import com.pelmevio.iveneration.models.memory.MemoryPageResult;
import com.pelmevio.iveneration.models.memory.PhotoPageResult;
import com.pelmevio.iveneration.models.memory.VideoPageResult;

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
    @FormUrlEncoded
    @POST("api/memorialPage/getMemorialPage")
    Observable<MemoryPageResult> getMemorialPage(@Field("userId") Integer userId, @Field("token") String token,
                                                 @Field("ancestorId") Integer ancestorId, @Field("sort") String sort);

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

    @FormUrlEncoded
    @POST("api/memorialPage/editSettingMemorialPage")
    Observable<CommonResult> editSettingMemorialPage(@Field("userId") Integer userId, @Field("token") String token,
                                                     @Field("ancestorId") Integer ancestorId, @Field("displayName") String name,
                                                     @Field("displayYear") String newYear, @Field("displayYearLunar") String oldYear);

    @FormUrlEncoded
    @POST("api/ancestor/deleteAncestor")
    Observable<CommonResult> deleteAncestor(@Field("userId") Integer userId, @Field("ancestorId") Integer ancestorId,
                                            @Field("token") String token);

    // Ancestral hall, offerings and public worship (g3)

    // Events, lectures, family name origins and family trees (g4)

    // Membership, plans, points and payments (g5)
}
