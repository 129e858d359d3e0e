/*
 * Tests FriendsActivity's two FriendsFragment pages, each found by its type argument. Page "1"
 * lists idle friends who can be awakened, and page "2" lists all friends. The awaken tests go
 * through the confirm dialog and check that the backend records the awakening. The load-more test
 * adds invitees through the backend's private store and breaks the list call once, to check that
 * the retry asks for the same page again.
 */
package com.evrebex.rekan.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.server.Backend;
import com.evrebex.rekan.server.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** FriendsActivity with its FriendsFragment pages (FriendsList) and awakening an idle friend. */
public class FriendsActivityTest extends AppTestCase {

    /** The page whose "type" argument is given, once its list shows this many rows (any, for -1). */
    private static View page(FriendsActivity screen, String type, int rows) {
        // A one-element array lets the lambda record the matched view, since a local captured by a
        // lambda must be effectively final.
        View[] page = new View[1];
        await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // getArguments() is read for every fragment in the manager, so this assumes each
                // of them carries arguments.
                if (type.equals(f.getArguments().getString("type"))) page[0] = f.getView();
            }
            // The count is of laid-out child views, not adapter items, so rows means rows actually
            // on screen.
            return page[0] != null && (rows < 0 || ((RecyclerView) page[0].findViewById(R.id.rv_content)).getChildCount() == rows);
        });
        return page[0];
    }

    @Test
    public void idleFriendIsListedAndAwakened() {
        signIn(USER);
        FriendsActivity screen = start(FriendsActivity.class);
        View idle = page(screen, "1", 1);
        View row = ((RecyclerView) idle.findViewById(R.id.rv_content)).getChildAt(0);
        // Phone numbers are masked down to the first three and last four digits: 13800000002 shows
        // as 138****0002.
        assertEquals("138****0002", text(row, R.id.tv_phone));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_awake).getVisibility());
        assertEquals(backend.data().get("friendsText").getAsString(), text(idle, R.id.tv_desc));

        // Tapping awake only opens a dialog; the request is sent from its confirm button.
        row.findViewById(R.id.tv_awake).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> "已提醒好友回来阅读".equals(lastToast()));
        Store.User friend = backend.user("13800000002");
        assertTrue(backend.user(USER).awakened.containsKey(friend.id));
        // Only the friend's newest message is checked, so the awakening must append to
        // friend.msgs.
        assertEquals("好友喊你回来啦", friend.msgs.get(friend.msgs.size() - 1).entry);

        ((ViewPager) screen.findViewById(R.id.vp_friends)).setCurrentItem(1);
        // The full list holds the idle friend and an active one. The active friend comes first,
        // with its awake button INVISIBLE, so it keeps its space.
        View all = page(screen, "2", 2);
        View active = ((RecyclerView) all.findViewById(R.id.rv_content)).getChildAt(0);
        assertEquals("138****0003", text(active, R.id.tv_phone));
        assertEquals(View.INVISIBLE, active.findViewById(R.id.tv_awake).getVisibility());
    }

    @Test
    public void cancelledAwakenCanBeSentLater() {
        signIn(USER);
        FriendsActivity screen = start(FriendsActivity.class);
        View row = ((RecyclerView) page(screen, "1", 1).findViewById(R.id.rv_content)).getChildAt(0);
        row.findViewById(R.id.tv_awake).performClick();
        Dialog cancelled = ShadowDialog.getLatestDialog();
        cancelled.findViewById(R.id.tv_cancel).performClick();
        row.findViewById(R.id.tv_awake).performClick();
        // A second tap must build a fresh dialog rather than show the cancelled one again.
        assertNotSame(cancelled, ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> "已提醒好友回来阅读".equals(lastToast()));
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        signIn(USER);
        // ten more invitees, so the full list has a second page (the backend has no call for this)
        Field field = Backend.class.getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(backend);
        Method newUser = store.getClass().getDeclaredMethod("newUser", String.class, String.class, Store.User.class);
        newUser.setAccessible(true);
        // Adds the ten invitees 13900000000 to 13900000009, with the signed-in user as their
        // inviter. Together with the two existing friends the list holds 12, so a first page of 10
        // leaves 2 for the next page.
        for (int i = 0; i < 10; i++) newUser.invoke(store, "1390000000" + i, "", backend.user(USER));
        FriendsActivity screen = start(FriendsActivity.class);
        ((ViewPager) screen.findViewById(R.id.vp_friends)).setCurrentItem(1);
        View all = page(screen, "2", -1);
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) all.findViewById(R.id.rv_content)).getAdapter();
        await(() -> list.getData().size() == 10);

        // without the wallet's goldPerYuan the backend's FriendsList fails (HTTP 500)
        JsonObject wallet = backend.data().getAsJsonObject("wallet");
        // The removed value is kept so it can be put back, letting the second load succeed.
        JsonElement rate = wallet.remove("goldPerYuan");
        SmartRefreshLayout layout = all.findViewById(R.id.easyLayout);
        layout.autoLoadMore();
        await(() -> "服务器异常".equals(lastToast()));
        wallet.add("goldPerYuan", rate);
        // The idle gives the failed load time to settle before the retry.
        idle(1000);
        layout.autoLoadMore();
        await(() -> !layout.isLoading() && list.getData().size() > 10);
        // 12 = the 10 from the first page plus the 2 remaining; any other count means a page was
        // skipped or repeated after the failure.
        assertEquals(12, list.getData().size());
    }
}
