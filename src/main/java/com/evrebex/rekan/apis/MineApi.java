/*
 * Two form-encoded posts to the me path, plus a multipart image upload to its own path.
 */
package com.evrebex.rekan.apis;

import com.evrebex.rekan.entities.RspEntity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface MineApi {

    @FormUrlEncoded
    @POST("me")
    Observable<RspEntity<Map<String, Object>>> fansQQ(@Field("cmd") String cmd);

    @FormUrlEncoded
    @POST("me")
    Observable<RspEntity<Map<String, Object>>> feedback(@Field("cmd") String cmd, @Field("adviseContent") String adviseContent, @Field("contact") String contact, @Field("img") String img);

    /**
     * account travels in the query string, not the body. The part has no name here, so the
     * MultipartBody.Part must carry its own form-data headers. The result is the raw ResponseBody,
     * which the subscriber must read and close.
     */
    @Multipart
    @POST("user/upload")
    Observable<ResponseBody> uploadImage(@Part MultipartBody.Part file, @Query("account") String account);
}
