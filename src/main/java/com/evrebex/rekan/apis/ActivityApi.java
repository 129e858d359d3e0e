/*
 * Retrofit calls for activity features. All are form-encoded POSTs to the activ path, told apart
 * by cmd, and each emits the wrapped response when subscribed.
 */
package com.evrebex.rekan.apis;

import com.evrebex.rekan.entities.FriendsEntity;
import com.evrebex.rekan.entities.RspEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ActivityApi {

    @FormUrlEncoded
    @POST("activ")
    Observable<RspEntity<Map<String, Object>>> signIn(@Field("cmd") String cmd);

    @FormUrlEncoded
    @POST("activ")
    Observable<RspEntity<Map<String, Object>>> faceToFace(@Field("cmd") String cmd);

    /**
     * The uid argument is sent under the form field name id.
     */
    @FormUrlEncoded
    @POST("activ")
    Observable<RspEntity<Map<String, Object>>> awakenFriend(@Field("cmd") String cmd, @Field("id") int uid);

    @FormUrlEncoded
    @POST("activ")
    Observable<RspEntity<Map<String, Object>>> smsTemplate(@Field("cmd") String cmd);

    @FormUrlEncoded
    @POST("activ")
    Observable<RspEntity<Map<String, Object>>> exchangeReward(@Field("cmd") String cmd, @Field("type") String type);

    /**
     * The paging ints are split by the type string: page size first, then type, then page index.
     */
    @FormUrlEncoded
    @POST("activ")
    Observable<RspEntity<FriendsEntity>> friendsList(@Field("cmd") String cmd, @Field("pageSize") int pageSize, @Field("type") String type, @Field("pageIndex") int pageIndex);
}
