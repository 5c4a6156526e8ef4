package com.pelmevio.iveneration.services;

import com.pelmevio.iveneration.models.CommonResult;
import com.pelmevio.iveneration.models.basic.AppVersionResult;
import com.pelmevio.iveneration.models.basic.HomeMenuResult;
import com.pelmevio.iveneration.models.member.MemberInfoResult;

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

    @FormUrlEncoded
    @POST("api/member/getUserInfo")
    Observable<MemberInfoResult> getUserInfo(@Field("userId") Integer userId, @Field("token") String token);

    @FormUrlEncoded
    @POST("api/member/changePassword")
    Observable<CommonResult> changePassword(@Field("userId") Integer userId, @Field("oldPassword") String oldPassword,
            @Field("newPassword") String newPassword, @Field("confirmPassword") String confirmPassword, @Field("token") String token);

    @FormUrlEncoded
    @POST("api/basic/sendContactForm")
    Observable<CommonResult> sendContactForm(@Field("name") String name, @Field("email") String email,
                                             @Field("subject") String subject, @Field("body") String body);

    // Ancestors and memorial pages (g2)

    // Ancestral hall, offerings and public worship (g3)

    // Events, lectures, family name origins and family trees (g4)

    // Membership, plans, points and payments (g5)
}
