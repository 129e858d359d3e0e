/*
 * Retrofit calls for account actions, each a form-encoded POST to the user path where cmd picks
 * the operation. Registration, login, the gyuid-based registration and the profile update return
 * UserEntity. The code, password, certification and phone-check calls return an untyped map. Field
 * values are converted to strings and percent-encoded, but otherwise sent as passed.
 */
package com.evrebex.rekan.apis;

import com.evrebex.rekan.entities.RspEntity;
import com.evrebex.rekan.entities.UserEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApi {

    @FormUrlEncoded
    @POST("user")
    Observable<RspEntity<UserEntity>> register(@Field("cmd") String cmd,
                                               @Field("userPhone") String userPhone,
                                               @Field("passWord") String passWord,
                                               @Field("smsCode") String smsCode);

    @FormUrlEncoded
    @POST("user")
    Observable<RspEntity<UserEntity>> login(@Field("cmd") String cmd,
                                            @Field("userPhone") String userPhone,
                                            @Field("passWord") String passWord);

    /**
     * Requests an SMS code. The businessId, gyuid and validate fields form a trio shared with
     * retrievePwdCode and dhyzmVerify, so a change to how they are obtained affects all three
     * calls.
     */
    @FormUrlEncoded
    @POST("user")
    Observable<RspEntity<Map<String, Object>>> sendSmsCode(@Field("cmd") String cmd,
                                                           @Field("userPhone") String userPhone,
                                                           @Field("businessId") String businessId,
                                                           @Field("gyuid") String gyuid,
                                                           @Field("validate") String validate);

    @FormUrlEncoded
    @POST("user")
    Observable<RspEntity<UserEntity>> updateUser(@Field("cmd") String cmd,
                                                 @Field("headImg") String headImg,
                                                 @Field("nickName") String nickName,
                                                 @Field("sex") String sex,
                                                 @Field("useAge") String useAge,
                                                 @Field("userPhone") String userPhone,
                                                 @Field("openid") String openid,
                                                 @Field("unionId") String unionId,
                                                 @Field("wechat_nickname") String wechat_nickname);

    /**
     * The old and new passwords go as old_pwd and new_pwd, unlike the passWord and pwd names used
     * by the other password calls.
     */
    @FormUrlEncoded
    @POST("user")
    Observable<RspEntity<Map<String, Object>>> changePwd(@Field("cmd") String cmd,
                                                         @Field("old_pwd") String oldPwd,
                                                         @Field("new_pwd") String newPwd);

    @FormUrlEncoded
    @POST("user")
    Observable<RspEntity<Map<String, Object>>> retrievePwdCode(@Field("cmd") String cmd,
                                                               @Field("userPhone") String userPhone,
                                                               @Field("businessId") String businessId,
                                                               @Field("gyuid") String gyuid,
                                                               @Field("validate") String validate);

    /**
     * Sets a new password from a phone number and a code, under the field names userPhone, code
     * and pwd.
     */
    @FormUrlEncoded
    @POST("user")
    Observable<RspEntity<Map<String, Object>>> modifyPwd(@Field("cmd") String cmd,
                                                         @Field("userPhone") String userPhone,
                                                         @Field("code") String code,
                                                         @Field("pwd") String pwd);

    @FormUrlEncoded
    @POST("user")
    Observable<RspEntity<Map<String, Object>>> certify(@Field("cmd") String cmd,
                                                       @Field("realname") String realname,
                                                       @Field("id_number") String id_number);

    /**
     * The number goes under the field name phone, not the userPhone name the other calls use.
     */
    @FormUrlEncoded
    @POST("user")
    Observable<RspEntity<Map<String, Object>>> checkPhone(@Field("cmd") String cmd,
                                                          @Field("phone") String phone);

    /**
     * Registers without an SMS code: gyuid and reqId are sent alongside phone and password. Like
     * register and login, it returns a UserEntity.
     */
    @FormUrlEncoded
    @POST("user")
    Observable<RspEntity<UserEntity>> gtRegister(@Field("cmd") String cmd,
                                                 @Field("gyuid") String gyuid,
                                                 @Field("passWord") String passWord,
                                                 @Field("reqId") String reqId,
                                                 @Field("userPhone") String userPhone);

    /**
     * Sends the same businessId, gyuid and validate trio as the code requests, but with no phone
     * number.
     */
    @FormUrlEncoded
    @POST("user")
    Observable<RspEntity<Map<String, Object>>> dhyzmVerify(@Field("cmd") String cmd,
                                                 @Field("businessId") String businessId,
                                                 @Field("gyuid") String gyuid,
                                                 @Field("validate") String validate);
}
