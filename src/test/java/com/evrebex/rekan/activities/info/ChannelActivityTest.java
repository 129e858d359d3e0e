/*
 * Robolectric test that edits the Info tab's channels in ChannelActivity and checks that the tabs
 * reload. The Info tab starts with four channels and opens the editor from iv_channel_edit. In
 * edit mode one channel is removed and another added, and leaving with back saves the order. The
 * tabs are then rebuilt with matching page ids, and the new last tab loads its own list.
 */
package com.evrebex.rekan.activities.info;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.adapters.InfoListAdapter;
import com.evrebex.rekan.fragments.info.InfoListFragment;
import com.evrebex.rekan.fragments.main.InfoFragment;
import com.evrebex.rekan.fragments.main.InfoFragmentTest;

import org.junit.Test;

/** ChannelActivity (EditChannels, remove and add in edit mode, SaveChannels), then CHANNEL_EDIT reloads the tabs. */
public class ChannelActivityTest extends AppTestCase {

    /**
     * Waits one layout pass first, because findViewHolderForAdapterPosition returns null for a
     * position that has not been laid out yet.
     */
    private static View item(RecyclerView list, int position) {
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aSavedOrderReloadsTheTabsEachWithItsOwnList() {
        InfoFragment info = InfoFragmentTest.openInfo();
        await(() -> InfoFragmentTest.tabs(info).equals("推荐,科技,体育,财经"));
        InfoFragmentTest.page(info, 3);
        info.getView().findViewById(R.id.iv_channel_edit).performClick();
        Intent intent = nextStarted();
        assertEquals(ChannelActivity.class.getName(), intent.getComponent().getClassName());
        ChannelActivity screen = start(ChannelActivity.class, intent);
        RecyclerView mine = screen.findViewById(R.id.rv_my);
        RecyclerView others = screen.findViewById(R.id.rv_other);
        // The editor shows the four current channels in rv_my and the two remaining ones in
        // rv_other.
        await(() -> mine.getAdapter().getItemCount() == 4 && others.getAdapter().getItemCount() == 2);
        assertEquals("娱乐", text(item(others, 0), R.id.tv_channel));

        screen.findViewById(R.id.tv_edit).performClick();
        // In edit mode the first channel has no delete icon while the others do.
        assertEquals(View.GONE, item(mine, 0).findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.VISIBLE, item(mine, 1).findViewById(R.id.iv_delete).getVisibility());
        // Tapping the first channel changes nothing; tapping item 1 moves it to rv_other, and
        // tapping the first other moves it to the end of rv_my.
        item(mine, 0).performClick();
        item(mine, 1).performClick();
        item(others, 0).performClick();
        // Trace: 推荐,科技,体育,财经 loses 科技 and gains 娱乐, giving 推荐,体育,财经,娱乐, so position 2 is 财经 and 科技
        // lands second in rv_other.
        assertEquals("财经", text(item(mine, 2), R.id.tv_channel));
        assertEquals("科技", text(item(others, 1), R.id.tv_channel));
        // Going back saves the edited order, which is expected to make the Info tab reload its
        // tabs.
        screen.onBackPressed();

        await(() -> InfoFragmentTest.tabs(info).equals("推荐,体育,财经,娱乐"));
        // Each rebuilt page is expected to carry its channel's id, 1, 3, 4 and 5, in its
        // arguments.
        String[] ids = {"1", "3", "4", "5"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], InfoFragmentTest.page(info, i).getArguments().getString("id"));
        }
        // The new fourth page (娱乐) must show its own list, not one reused from the page that used
        // to sit at index 3.
        InfoListFragment ent = (InfoListFragment) InfoFragmentTest.page(info, 3);
        InfoListAdapter list = (InfoListAdapter) ((RecyclerView) ent.getView().findViewById(R.id.rv_content)).getAdapter();
        await(() -> list.getData().size() > 0);
        assertEquals("年度电影票房榜揭晓", list.getData().get(0).getTitle());
    }
}
