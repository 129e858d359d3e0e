/*
 * Robolectric tests of AccountDetailActivity, which shows the gold or cash ledger chosen by its
 * type extra. The first test pads the gold log and exchanges once, then checks the cash list and
 * pages through the gold list twenty lines at a time until the footer says there is nothing more.
 * The second test pads the log without exchanging and passes the list to the shared check for
 * retrying a failed page.
 */
package com.evrebex.rekan.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.adapters.AccountDetailAdapter;
import com.evrebex.rekan.apis.AccountApi;
import com.evrebex.rekan.server.Store;
import com.evrebex.rekan.utils.RetrofitManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** AccountDetailActivity: the gold ledger (GoldDetail) page by page, and the cash ledger (CashDetail). */
public class AccountDetailActivityTest extends AppTestCase {

    private static AccountDetailActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountDetailActivity.class).putExtra("type", type);
        return start(AccountDetailActivity.class, intent);
    }

    @Test
    public void cashLedgerShowsTheExchangeAndGoldLedgerPagesByTwenty() {
        signIn(USER);
        List<Store.Line> log = backend.user(USER).goldLog;
        // Twenty-three copies of the first line are added to the one already there, giving 24 gold
        // lines.
        log.addAll(Collections.nCopies(23, log.get(0)));
        // The exchange adds a twenty-fifth gold line and the only cash line.
        RetrofitManager.create(AccountApi.class).exchangeCash("ExchangeCash").blockingFirst();
        AccountDetailActivity cash = open("cash");
        RecyclerView cashList = cash.findViewById(R.id.rv_content);
        await(() -> cashList.getChildCount() == 1);
        assertEquals("现金明细", text(cash.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("金币兑换", text(cashList.getChildAt(0), R.id.tv_action));
        assertEquals("+10.00元", text(cashList.getChildAt(0), R.id.tv_desc));

        AccountDetailActivity gold = open("gold");
        RecyclerView list = gold.findViewById(R.id.rv_content);
        await(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("金币明细", text(gold.getWindow().getDecorView(), R.id.tv_title));
        // The newest gold line is the exchange, 兑换零钱 for -1000金币.
        assertEquals("兑换零钱", text(list.getChildAt(0), R.id.tv_action));
        assertEquals("-1000金币", text(list.getChildAt(0), R.id.tv_desc));
        // Lines from the same day are grouped: only the first line shows the date.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_date).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_date).getVisibility());
        SmartRefreshLayout refresh = gold.findViewById(R.id.easyLayout);
        assertTrue(refresh.autoLoadMore());
        // The second page adds the last five of the 25 lines.
        await(() -> list.getAdapter().getItemCount() == 25 && !refresh.isLoading());
        idle(1000);
        // The next load finds nothing more, and the footer switches to its nothing-left text.
        assertTrue(refresh.autoLoadMore());
        String nothing = gold.getString(R.string.srl_footer_nothing);
        await(() -> text(refresh.getRefreshFooter().getView(), ClassicsFooter.ID_TEXT_TITLE).equals(nothing));
        idle(1000);
        // Once nothing is left, autoLoadMore returns false and the count stays at 25.
        assertFalse(refresh.autoLoadMore());
        assertEquals(25, list.getAdapter().getItemCount());
        assertNull("a later page's first line of the same day is no new day", ((AccountDetailAdapter) list.getAdapter()).getData().get(20).getIsHead());
    }

    @Test
    public void aPageWhoseLoadFailedIsAskedForAgain() {
        signIn(USER);
        List<Store.Line> log = backend.user(USER).goldLog;
        // Without an exchange the log holds 24 lines, the count expected once the failed page is
        // loaded again.
        log.addAll(Collections.nCopies(23, log.get(0)));
        AccountDetailActivity gold = open("gold");
        RecyclerView list = gold.findViewById(R.id.rv_content);
        SmartRefreshLayout refresh = gold.findViewById(R.id.easyLayout);
        await(() -> list.getAdapter().getItemCount() == 20);
        loadMoreAfterAFailedOne(refresh, list, 24);
    }
}
