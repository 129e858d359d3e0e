/*
 * Retrofit calls on the message path, each form-encoded with cmd. msgList is a paged fetch typed
 * as MessagesEntity, and msgDetail is keyed by pushId and returns an untyped map.
 */
package com.evrebex.rekan.apis;

import com.evrebex.rekan.entities.MessagesEntity;
import com.evrebex.rekan.entities.RspEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MessageApi {

    @FormUrlEncoded
    @POST("message")
    Observable<RspEntity<MessagesEntity>> msgList(@Field("cmd") String cmd, @Field("pageSize") int pageSize, @Field("pageIndex") int pageIndex);

    @FormUrlEncoded
    @POST("message")
    Observable<RspEntity<Map<String, Object>>> msgDetail(@Field("cmd") String cmd, @Field("pushId") String pushId);
}
