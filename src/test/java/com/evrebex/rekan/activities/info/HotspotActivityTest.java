/*
 * Robolectric test of HotspotActivity's day-grouped list. It waits for the outer adapter to fill,
 * then checks that every item belongs to its day group and that there are six in all. It then
 * checks that the first row is the adapter's first day, taps that row's first item, and expects
 * AdActivity plus one recorded click.
 */
package com.evrebex.rekan.activities.info;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.AdActivity;
import com.evrebex.rekan.adapters.HotspotHistoryAdapter;
import com.evrebex.rekan.entities.HotspotEntity;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** HotspotActivity (HotNews) grouped by day, newest first; a tap counts a HotNewClick. */
public class HotspotActivityTest extends AppTestCase {

    @Test
    public void groupsHotNewsByDayAndCountsATap() {
        HotspotActivity screen = start(HotspotActivity.class);
        RecyclerView days = screen.findViewById(R.id.rv_content);
        HotspotHistoryAdapter adapter = (HotspotHistoryAdapter) days.getAdapter();
        await(() -> adapter.getItemCount() > 0);
        int count = 0;
        // Each group's key must equal the five characters at offsets 5 to 9 of each of its items'
        // time strings.
        for (Map.Entry<String, List<HotspotEntity>> day : adapter.getData()) {
            for (HotspotEntity hot : day.getValue()) {
                assertEquals(day.getKey(), hot.getTime().substring(5, 10));
                count++;
            }
        }
        // Six items in total across all day groups.
        assertEquals(6, count);
        // Lets the nested lists lay out so that getChildAt returns rows.
        idle(100);
        View newest = days.getChildAt(0);
        assertEquals(adapter.getData().get(0).getKey(), text(newest, R.id.tv_time));
        RecyclerView items = newest.findViewById(R.id.rv_content);
        assertEquals("多地迎来今年首场春雨", text(items.getChildAt(0), R.id.tv_title));

        // The tap opens the item's link in AdActivity and must also record one click for h1 on the
        // backend.
        items.getChildAt(0).performClick();
        Intent next = nextStarted();
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://news.example/h/1", next.getStringExtra("url"));
        await(() -> backend.hotClicks("h1") == 1);
    }
}
