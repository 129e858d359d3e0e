/*
 * Fetches WalletDetail and spreads one answer over the screen: the balances and totals, a
 * seven-column gold chart scaled to the best day, and a pager whose two pages get the gold records
 * and the withdrawal records. The answer is kept in accountEntity, which the rate toast and the
 * exchange checks read. An exchange and a WITHDRAW event both just call getNetData again, which
 * rebuilds every part from the new answer. EventBus registration in initData is paired with
 * unregistration in onDestroy.
 */
package com.evrebex.rekan.activities.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrebex.rekan.R;
import com.evrebex.rekan.adapters.AccountPagerAdapter;
import com.evrebex.rekan.adapters.GoldStatAdapter;
import com.evrebex.rekan.apis.AccountApi;
import com.evrebex.rekan.apis.Api;
import com.evrebex.rekan.base.BaseActivity;
import com.evrebex.rekan.entities.AccountEntity;
import com.evrebex.rekan.entities.RecordBean;
import com.evrebex.rekan.utils.CommonObserver;
import com.evrebex.rekan.utils.Message;
import com.evrebex.rekan.utils.MessageEvent;
import com.evrebex.rekan.utils.RetrofitManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wallet: gold and cash balances, the 7-day gold chart and the gold and cash ledgers from
 * WalletDetail. Gold can be exchanged to cash here; the screen reloads after an exchange and after
 * a withdrawal (Message.WITHDRAW).
 */
