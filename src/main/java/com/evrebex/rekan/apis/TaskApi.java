/*
 * Posts cmd to the task path and emits MineEntity, the type whose SignIndexVoBean entries
 * SignInAdapter draws.
 */
package com.evrebex.rekan.apis;

import com.evrebex.rekan.entities.MineEntity;
import com.evrebex.rekan.entities.RspEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TaskApi {

    @FormUrlEncoded
    @POST("task")
    Observable<RspEntity<MineEntity>> taskInit(@Field("cmd") String cmd);
}
