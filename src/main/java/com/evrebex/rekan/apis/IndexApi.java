/*
 * A single Retrofit call that posts a cmd to the index path and, when subscribed, emits the
 * InitEntity payload inside RspEntity.
 */
package com.evrebex.rekan.apis;

import com.evrebex.rekan.entities.InitEntity;
import com.evrebex.rekan.entities.RspEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IndexApi {

    @FormUrlEncoded
    @POST("index")
    Observable<RspEntity<InitEntity>> init(@Field("cmd") String cmd);
}