public class AccountActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_gold_desc)
    TextView tvGoldDesc;
    @BindView(R.id.tv_gold_balance)
    TextView tvGoldBalance;
    @BindView(R.id.tv_cash_desc)
    TextView tvCashDesc;
    @BindView(R.id.tv_cash_balance)
    TextView tvCashBalance;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.rv_stat)
    RecyclerView rvStat;
    @BindView(R.id.tv_exchange_cash)
    TextView tvExchangeCash;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.tv_exchange_goods)
    TextView tvExchangeGoods;
    @BindView(R.id.stl_detail)
    SlidingTabLayout stlDetail;
    @BindView(R.id.vp_detail)
    ViewPager vpDetail;

    /**
     * The last WalletDetail answer; null until it arrives, so the exchange is refused before.
     */
    private AccountEntity accountEntity;

    @Override
    public int setLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public void initView() {
        tvTitle.setText("我的钱包");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One column per day of the week.
        rvStat.setLayoutManager(new GridLayoutManager(this, 7));
    }

    @Override
    public void initData() {
        // Registered before the first load, so a WITHDRAW posted while this screen is alive
        // triggers a reload.
        EventBus.getDefault().register(this);
        getNetData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // WithdrawActivity posts WITHDRAW after a successful withdrawal, which lowers the cash.
        if (event.type == Message.WITHDRAW) {
            getNetData();
        }
    }

    @OnClick({R.id.tv_record, R.id.tv_gold_desc, R.id.tv_exchange_cash, R.id.tv_withdraw, R.id.tv_exchange_goods})
    public void onViewClicked(View view) {
        // One handler serves the five views named in @OnClick, and each case matches one id.
        switch (view.getId()) {
            case R.id.tv_record:
                startActivity(new Intent(this, WithdrawRecordActivity.class));
                break;
            case R.id.tv_gold_desc:
                // Before the first answer the tap does nothing, since the rate and minGold come
                // from that answer.
                if (accountEntity != null) {
                    // For example, a rate of 10000.0 and a minGold of 5000 read as 10000 gold to 1
                    // yuan, with exchange allowed from 5000 gold.
                    Toast.makeText(this, "金币可兑换为现金，当前汇率：" + plain(accountEntity.getRate())
                            + "金币=1元，满" + accountEntity.getMinGold() + "金币可兑换", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_exchange_cash:
                exchangeCash();
                break;
            case R.id.tv_withdraw:
                startActivity(new Intent(this, WithdrawActivity.class));
                break;
            case R.id.tv_exchange_goods:
                Intent intent = new Intent(this, ExchangeGoodsActivity.class);
                // The goods page receives its address, Api.EXCHANGE, through the url extra.
                intent.putExtra("url", Api.EXCHANGE);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void getNetData() {
        // Also the reload path after an exchange or a withdrawal; each successful answer replaces
        // everything set by the previous one.
        RetrofitManager.create(AccountApi.class).walletDetail("WalletDetail")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<AccountEntity>() {
                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(AccountActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(AccountEntity entity) {
                        // When result is false, the views and accountEntity stay as they were and
                        // the server's message is shown.
                        if (entity.isResult()) {
                            parseData(entity);
                        } else {
                            Toast.makeText(AccountActivity.this, entity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void parseData(AccountEntity entity) {
        // Stored first, so the exchange checks use the same numbers now on screen.
        accountEntity = entity;
        tvGoldBalance.setText(entity.getGold());
        tvCashBalance.setText(entity.getMoney());
        tvGoldDesc.setText("累计金币：" + entity.getTotalGold());
        tvCashDesc.setText("累计收入：" + entity.getTotalMoney() + "元");
        // Bars are scaled against the best day of the seven.
        int max = 0;
        // A null list leaves max at 0 and passes null on to the adapter, and days with an empty
        // gold string are skipped; for example, "3", "" and "12" give a max of 12.
        if (entity.getGoldSevenVos() != null) {
            for (AccountEntity.GoldSevenVosBean day : entity.getGoldSevenVos()) {
                if (!TextUtils.isEmpty(day.getGold())) {
                    max = Math.max(max, Integer.valueOf(day.getGold()));
                }
            }
        }
        rvStat.setAdapter(new GoldStatAdapter(R.layout.item_gold_stat, entity.getGoldSevenVos(), max));
        Map<String, ArrayList<RecordBean>> detailMap = new HashMap<>();
        detailMap.put("gold", entity.getGoldRecordvos());
        detailMap.put("cash", entity.getWithdrawRecordVos());
        // A new pager adapter is built on each answer, so a reload replaces both record pages.
        vpDetail.setAdapter(new AccountPagerAdapter(this, detailMap));
        // The pager adapter has no page titles, so the tabs get theirs here.
        stlDetail.setViewPager(vpDetail, new String[]{"金币明细", "现金明细"});
    }

    /**
     * Exchanges the gold balance to cash when WalletDetail allows it (isConvert "1") and the
     * balance reaches minGold, then reloads the balances.
     */
    private void exchangeCash() {
        // Ignored until WalletDetail has answered.
        if (accountEntity == null) {
            return;
        }
        // Any isConvert value other than "1", null included, refuses the exchange.
        if (!TextUtils.equals(accountEntity.getIsConvert(), "1")) {
            Toast.makeText(this, "暂不可兑换", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty balance is refused too; for example, gold "150" against a minGold of 200 shows
        // the minimum and sends nothing.
        if (TextUtils.isEmpty(accountEntity.getGold()) || Integer.valueOf(accountEntity.getGold()) < accountEntity.getMinGold()) {
            Toast.makeText(this, "满" + accountEntity.getMinGold() + "金币才可兑换", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request sends only the action name and no amount.
        RetrofitManager.create(AccountApi.class).exchangeCash("ExchangeCash")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonObserver<Map<String, Object>>() {
                    @Override
                    public void onError(String code, String msg) {
                        Toast.makeText(AccountActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Map<String, Object> data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            // The message is shown either way; the balances are reloaded only when
                            // result is true.
                            boolean success = object.getBoolean("result");
                            Toast.makeText(AccountActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            if (success) {
                                getNetData();
                            }
                        } catch (JSONException e) {
                            // A body without result or message ends up here, with no toast and no
                            // reload.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The rate without a trailing ".0", e.g. 10000.0 gives "10000".
     */
    private static String plain(double value) {
        // Goes through the double's decimal string rather than new BigDecimal(double), so 2.5
        // stays "2.5" instead of a long binary expansion. For 10000.0, stripTrailingZeros gives
        // 1E+4, and toPlainString turns that back into "10000".
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so no further event reaches this screen once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
