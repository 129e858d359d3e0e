/*
 * Runs the withdrawal screen. On start it fetches the withdrawal index, and parseData fills the
 * amount grid, balance, binding and subscription state and note text from it. Clicks go through
 * onViewClicked, which checks the isBindWechat, isSubscribed and canWithdraw flags; parseData,
 * refresh and updateUserInfo set those flags. Binding calls ShareUtil's authorize with this
 * activity as the PlatformActionListener, and onComplete passes the returned openid, unionid and
 * nickname to updateUser. A withdrawal reads its amount back from the tvCashNum text; on success
 * it posts a WITHDRAW event, opens WithdrawRecordActivity and finishes.
 */
package com.evrebex.rekan.activities.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrebex.rekan.R;
import com.evrebex.rekan.adapters.WithdrawAmountAdapter;
import com.evrebex.rekan.apis.AccountApi;
import com.evrebex.rekan.apis.ActivityApi;
import com.evrebex.rekan.apis.UserApi;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.entities.UserEntity;
import com.evrebex.rekan.entities.WithdrawAmountEntity;
import com.evrebex.rekan.entities.WithdrawEntity;
import com.evrebex.rekan.utils.AntiShakeUtil;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.DialogUtil;
import com.evrebex.rekan.utils.LogUtil;
import com.evrebex.rekan.utils.Message;
import com.evrebex.rekan.utils.MessageEvent;
import com.evrebex.rekan.utils.RetrofitManager;
import com.evrebex.rekan.utils.ShareUtil;
import com.evrebex.rekan.utils.SpUtils;
import com.evrebex.rekan.utils.Utils;
import com.evrebex.rekan.utils.SpKeys;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network call runs on the io scheduler and delivers to the main thread. All except
 * exchangeReward use bindUntilEvent with DESTROY, so their callbacks stop once the activity is
 * destroyed.
 */
public class WithdrawActivity extends BaseActivity implements PlatformActionListener {
    /**
     * Request code that onActivityResult matches to recognise the return from
     * CertificationActivity.
     */
    private static final int REQUEST_CERTIFY = 1;
    /**
     * WithdrawActivity_ViewBinding assigns each view below from the id in its annotation, and its
     * unbind sets them back to null.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_certified)
    TextView tvCertified;
    @BindView(R.id.ll_certify)
    LinearLayout llCertify;
    @BindView(R.id.rv_withdraw_amount)
    RecyclerView rvWithdrawAmount;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_wechat_unbinding)
    TextView tvWechatUnbinding;
    @BindView(R.id.tv_binding_wechat)
    TextView tvBindingWechat;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.tv_community_num)
    TextView tvCommunityNum;
    @BindView(R.id.tv_binding_community)
    TextView tvBindingCommunity;
    @BindView(R.id.ll_community)
    LinearLayout llCommunity;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    /**
     * Holds the chosen amount as text ending in 元. withdraw sends this text, not the checked grid
     * entry, so the grid must keep it in step with its selection.
     */
    @BindView(R.id.tv_cash_num)
    TextView tvCashNum;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    /**
     * Its visibility also acts as state: parseData shows it when isWithdrawal is "1", and
     * enableWithdraw refuses to enable the button while it is VISIBLE.
     */
    @BindView(R.id.tv_withdraw_limit)
    TextView tvWithdrawLimit;

    /**
     * These three flags gate the click handling. parseData, refresh and updateUserInfo set them to
     * true; refresh and updateUserInfo set canWithdraw through enableWithdraw. withdraw resets
     * canWithdraw to false while its request is out and for good once it succeeds.
     */
    private boolean isBindWechat = false;
    private boolean isSubscribed = false;
    private boolean canWithdraw = false;

    @Override
    public int setLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void initView() {
        tvTitle.setText("提现");
        setSupportActionBar(toolbar);
        // The navigation icon closes the screen without setting a result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Until this response arrives all three flags are false. A community tap then opens the
        // app, a wechat tap starts authorization, and a withdraw tap does nothing.
        getNetData();
    }

