/*
 * Robolectric tests of AccountActivity's wallet on a 360x640 dp screen. The first test checks the
 * balances, the seven-day chart and the ledger tabs. It then exchanges all gold to cash and checks
 * the screen, the backend and both ledgers, then follows the withdraw, record and goods links. The
 * second test uses a user with no gold, whose exchange must be refused. Taps go through tap, which
 * waits a frame first.
 */
package com.evrebex.rekan.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.apis.Api;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** AccountActivity: wallet detail, 7-day chart, ledgers in tabs, exchange gold to cash, withdraw, records, goods. */
@Config(qualifiers = "w360dp-h640dp")
public class AccountActivityTest extends AppTestCase {

    /** The newest action on each ledger page shown. */
    private static List<String> newestActions(AccountActivity screen) {
        List<String> actions = new ArrayList<>();
        ViewGroup pager = screen.findViewById(R.id.vp_detail);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.rv_content);
            // Pages whose list has no more than one child are skipped, so a page is counted only
            // once it holds more than one row.
            if (list.getChildCount() > 1) actions.add(text(list.getChildAt(0), R.id.tv_action));
        }
        return actions;
    }

    /** Taps after a frame: ButterKnife drops a second click within the same frame. */
    private static void tap(View view) {
        idle(100);
        view.performClick();
    }

    @Test
    public void walletShowsBalancesChartAndLedgersAndExchangesGoldToCash() {
        signIn(USER);
        AccountActivity screen = start(AccountActivity.class);
        View root = screen.getWindow().getDecorView();
        // The user starts with 1000 gold and no cash.
        await(() -> text(root, R.id.tv_gold_balance).equals("1000"));
        assertEquals("0.00", text(root, R.id.tv_cash_balance));
        RecyclerView chart = screen.findViewById(R.id.rv_stat);
        // The chart has one bar per day for seven days, and today's bar, the last one, shows 1000.
        await(() -> chart.getChildCount() == 7);
        assertEquals("1000", text(chart.getChildAt(6), R.id.tv_gold));
        assertEquals("现金明细", ((SlidingTabLayout) screen.findViewById(R.id.stl_detail)).getTitleView(1).getText().toString());
        await(() -> newestActions(screen).contains("新手礼包"));

        // At 100 gold to 1 yuan, 1000 gold becomes 10.00 yuan, stored on the backend as 1000
        // cents, and gold drops to 0.
        tap(screen.findViewById(R.id.tv_exchange_cash));
        await(() -> text(root, R.id.tv_cash_balance).equals("10.00"));
        assertEquals("成功兑换10.00元", lastToast());
        assertEquals("0", text(root, R.id.tv_gold_balance));
        assertEquals(0, backend.user(USER).gold);
        assertEquals(1000, backend.user(USER).cents);
        // The exchange writes a line to both ledgers, one for gold going out and one for cash
        // coming in.
        await(() -> newestActions(screen).contains("兑换零钱") && newestActions(screen).contains("金币兑换"));

        tap(screen.findViewById(R.id.tv_withdraw));
        assertEquals(WithdrawActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(screen.findViewById(R.id.tv_record));
        assertEquals(WithdrawRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(screen.findViewById(R.id.tv_exchange_goods));
        Intent goods = nextStarted();
        assertEquals(ExchangeGoodsActivity.class.getName(), goods.getComponent().getClassName());
        // The goods screen is opened on the Api.EXCHANGE url.
        assertEquals(Api.EXCHANGE, goods.getStringExtra("url"));
    }

    @Test
    public void exchangeBelowMinGoldIsRefused() {
        // This second account is expected to hold 0 gold.
        signIn("13800000002");
        AccountActivity screen = start(AccountActivity.class);
        await(() -> text(screen.getWindow().getDecorView(), R.id.tv_gold_balance).equals("0"));
        tap(screen.findViewById(R.id.tv_gold_desc));
        assertEquals("金币可兑换为现金，当前汇率：100金币=1元，满100金币可兑换", lastToast());
        tap(screen.findViewById(R.id.tv_exchange_cash));
        idle(500);
        // Below the 100-gold minimum the exchange is refused with a toast, and no cash line is
        // written.
        assertEquals("满100金币才可兑换", lastToast());
        assertTrue(backend.user("13800000002").cashLog.isEmpty());
    }
}
