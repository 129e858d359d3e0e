/*
 * Exercises the first channel's InfoListFragment: the hot-news header and its clicks, opening an
 * article and its read colour, pull-to-refresh replacing the list and dropping the header, ad
 * click reporting, load more, impression marking as rows scroll into view, and a late GDT ad
 * arriving for a recycled row. openFirstChannel() must run first; it fills the page, rv and
 * adapter fields that row() and the tests use.
 */
package com.evrebex.rekan.fragments.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.AdActivity;
import com.evrebex.rekan.activities.info.InfoDetailActivity;
import com.evrebex.rekan.adapters.InfoListAdapter;
import com.evrebex.rekan.entities.InfoEntity;
import com.evrebex.rekan.fragments.main.InfoFragment;
import com.evrebex.rekan.fragments.main.InfoFragmentTest;
import com.evrebex.rekan.utils.CryptUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** InfoListFragment (SingleChannelDetail): hot-news header, articles, ad rows, refresh, load more. */
public class InfoListFragmentTest extends AppTestCase {

    /**
     * Filled by openFirstChannel(); null until then.
     */
    private InfoListFragment page;
    private RecyclerView rv;
    private InfoListAdapter adapter;

    private void openFirstChannel(int rows) {
        InfoFragment info = InfoFragmentTest.openInfo();
        await(() -> InfoFragmentTest.tabs(info).equals("推荐,科技,体育,财经"));
        page = (InfoListFragment) InfoFragmentTest.page(info, 0);
        rv = page.getView().findViewById(R.id.rv_content);
        adapter = (InfoListAdapter) rv.getAdapter();
        // rows counts data items only; the hot-news header is not among them.
        await(() -> adapter.getData().size() == rows);
    }

    private View row(int position) {
        // Scrolls first so the holder for position exists; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        rv.scrollToPosition(position);
        idle(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent tap(View view) {
        view.performClick();
        // Returns the intent the click started, or null when nothing started.
        return nextStarted();
    }

    @Test
    public void showsHotNewsArticlesAndAdsAndLoadsMore() {
        openFirstChannel(4);
        // Position 0 is the header, so data item k sits at adapter position k + 1.
        assertEquals(1, adapter.getHeaderLayoutCount());
        View header = row(0);
        assertFalse(text(header, R.id.tv_time).isEmpty());
        RecyclerView hot = header.findViewById(R.id.rv_hotspot);
        assertEquals("多地迎来今年首场春雨", text(hot.getChildAt(0), R.id.tv_title));
        // A hot-news item opens AdActivity with type "hotspot" and reports one click for its id.
        Intent next = tap(hot.getChildAt(0));
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://news.example/h/1", next.getStringExtra("url"));
        assertEquals("hotspot", next.getStringExtra("type"));
        await(() -> backend.hotClicks("h1") == 1);

        next = tap(row(1));
        assertEquals(InfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://news.example/a/101", next.getStringExtra("url"));
        assertEquals("1", next.getStringExtra("source"));
        idle(100);
        // Once opened, an article's title is drawn in R.color.color_80242F44, read back through
        // the re-bound row.
        assertEquals(ContextCompat.getColor(page.getContext(), R.color.color_80242F44),
                ((TextView) row(1).findViewById(R.id.tv_title)).getCurrentTextColor());

        ((SmartRefreshLayout) page.getView().findViewById(R.id.easyLayout)).autoRefresh();
        // Refresh replaces the 4 rows with 8 and removes the header, so row(0) is now data item 0.
        await(() -> adapter.getData().size() == 8);
        assertEquals("春季出游指南：十条小众线路", adapter.getData().get(0).getTitle());
        assertEquals(0, adapter.getHeaderLayoutCount());

        next = tap(row(0));
        assertEquals("https://news.example/a/105", next.getStringExtra("url"));
        await(() -> backend.adClicks().size() == 1);
        Map<String, Object> click = backend.adClicks().get(0);
        // The click is reported with the MD5 of the item's tracking URL, not the URL itself.
        assertEquals(CryptUtil.md5("https://track.example/click?n=105"), click.get("url"));
        assertEquals("1", click.get("source"));
        next = tap(row(1));
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://news.example/ad/901", next.getStringExtra("url"));

        // Scrolling to the last row triggers load more, appending 4 rows to reach 12.
        rv.scrollToPosition(adapter.getItemCount() - 1);
        await(() -> adapter.getData().size() == 12);
        assertEquals("马拉松赛事周末开跑，三万人参赛", adapter.getData().get(8).getTitle());
    }

    @Test
    public void reportsAnAdImpressionForTheRowShownBelowTheHotNews() {
        JsonArray news = new JsonArray();
        // Six ad items, each with an impression URL, sent as one batch of 6 so they fill the first
        // page.
        for (int i = 0; i < 6; i++) {
            news.add(new JsonParser().parse("{cids:['1'],id:'9" + i + "',title:'广告" + i + "',url:'https://news.example/ad/" + i
                    + "',item_type:8,style_type:1,thumbnails:[{url:'https://img.example/9.jpg?v=1'}],"
                    + "show_impression_url:'https://track.example/show?n=" + i + "'}"));
        }
        backend.data().add("news", news);
        backend.data().addProperty("batch", 6);
        openFirstChannel(6);
        LinearLayoutManager layout = (LinearLayoutManager) rv.getLayoutManager();
        boolean[] shown = new boolean[6];
        // Scrolls 20 px per step for at most 30 steps, stopping once the header leaves the screen.
        for (int step = 0; step < 30 && layout.findViewByPosition(0) != null; step++) {
            for (int k = 0; k < shown.length; k++) {
                View row = layout.findViewByPosition(k + 1);
                Rect visible = new Rect();
                // A row counts as shown once more than half its height has been visible, and stays
                // counted; at every step isDot must match exactly, so the mark is neither early
                // nor late.
                shown[k] |= row != null && row.getLocalVisibleRect(visible) && visible.height() > row.getHeight() / 2;
                assertEquals("row " + k + " at step " + step, shown[k], adapter.getData().get(k).isDot());
            }
            rv.scrollBy(0, 20);
            idle(50);
        }
        // Guards against a loop in which no row ever appeared, which would pass vacuously.
        assertTrue(shown[0]);
    }

    @Test
    public void lateGdtAdStaysOutOfARowShowingAnotherItem() {
        List<InfoEntity> items = JSON.parseArray("[{item_type:8,style_type:1002},{item_type:8,style_type:1002}]", InfoEntity.class);
        InfoListAdapter ads = new InfoListAdapter(items);
        // The view type passed, 1002, is the style_type of the items.
        BaseViewHolder holder = ads.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 1002);
        ads.bindViewHolder(holder, 1);
        idle(50);
        // the row goes to item 0, whose ad is still loading, and back to item 1 before it arrives
        ads.bindViewHolder(holder, 0);
        ads.bindViewHolder(holder, 1);
        idle(50);
        FrameLayout box = holder.getView(R.id.fl_container);
        // The row holds one ad view, item 1's; item 0's ad still loads into its own entity but is
        // not added to a row that now shows item 1.
        assertEquals(1, box.getChildCount());
        assertSame(items.get(1).getAdView(), box.getChildAt(0));
        assertNotNull(items.get(0).getAdView());
    }
}