    /**
     * Handles the five click targets that the ViewBinding wires, each behind a debouncing
     * listener; the view id tells them apart.
     */
    @OnClick({R.id.ll_certify, R.id.ll_community, R.id.ll_wechat, R.id.tv_refresh, R.id.tv_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_certify:
                startActivityForResult(new Intent(this, CertificationActivity.class), REQUEST_CERTIFY);
                break;
            case R.id.tv_refresh:
                refresh();
                break;
            case R.id.ll_community:
                // The row does nothing once isSubscribed is true.
                if (!isSubscribed) {
                    Utils.openWechat(this);
                }
                break;
            case R.id.ll_wechat:
                // The authorization result comes back through onComplete, onError or onCancel on
                // this activity.
                if (!isBindWechat) {
                    ShareUtil.getInstance().authorize(Wechat.NAME, this);
                }
                break;
            case R.id.tv_withdraw:
                // The view is never disabled, so canWithdraw is the only gate on withdraw taps.
                if (canWithdraw) {
                    // Text of exactly "0" counts as no amount chosen; any amount picked from the
                    // grid is written with the 元 suffix.
                    if (TextUtils.equals(tvCashNum.getText().toString(), "0")) {
                        Toast.makeText(this, "请选择提现金额", Toast.LENGTH_SHORT).show();
                    } else {
                        // withdraw runs only from the dialog's confirm button; the cancel button
                        // gets a null listener.
                        DialogUtil.showNormalDialog(WithdrawActivity.this, "确认要发起提现吗?", "取消", "确认", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                withdraw();
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The certified badge appears only when CertificationActivity returned RESULT_OK and
        // Constants.realname is non-empty by then; nothing here hides it again.
        if (requestCode == REQUEST_CERTIFY && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(Constants.realname)) {
                tvCertified.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the withdrawal index. When the result is false, only the server message is shown and
     * canWithdraw stays false.
     */
    private void getNetData() {
        RetrofitManager.create(AccountApi.class)
                .withdrawalIndex("WithdrawalIndex")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<WithdrawEntity>() {
                    @Override
                    public void onSuccess(final WithdrawEntity entity) {
                        if (entity.isResult()) {
                            parseData(entity);
                        } else {
                            Toast.makeText(WithdrawActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Toast.makeText(WithdrawActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Applies one index response to the screen. The amount grid is built only when moneys is
     * non-empty, but the balance, binding, subscription, note and button state are applied either
     * way. getBalance must parse as a double, or Double.valueOf throws.
     */
    private void parseData(final WithdrawEntity entity) {
        if (!TextUtils.isEmpty(Constants.realname)) {
            tvCertified.setVisibility(View.VISIBLE);
        }

        if (entity.getMoneys() != null && entity.getMoneys().size() > 0) {
            final List<WithdrawAmountEntity> amountList = new ArrayList<>();
            // Example: with balance "15" and moneys [10, 20, 50], only the first entry is checked
            // and tvCashNum shows it with 元. With balance "5" nothing is checked and tvCashNum
            // keeps its earlier text.
            for (int i = 0; i < entity.getMoneys().size(); i++) {
                // Preselect the first amount only when the balance covers it
                if (i == 0 && Double.valueOf(entity.getBalance()) >= entity.getMoneys().get(0)) {
                    amountList.add(new WithdrawAmountEntity(entity.getMoneys().get(i), true));
                    tvCashNum.setText(entity.getMoneys().get(0) + "元");
                } else {
                    amountList.add(new WithdrawAmountEntity(entity.getMoneys().get(i), false));
                }
            }

            // Three amounts per row.
            rvWithdrawAmount.setLayoutManager(new GridLayoutManager(this, 3));
            final WithdrawAmountAdapter amountAdapter = new WithdrawAmountAdapter(R.layout.item_withdraw_amount, amountList);
            rvWithdrawAmount.setAdapter(amountAdapter);
            amountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Taps that AntiShakeUtil.isInvalidClick reports are ignored.
                    if (AntiShakeUtil.isInvalidClick(view)) {
                        return;
                    }

                    // The balance is parsed on every tap from the entity captured here, so refresh
                    // never changes which amounts count as affordable. With balance "15", tapping
                    // 20 only shows the toast and leaves the earlier selection checked.
                    if (Double.valueOf(entity.getBalance()) >= entity.getMoneys().get(position)) {
                        // After the loop exactly one entry is checked, and tvCashNum shows its
                        // amount.
                        for (int i = 0; i < amountList.size(); i++) {
                            if (i == position) {
                                amountList.get(position).setCheck(true);
                                tvCashNum.setText(amountList.get(position).getMoney() + "元");
                                amountAdapter.notifyDataSetChanged();
                            } else {
                                amountList.get(i).setCheck(false);
                            }
                        }
                    } else {
                        Toast.makeText(WithdrawActivity.this, "账户余额不足", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // The balance is shown as received, with a ¥ prefix.
        tvBalance.setText("¥" + entity.getBalance());

        // A non-empty nickname means the account is already bound. refresh and updateUserInfo
        // repeat this same view change, so any change to the bound look must be made in all three
        // places.
        if (!TextUtils.isEmpty(entity.getWxNickName())) {
            isBindWechat = true;
            tvWechatUnbinding.setVisibility(View.INVISIBLE);
            tvBindingWechat.setText("已绑定(" + entity.getWxNickName() + ")");
            tvBindingWechat.setTextColor(ContextCompat.getColor(this, R.color.color_80242F44));
            tvBindingWechat.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Subscription arrives as the string "1". Any other value, null included, leaves the row
        // in its unsubscribed look.
        if (TextUtils.equals(entity.getIsSubscribed(), "1")) {
            isSubscribed = true;
            tvCommunityNum.setVisibility(View.INVISIBLE);
            tvBindingCommunity.setText("已关注");
            tvBindingCommunity.setTextColor(ContextCompat.getColor(this, R.color.color_80242F44));
            tvBindingCommunity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (!TextUtils.isEmpty(entity.getNote())) {
            // The server separates note lines with '@'
            tvAttention.setText(entity.getNote().replaceAll("@", "\n"));
        }

        // An isWithdrawal of "1" blocks the button here and also shows tvWithdrawLimit below,
        // which later keeps enableWithdraw from enabling it.
        if (!TextUtils.isEmpty(entity.getWxNickName()) && TextUtils.equals(entity.getIsSubscribed(), "1") && !TextUtils.equals(entity.getIsWithdrawal(), "1")) {
            canWithdraw = true;
            tvWithdraw.setBackgroundResource(R.drawable.bg_round_primary);
        }

        if (TextUtils.equals(entity.getIsWithdrawal(), "1")) {
            tvWithdrawLimit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server to recheck binding and subscription. It only applies positive changes: a
     * flag that is already true is never cleared here.
     */
    private void refresh() {
        RetrofitManager.create(AccountApi.class)
                .refreshWx("RefreshWx")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onSuccess(final Map<String, Object> map) {
                        try {
                            // getBoolean and getString throw JSONException for a missing key. All
                            // four reads come before any view change, so a missing key only logs
                            // the exception and leaves the screen as it was.
                            JSONObject object = new JSONObject(map);
                            boolean result = object.getBoolean("result");
                            String message = object.getString("message");
                            if (result) {
                                String isSubscribed = object.getString("isSubscribed");
                                String wxNickName = object.getString("wxNickName");

                                if (!TextUtils.isEmpty(wxNickName)) {
                                    isBindWechat = true;
                                    tvWechatUnbinding.setVisibility(View.INVISIBLE);
                                    tvBindingWechat.setText("已绑定(" + wxNickName + ")");
                                    tvBindingWechat.setTextColor(ContextCompat.getColor(WithdrawActivity.this, R.color.color_80242F44));
                                    tvBindingWechat.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                }

                                if (TextUtils.equals(isSubscribed, "1")) {
                                    // Qualified with WithdrawActivity.this because the local
                                    // String isSubscribed shadows the field.
                                    WithdrawActivity.this.isSubscribed = true;
                                    tvCommunityNum.setVisibility(View.INVISIBLE);
                                    tvBindingCommunity.setText("已关注");
                                    tvBindingCommunity.setTextColor(ContextCompat.getColor(WithdrawActivity.this, R.color.color_80242F44));
                                    tvBindingCommunity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                }
                                // Runs after both flags may have changed, so a refresh that
                                // completes both conditions enables the button.
                                enableWithdraw();
                            } else {
                                Toast.makeText(WithdrawActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Toast.makeText(WithdrawActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Enables the withdraw button as parseData does, once the user is bound and subscribed and
     * today's limit label is not showing.
     */
    private void enableWithdraw() {
        if (isBindWechat && isSubscribed && tvWithdrawLimit.getVisibility() != View.VISIBLE) {
            canWithdraw = true;
            tvWithdraw.setBackgroundResource(R.drawable.bg_round_primary);
        }
    }

    private void withdraw() {
        // Closed while the request is out, so a second confirmation sends no second request; a
        // failure opens it again.
        canWithdraw = false;
        RetrofitManager.create(AccountApi.class)
                .withdrawal("Withdrawal", tvCashNum.getText().toString().replace("元", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onSuccess(final Map<String, Object> map) {
                        try {
                            JSONObject object = new JSONObject(map);
                            boolean result = object.getBoolean("result");
                            String message = object.getString("message");
                            if (result) {
                                Toast.makeText(WithdrawActivity.this, "发起提现申请成功，请耐心等待", Toast.LENGTH_SHORT).show();
                                // On success the button turns grey, other screens get a WITHDRAW
                                // event, and the record screen replaces this one.
                                canWithdraw = false;
                                tvWithdraw.setBackgroundResource(R.drawable.bg_round_grey);
                                EventBus.getDefault().post(new MessageEvent(Message.WITHDRAW, null));
                                startActivity(new Intent(WithdrawActivity.this, WithdrawRecordActivity.class));
                                finish();
                            } else {
                                // A refusal from the server reopens the button so the user can
                                // retry.
                                canWithdraw = true;
                                Toast.makeText(WithdrawActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // A transport failure reopens the button as well.
                        canWithdraw = true;
                        Toast.makeText(WithdrawActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        LogUtil.i("绑定成功");
        // Each value is read with String.valueOf, so a missing key is sent as the text "null". The
        // reward request starts at the same time and does not wait for the update to succeed.
        updateUserInfo(String.valueOf(hashMap.get("openid")), String.valueOf(hashMap.get("unionid")), String.valueOf(hashMap.get("nickname")));
        exchangeReward("1");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Toast.makeText(this, "绑定失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Toast.makeText(this, "绑定取消", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only logs the outcome. Unlike the other calls, it is not bound to the activity lifecycle, so
     * its callbacks can run after the activity is destroyed.
     */
    private void exchangeReward(final String type) {
        RetrofitManager.create(ActivityApi.class)
                .exchangeReward("ExchangeReward", type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onSuccess(final Map<String, Object> map) {
                        LogUtil.i("onResponse: type=" + type);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LogUtil.i("onError: type=" + type);
                    }
                });
    }

    private void updateUserInfo(final String openId, final String unionId, final String nickname) {
        // Sends the identifiers from authorization, with empty strings for the five leading
        // arguments.
        RetrofitManager.create(UserApi.class).updateUser("UpdateUser", "", "", "", "", "", openId, unionId, nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<UserEntity>() {
                    @Override
                    public void onSuccess(final UserEntity response) {
                        LogUtil.i("更新信息成功onResponse: ");
                        // On success the account is marked bound just as parseData does, and the
                        // button is enabled if the other conditions already hold.
                        if (response != null && response.isResult()) {
                            Toast.makeText(WithdrawActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                            isBindWechat = true;
                            tvWechatUnbinding.setVisibility(View.INVISIBLE);
                            tvBindingWechat.setText("已绑定(" + nickname + ")");
                            tvBindingWechat.setTextColor(ContextCompat.getColor(WithdrawActivity.this, R.color.color_80242F44));
                            tvBindingWechat.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            enableWithdraw();

                            // The token and account from Constants replace whatever the response
                            // carried, so the stored USER_INFO keeps the current session before
                            // LOGIN is posted.
                            response.setToken(Constants.token);
                            response.setAccount(Constants.userId);
                            SpUtils.putString(WithdrawActivity.this, SpKeys.USER_INFO, JSON.toJSONString(response));

                            EventBus.getDefault().post(new MessageEvent(Message.LOGIN, null));
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // On failure isBindWechat keeps its value, so tapping the row again
                        // restarts authorization.
                        Toast.makeText(WithdrawActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
