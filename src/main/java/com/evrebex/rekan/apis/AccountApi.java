/*
 * Declares Retrofit calls for wallet and coin operations. Each is a form-encoded POST returning an
 * RxJava Observable of RspEntity that wraps the payload, and the request runs when that Observable
 * is subscribed. Every call except saveGold goes to the same wallet path, so the cmd field alone
 * tells the server which operation is meant.
 */
package com.evrebex.rekan.apis;

import com.evrebex.rekan.entities.AccountDetailEntity;
import com.evrebex.rekan.entities.AccountEntity;
import com.evrebex.rekan.entities.RspEntity;
import com.evrebex.rekan.entities.WithdrawEntity;
import com.evrebex.rekan.entities.WithdrawRecordEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AccountApi {

    @FormUrlEncoded
    @POST("wallet")
    Observable<RspEntity<AccountEntity>> walletDetail(@Field("cmd") String cmd);

    @FormUrlEncoded
    @POST("wallet")
    Observable<RspEntity<Map<String, Object>>> refreshWx(@Field("cmd") String cmd);

    @FormUrlEncoded
    @POST("wallet")
    Observable<RspEntity<WithdrawEntity>> withdrawalIndex(@Field("cmd") String cmd);

    @FormUrlEncoded
    @POST("wallet")
    Observable<RspEntity<Map<String, Object>>> withdrawal(@Field("cmd") String cmd, @Field("money") String money);

    /**
     * Page index comes before page size here, while accountDetail takes them the other way round.
     * Both are ints, so swapped arguments compile but send the wrong values.
     */
    @FormUrlEncoded
    @POST("wallet")
    Observable<RspEntity<WithdrawRecordEntity>> withdrawDetail(@Field("cmd") String cmd,
                                                         @Field("pageIndex") int pageIndex,
                                                         @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("wallet")
    Observable<RspEntity<Map<String, Object>>> exchangeCash(@Field("cmd") String cmd);

    @FormUrlEncoded
    @POST("wallet")
    Observable<RspEntity<AccountDetailEntity>> accountDetail(@Field("cmd") String cmd, @Field("pageSize") int pageSize, @Field("pageIndex") int pageIndex);

    @FormUrlEncoded
    @POST("cqg")
    Observable<RspEntity<Map<String, Object>>> saveGold(@Field("cmd") String cmd);
}
