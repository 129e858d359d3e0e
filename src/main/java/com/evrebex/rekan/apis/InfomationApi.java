/*
 * Retrofit calls for the news feed, all form-encoded POSTs to the mation path and distinguished by
 * the cmd field. Only editChannels has a typed payload; the others return the response data as a
 * Map of String to Object for the caller to pick apart. The channel calls also send fr and nt
 * fields, and the article calls key on articleId.
 */
package com.evrebex.rekan.apis;

import com.evrebex.rekan.entities.ChannelEditEntity;
import com.evrebex.rekan.entities.RspEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InfomationApi {

    @FormUrlEncoded
    @POST("mation")
    Observable<RspEntity<Map<String, Object>>> channels(@Field("cmd") String cmd, @Field("fr") String fr, @Field("nt") String nt);

    @FormUrlEncoded
    @POST("mation")
    Observable<RspEntity<ChannelEditEntity>> editChannels(@Field("cmd") String cmd, @Field("fr") String fr, @Field("nt") String nt);

    @FormUrlEncoded
    @POST("mation")
    Observable<RspEntity<Map<String, Object>>> singleChannelDetail(@Field("cmd") String cmd, @Field("cid") String cid, @Field("fr") String fr, @Field("nt") String nt);

    @FormUrlEncoded
    @POST("mation")
    Observable<RspEntity<Map<String, Object>>> readLog(@Field("cmd") String cmd, @Field("articleId") String articleId);

    @FormUrlEncoded
    @POST("mation")
    Observable<RspEntity<Map<String, Object>>> readRule(@Field("cmd") String cmd, @Field("articleId") String articleId);

    @FormUrlEncoded
    @POST("mation")
    Observable<RspEntity<Map<String, Object>>> readReward(@Field("cmd") String cmd, @Field("articleId") String articleId, @Field("from_channel") String from_channel);

    /**
     * The long URL is percent-encoded as a form value, so a URL whose query holds & and = still
     * arrives as one long_url field instead of splitting into extra fields.
     */
    @FormUrlEncoded
    @POST("mation")
    Observable<RspEntity<Map<String, Object>>> shortUrl(@Field("cmd") String cmd, @Field("long_url") String longUrl);

    @FormUrlEncoded
    @POST("mation")
    Observable<RspEntity<Map<String, Object>>> clickAdvert(@Field("cmd") String cmd, @Field("type") String type, @Field("action") String action,
                                                           @Field("url") String url, @Field("source") String source);

    @FormUrlEncoded
    @POST("mation")
    Observable<RspEntity<Map<String, Object>>> searchIndex(@Field("cmd") String cmd);

    @FormUrlEncoded
    @POST("mation")
    Observable<RspEntity<Map<String, Object>>> hotNews(@Field("cmd") String cmd, @Field("pageSize") int pageSize, @Field("pageIndex") int pageIndex);

    @FormUrlEncoded
    @POST("mation")
    Observable<RspEntity<Map<String, Object>>> hotNewClick(@Field("cmd") String cmd, @Field("newId") String newId, @Field("type") String type);

    @FormUrlEncoded
    @POST("mation")
    Observable<RspEntity<Map<String, Object>>> clickMsg(@Field("cmd") String cmd, @Field("pushId") String pushId);

    @FormUrlEncoded
    @POST("mation")
    Observable<RspEntity<Map<String, Object>>> bonusNote(@Field("cmd") String cmd);

    /**
     * channelsVos is declared as Object, so Retrofit sends a single field holding the object's
     * string conversion, String.valueOf by default. A List therefore arrives in its toString form,
     * not as one field per element.
     */
    @FormUrlEncoded
    @POST("mation")
    Observable<RspEntity<Map<String, Object>>> saveChannels(@Field("cmd") String cmd, @Field("channelsVos") Object channelsVos);
}
