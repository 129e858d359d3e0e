package com.evrebex.rekan.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** FriendsActivity with its FriendsFragment pages (FriendsList) and awakening an idle friend. */
public class FriendsActivityTest extends AppTestCase {

    /** The page whose "type" argument is given, once its list shows this many rows. */
    private static View page(FriendsActivity screen, String type, int rows) {
        View[] page = new View[1];
        await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.equals(f.getArguments().getString("type"))) page[0] = f.getView();
            }
            return page[0] != null && ((RecyclerView) page[0].findViewById(R.id.rv_content)).getChildCount() == rows;
        });
        return page[0];
    }

    @Test
    public void idleFriendIsListedAndAwakened() {
        signIn(USER);
        FriendsActivity screen = start(FriendsActivity.class);
        View idle = page(screen, "1", 1);
        View row = ((RecyclerView) idle.findViewById(R.id.rv_content)).getChildAt(0);
        assertEquals("138****0002", text(row, R.id.tv_phone));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_awake).getVisibility());
        assertEquals(backend.data().get("friendsText").getAsString(), text(idle, R.id.tv_desc));

        row.findViewById(R.id.tv_awake).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> "已提醒好友回来阅读".equals(lastToast()));
        Store.User friend = backend.user("13800000002");
        assertTrue(backend.user(USER).awakened.containsKey(friend.id));
        assertEquals("好友喊你回来啦", friend.msgs.get(friend.msgs.size() - 1).entry);

        ((ViewPager) screen.findViewById(R.id.vp_friends)).setCurrentItem(1);
        View all = page(screen, "2", 2);
        View active = ((RecyclerView) all.findViewById(R.id.rv_content)).getChildAt(0);
        assertEquals("138****0003", text(active, R.id.tv_phone));
        assertEquals(View.INVISIBLE, active.findViewById(R.id.tv_awake).getVisibility());
    }
}
