/*
 * Film calls on the film path. filmList yields the MovieEntity whose FilmVosBean rows
 * MovieListAdapter shows, and movieReward posts user and movie ids and gets back an untyped map.
 */
package com.evrebex.rekan.apis;

import com.evrebex.rekan.entities.MovieEntity;
import com.evrebex.rekan.entities.RspEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MovieApi {

    @FormUrlEncoded
    @POST("film")
    Observable<RspEntity<MovieEntity>> filmList(@Field("cmd") String cmd);

    @FormUrlEncoded
    @POST("film")
    Observable<RspEntity<Map<String, Object>>> movieReward(@Field("cmd") String cmd, @Field("uid") String uid, @Field("mid") String mid);

}
