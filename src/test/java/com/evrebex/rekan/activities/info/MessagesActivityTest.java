/*
 * Robolectric tests of MessagesActivity's paged message list and of MessageDetailActivity. Each
 * test adds ten messages with clickType "21" to the signed-in user's backend store before opening
 * the screen. The first test loads a second page, opens the last row, and checks that its badge
 * clears, the backend marks it read and the detail screen shows it. The second test passes the
 * list to the shared check for retrying a failed page.
 */
package com.evrebex.rekan.activities.info;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.server.Store;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.junit.Test;

/** MessagesActivity (MsgList pages, unread badge, MsgDetail marks read, redirect) and MessageDetailActivity. */
public class MessagesActivityTest extends AppTestCase {

    @Test
    public void pagesMessagesAndOpensOneMarkingItRead() {
        signIn(USER);
        List<Store.Msg> msgs = backend.user(USER).msgs;
        // These ten come after the user's existing messages; the first page shows 10 and the
        // second brings the total to 12, so the store holds 12.
        for (int i = 0; i < 10; i++) {
            Store.Msg msg = new Store.Msg();
            msg.pushId = "p" + i;
            msg.entry = "活动" + i;
            msg.summary = msg.content = "内容" + i;
            msg.clickType = "21";
            msgs.add(msg);
        }
        MessagesActivity screen = start(MessagesActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_content);
        await(() -> list.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) screen.findViewById(R.id.easyLayout)).autoLoadMore();
        await(() -> list.getAdapter().getItemCount() == 12);

        // The last row is scrolled into view and laid out before its view holder is read.
        list.scrollToPosition(11);
        idle(100);
        View row = list.findViewHolderForAdapterPosition(11).itemView;
        // Row 11 is the store's first message, msgs.get(0), so the list shows the store's order
        // reversed.
        assertEquals("欢迎加入", text(row, R.id.tv_label));
        // The badge marks an unread message.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_badge).getVisibility());
        row.performClick();
        idle(100);
        // Tapping clears the badge locally at once, while the backend's readTime for that message
        // is awaited separately.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.iv_badge).getVisibility());
        await(() -> !msgs.get(0).readTime.isEmpty());
        Intent next = nextStarted();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is opened by the message's pushId, passed as the id extra.
        assertEquals(msgs.get(0).pushId, next.getStringExtra("id"));

        MessageDetailActivity detail = start(MessageDetailActivity.class, next);
        View root = detail.getWindow().getDecorView();
        await(() -> text(root, R.id.tv_title).equals("欢迎加入"));
        // The detail screen loads the message itself and shows its full content, not the summary.
        assertEquals(msgs.get(0).content, text(root, R.id.tv_content));
    }

    @Test
    public void aPageWhoseLoadFailedIsAskedForAgain() {
        signIn(USER);
        for (int i = 0; i < 10; i++) {
            Store.Msg msg = new Store.Msg();
            msg.pushId = "p" + i;
            msg.entry = msg.summary = msg.content = "活动" + i;
            msg.clickType = "21";
            backend.user(USER).msgs.add(msg);
        }
        MessagesActivity screen = start(MessagesActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_content);
        SmartRefreshLayout layout = screen.findViewById(R.id.easyLayout);
        await(() -> list.getAdapter().getItemCount() == 10);
        // The list already holds the first 10 of 12 messages, so 12 is the count expected once the
        // retried page arrives.
        loadMoreAfterAFailedOne(layout, list, 12);
    }
}
