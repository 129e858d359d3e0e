/*
 * Robolectric test of SearchActivity and SearchResultActivity. It checks that the keyword chips
 * load and can be swapped for a new batch. Tapping a chip or searching typed text must build a
 * search URL carrying the init's chargingName. An empty search shows a toast and opens nothing.
 */
package com.evrebex.rekan.activities.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;

import org.junit.Test;

/** SearchActivity's keywords (SearchIndex), typed searches, and SearchResultActivity. */
public class SearchActivityTest extends AppTestCase {

    /**
     * Waits one layout pass so the chip row at that position exists before its text is read.
     */
    private static String chip(RecyclerView words, int position) {
        idle(100);
        return text(words.getChildAt(position), R.id.tv_keyword);
    }

    @Test
    public void keywordsAndTypedWordsOpenTheResults() {
        // The init's chargingName becomes the from parameter of every search URL built below.
        backend.data().getAsJsonObject("init").addProperty("chargingName", "77aa");
        SearchActivity screen = start(SearchActivity.class);
        RecyclerView words = screen.findViewById(R.id.rv_keyword);
        await(() -> words.getAdapter().getItemCount() == 6);
        assertEquals("春雨", chip(words, 0));
        // tv_change swaps the batch, so the first chip changes from 春雨 to 航天.
        screen.findViewById(R.id.tv_change).performClick();
        await(() -> chip(words, 0).equals("航天"));
        words.getChildAt(1).performClick();
        Intent next = nextStarted();
        // The tapped keyword goes into wd percent-encoded, alongside from=77aa.
        assertEquals("https://www.baidu.com/s?from=77aa&wd=%E5%B0%B1%E4%B8%9A", next.getStringExtra("url"));
        SearchResultActivity result = start(SearchResultActivity.class, next);
        // The result screen uses the keyword as its title and loads exactly the given url.
        assertEquals("就业", text(result.getWindow().getDecorView(), R.id.tv_title));
        WebView web = result.findViewById(R.id.wv_content);
        assertEquals(next.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());

        EditText input = screen.findViewById(R.id.et_content);
        // The keyboard's search action with empty input only shows a toast; nextStarted returning
        // null proves no screen opened.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入内容", lastToast());
        assertNull(nextStarted());
        input.setText("a&b");
        screen.findViewById(R.id.tv_search).performClick();
        next = nextStarted();
        // The & is encoded as %26 so it cannot split the query string, while the keyword extra
        // keeps the raw text.
        assertEquals("https://www.baidu.com/s?from=77aa&wd=a%26b", next.getStringExtra("url"));
        assertEquals("a&b", next.getStringExtra("keyword"));
    }
}
