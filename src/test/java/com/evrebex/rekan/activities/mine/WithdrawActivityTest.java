/*
 * Drives WithdrawActivity against the in-process backend for three cases: a bound, subscribed user
 * withdrawing within the balance; a screen that becomes able to withdraw after refreshing the
 * subscription or binding WeChat; and a withdrawal the backend rejects. user() prepares the
 * backend account before open() starts the screen, and open() waits for the balance label, so
 * tests run in that order. The shared root field always points at the most recently opened
 * screen's window. Taps go through tap(), and confirm() answers the dialog the last tap raised.
 */
package com.evrebex.rekan.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.apis.AccountApi;
import com.evrebex.rekan.server.Store;
import com.evrebex.rekan.utils.RetrofitManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** WithdrawActivity: WithdrawalIndex, the amount grid, RefreshWx and Withdrawal within the balance. */
@Config(qualifiers = "w360dp-h640dp")
public class WithdrawActivityTest extends AppTestCase {

    /**
     * Decor view of the screen from the latest open(); reassigned on each call, so text(root, ...)
     * after a second open() reads the new screen.
     */
    private View root;

    /** USER signed in with 10.00 yuan (all gold exchanged) and WeChat bound. */
    private static void user(boolean subscribed) {
        signIn(USER);
        // Exchanges through the app's own Retrofit stack and blocks until it answers, so the cash
        // is in the backend before any screen loads it.
        RetrofitManager.create(AccountApi.class).exchangeCash("ExchangeCash").blockingFirst();
        Store.User u = backend.user(USER);
        // A non-empty openid is what shows as bound ("已绑定(阿福)"); a test clears it to get an
        // unbound screen.
        u.openid = "o-fu";
        u.wechatNick = "阿福";
        u.subscribed = subscribed;
    }

    private WithdrawActivity open() {
        WithdrawActivity screen = start(WithdrawActivity.class);
        root = screen.getWindow().getDecorView();
        // Waits for the 10 yuan set up by user(); until then the screen's data has not loaded and
        // later taps could act on an empty grid.
        await(() -> text(root, R.id.tv_balance).equals("¥10.00"));
        return screen;
    }

    private static void tap(View view) {
        // Runs idle(100) before each click so pending work from the previous step has its time to
        // finish first.
        idle(100);
        view.performClick();
    }

    private static void confirm() {
        // Needs the dialog raised by the preceding tap; it clicks that dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void boundSubscribedUserWithdrawsWithinTheBalance() {
        user(true);
        // The wallet screen stays open so the end of the test can check that it drops to 0.00
        // after the withdrawal without being restarted.
        AccountActivity wallet = start(AccountActivity.class);
        await(() -> text(wallet.getWindow().getDecorView(), R.id.tv_cash_balance).equals("10.00"));
        WithdrawActivity screen = open();
        RecyclerView amounts = screen.findViewById(R.id.rv_withdraw_amount);
        // Four amount cells; before any tap the first is selected, which is why the label reads
        // "1元".
        await(() -> amounts.getChildCount() == 4);
        assertEquals("1元", text(root, R.id.tv_cash_num));
        assertEquals("已绑定(阿福)", text(root, R.id.tv_binding_wechat));
        assertEquals("已关注", text(root, R.id.tv_binding_community));
        // The fourth amount is above the 10 yuan balance, so the tap only toasts and leaves the
        // selection alone; the third, 10 yuan, equals the balance and is accepted.
        tap(amounts.getChildAt(3));
        assertEquals("账户余额不足", lastToast());
        tap(amounts.getChildAt(2));
        assertEquals("10元", text(root, R.id.tv_cash_num));

        tap(screen.findViewById(R.id.tv_withdraw));
        confirm();
        // Success finishes the screen and starts WithdrawRecordActivity.
        await(() -> screen.isFinishing());
        assertEquals("发起提现申请成功，请耐心等待", lastToast());
        assertEquals(WithdrawRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
        Store.User u = backend.user(USER);
        // 1000 cents minus the 10 yuan (1000 cents) withdrawn leaves 0.
        assertEquals(0, u.cents);
        assertEquals("提现10元", u.withdrawals.get(0).describe);
        await(() -> text(wallet.getWindow().getDecorView(), R.id.tv_cash_balance).equals("0.00"));
    }

    @Test
    public void refreshOrBindingOnTheScreenEnablesTheWithdrawal() {
        // Bound but not subscribed, so the community label starts out unsubscribed.
        user(false);
        WithdrawActivity screen = open();
        assertEquals("已绑定(阿福)", text(root, R.id.tv_binding_wechat));
        // Refresh asks the backend again; the test expects the backend to report, and record, the
        // subscription afterwards.
        tap(screen.findViewById(R.id.tv_refresh));
        await(() -> text(root, R.id.tv_binding_community).equals("已关注"));
        assertTrue(backend.user(USER).subscribed);
        tap(screen.findViewById(R.id.tv_withdraw));
        // Once subscribed, the withdraw tap raises exactly one dialog, the confirmation.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Unbinds before opening a second screen, which then starts unbound.
        backend.user(USER).openid = "";
        WithdrawActivity unbound = open();
        // Tapping the WeChat row binds it from the screen itself; the label then turns to
        // "已绑定(...)".
        tap(unbound.findViewById(R.id.ll_wechat));
        await(() -> text(root, R.id.tv_binding_wechat).startsWith("已绑定("));
        tap(unbound.findViewById(R.id.tv_withdraw));
        confirm();
        await(unbound::isFinishing);
    }

    @Test
    public void withdrawalAboveTheBalanceShowsTheBackendsMessage() {
        user(true);
        WithdrawActivity screen = open();
        // Lowered to 50 cents after the screen has shown 10 yuan, so the screen lets the
        // withdrawal through and only the backend refuses it.
        backend.user(USER).cents = 50;
        tap(screen.findViewById(R.id.tv_withdraw));
        confirm();
        // The toast carries the backend's message, not the screen's own low-balance text.
        await(() -> "余额不足".equals(lastToast()));
        assertTrue(backend.user(USER).withdrawals.isEmpty());
        assertEquals(50, backend.user(USER).cents);
        // On failure nothing is recorded, the balance stays at 50 and no record screen is started.
        assertNull(nextStarted());
    }
}
