/*
 * Checks WithdrawRecordActivity against a withdrawal made through the real API: the row's status,
 * order number and amount, copying the order number to the clipboard, and paging when a load-more
 * fails. signInAndWithdrawFive() prepares the backend user before either test starts the screen.
 * The second test multiplies the one record so the list needs a second page.
 */
package com.evrebex.rekan.activities.mine;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.apis.AccountApi;
import com.evrebex.rekan.server.Store;
import com.evrebex.rekan.utils.RetrofitManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** WithdrawRecordActivity: WithdrawDetail rows with their status, copying the order number. */
public class WithdrawRecordActivityTest extends AppTestCase {

    @Test
    public void recordsShowTheWithdrawalAndCopyItsOrderNumber() {
        // The order number is assigned by the backend, so it is read back from the stored record
        // rather than fixed in the test.
        Store.User u = signInAndWithdrawFive();
        String orderNo = u.withdrawals.get(0).orderNo;

        WithdrawRecordActivity screen = start(WithdrawRecordActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_content);
        // Waits for the copy button as well as the row, since the row can exist before it is
        // bound.
        await(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_copy) != null);
        View row = list.getChildAt(0);
        assertEquals("提现记录", text(screen.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("审核中", text(row, R.id.tv_status));
        assertEquals("订单号:" + orderNo, text(row, R.id.tv_order_id));
        assertEquals("提现5元", text(row, R.id.tv_money));

        // Copying puts the bare order number, without the "订单号:" prefix, on the clipboard and
        // toasts "已复制".
        row.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(orderNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", lastToast());
    }

    @Test
    public void aPageWhoseLoadFailedIsAskedForAgain() {
        Store.User u = signInAndWithdrawFive();
        // 11 copies plus the original make 12 records: a first page of 10 and 2 left for the next
        // page.
        u.withdrawals.addAll(Collections.nCopies(11, u.withdrawals.get(0)));

        WithdrawRecordActivity screen = start(WithdrawRecordActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_content);
        SmartRefreshLayout layout = screen.findViewById(R.id.easyLayout);
        await(() -> list.getAdapter().getItemCount() == 10);
        // Hands the helper the 12 rows expected once a failed load-more has been retried.
        loadMoreAfterAFailedOne(layout, list, 12);
    }

    /** A signed-in user who has exchanged gold for cash and withdrawn 5 yuan. */
    private Store.User signInAndWithdrawFive() {
        // Binding and subscription are set before the withdrawal, and the exchange runs first so
        // there is cash to withdraw.
        signIn(USER);
        Store.User u = backend.user(USER);
        u.openid = "o-fu";
        u.subscribed = true;
        AccountApi wallet = RetrofitManager.create(AccountApi.class);
        wallet.exchangeCash("ExchangeCash").blockingFirst();
        // Withdraws 5 yuan, which shows in the list as "提现5元" with status "审核中".
        wallet.withdrawal("Withdrawal", "5").blockingFirst();
        return u;
    }
}
