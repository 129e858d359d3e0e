/*
 * Opens MainActivity's bottom tabs and checks the Mine tab: a signed-in user's balances, the week
 * strip, the task and activity lists, the pop-up and the banner; a guest tab that refreshes after
 * login and after a share reward; and a MINE_REFRESH whose response lacks rotations. openTab() and
 * row() are shared with MovieFragmentTest. Assertions on the tab's views are made after await(),
 * because its data arrives asynchronously.
 */
package com.evrebex.rekan.fragments.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.MainActivity;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.AdActivity;
import com.evrebex.rekan.activities.mine.LoginActivity;
import com.evrebex.rekan.utils.Constants;
import com.evrebex.rekan.utils.Message;
import com.evrebex.rekan.utils.MessageEvent;
import com.evrebex.rekan.utils.ShareUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab (MineFragment, task/TaskInit) as MainActivity hosts it; refresh on login and MINE_REFRESH. */
public class MineFragmentTest extends AppTestCase {

    /**
     * Waits until the menu has more than two items before selecting id, then returns the first
     * fragment of the requested type.
     */
    public static <F extends Fragment> F openTab(int id, Class<F> type) {
        MainActivity main = start(MainActivity.class);
        BottomNavigationView bar = main.findViewById(R.id.bnv_menu);
        await(() -> bar.getMenu().size() > 2);
        bar.setSelectedItemId(id);
        idle(50);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static View row(View tab, int list, int position) {
        RecyclerView rv = tab.findViewById(list);
        // Waits for the row because the list fills after the tab's data arrives.
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertOpensActivityPage() {
        Intent next = nextStarted();
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://news.example/act", next.getStringExtra("url"));
    }

    @Test
    public void showsBalancesWeekTasksStripBannerAndPopUp() {
        signIn(USER);
        // "1" makes the tab show the activity pop-up dialog that the test clicks later.
        backend.data().getAsJsonObject("mine").addProperty("isShowActivity", "1");
        View tab = openTab(4, MineFragment.class).getView();
        await(() -> text(tab, R.id.tv_gold_num).equals("1000"));
        assertEquals("阿福", text(tab, R.id.tv_name));
        assertEquals(USER, text(tab, R.id.tv_phone));
        assertEquals("0.00", text(tab, R.id.tv_cash_num));
        assertEquals("2", text(tab, R.id.tv_friend_num));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.messages_point).getVisibility());
        // The week strip always has 7 days; the first day's award reads "10".
        assertEquals(7, ((RecyclerView) tab.findViewById(R.id.rv_sign_in)).getAdapter().getItemCount());
        assertEquals("10", text(row(tab, R.id.rv_sign_in, 0), R.id.tv_number));
        View task = row(tab, R.id.rv_task, 0);
        assertEquals("绑定微信", text(task, R.id.tv_name));
        assertEquals("+100金币", text(task, R.id.tv_award));
        assertEquals("去完成", text(task, R.id.tv_status));
        assertEquals(View.VISIBLE, task.findViewById(R.id.iv_new).getVisibility());
        // The second task has no award, so its award label is GONE.
        assertEquals(View.GONE, row(tab, R.id.rv_task, 1).findViewById(R.id.tv_award).getVisibility());
        assertEquals("每日签到", text(row(tab, R.id.rv_task, 2), R.id.tv_name));
        assertEquals("电影", text(row(tab, R.id.rv_activity, 2), R.id.tv_name));

        ShadowDialog.getLatestDialog().findViewById(R.id.iv_image).performClick();
        assertOpensActivityPage();
        ((ViewGroup) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        assertOpensActivityPage();
    }

    @Test
    public void guestTabRefreshesOnLoginAndOnMineRefresh() {
        View tab = openTab(4, MineFragment.class).getView();
        row(tab, R.id.rv_task, 0);
        // A guest sees "-" for gold and no message dot.
        assertEquals("-", text(tab, R.id.tv_gold_num));
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.messages_point).getVisibility());
        tab.findViewById(R.id.tv_login).performClick();
        idle(50);
        // Starts LoginActivity from the intent the login button produced, so the login result
        // reaches the tab.
        LoginActivity login = start(LoginActivity.class, nextStarted());
        ((EditText) login.findViewById(R.id.et_phone)).setText(USER);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(PASSWORD);
        login.findViewById(R.id.tv_login).performClick();
        // The tab still open from before shows the user's 1000 gold once login succeeds.
        await(() -> text(tab, R.id.tv_gold_num).equals("1000"));
        assertEquals("阿福", text(tab, R.id.tv_name));
        assertEquals(View.GONE, tab.findViewById(R.id.tv_login).getVisibility());

        // With shareCount 1 the share counts for the share task: gold goes from 1000 to 1050 and
        // reward "3" is recorded.
        Constants.shareCount = 1;
        ShareUtil.getInstance().share("Wechat", "国产芯片新工艺进入量产阶段", "", "https://news.example/a/101", "");
        await(() -> text(tab, R.id.tv_gold_num).equals("1050"));
        assertTrue(backend.user(USER).rewards.contains("3"));
    }

    @Test
    public void bannerKeepsItsLinksWhenARefreshHasNoRotations() {
        signIn(USER);
        View tab = openTab(4, MineFragment.class).getView();
        await(() -> text(tab, R.id.tv_gold_num).equals("1000"));
        // The next response has no rotations; the banner must keep the earlier links, so the click
        // still opens the activity page.
        backend.data().getAsJsonObject("mine").remove("rotations");
        backend.user(USER).gold = 1001;
        // Gold is raised to 1001 first so the wait below proves the refresh was applied.
        EventBus.getDefault().post(new MessageEvent(Message.MINE_REFRESH, null));
        await(() -> text(tab, R.id.tv_gold_num).equals("1001"));
        ((ViewGroup) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        assertOpensActivityPage();
    }
}
