/*
 * Checks the film list both in MainActivity's film tab and in MovieActivity opened from the Mine
 * tab. list() waits for the adapter and for position 2, so both the banner and the rows are laid
 * out before the checks. assertOpensFilm() clicks a view and checks the MovieDetailActivity
 * intent: url, type "movie" and the film id as "mid".
 */
package com.evrebex.rekan.fragments.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.R;
import com.evrebex.rekan.activities.MovieActivity;
import com.evrebex.rekan.activities.MovieDetailActivity;

import org.junit.Test;

/** The Film tab (MovieFragment, film/FilmList) and MovieActivity: banner and list. */
public class MovieFragmentTest extends AppTestCase {

    private static RecyclerView list(View root) {
        RecyclerView list = root.findViewById(R.id.rv_content);
        // Position 2 is the last of the three items, so waiting for it ensures each row is laid
        // out.
        await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(2) != null);
        return list;
    }

    private static void assertOpensFilm(View view, String url, String mid) {
        view.performClick();
        Intent next = nextStarted();
        assertEquals(MovieDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("url"));
        assertEquals("movie", next.getStringExtra("type"));
        assertEquals(mid, next.getStringExtra("mid"));
    }

    @Test
    public void tabListsTheFilmsUnderTheBanner() {
        RecyclerView list = list(MineFragmentTest.openTab(2, MovieFragment.class).getView());
        // Three items: the banner header at 0 and two films at 1 and 2.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("老城故事", text(row, R.id.tv_title));
        assertEquals("胡同里的三代人", text(row, R.id.tv_desc));
        assertEquals("2023", text(row, R.id.tv_time));
        assertEquals("+20金币", text(row, R.id.tv_coin));
        assertOpensFilm(row, "https://news.example/m/2", "2");
        // The banner's image opens the first film, mid "1".
        assertOpensFilm(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_header),
                "https://news.example/m/1", "1");
    }

    @Test
    public void mineTabsFilmEntryOpensMovieActivityWithTheList() {
        View mine = MineFragmentTest.openTab(4, MineFragment.class).getView();
        // The third activity row is the film entry ("电影"), which starts MovieActivity.
        MineFragmentTest.row(mine, R.id.rv_activity, 2).performClick();
        Intent intent = nextStarted();
        assertEquals(MovieActivity.class.getName(), intent.getComponent().getClassName());
        // Started from that intent, so MovieActivity gets whatever extras the Mine tab passed.
        Activity screen = start(MovieActivity.class, intent);
        View row = list(screen.getWindow().getDecorView()).findViewHolderForAdapterPosition(1).itemView;
        // Position 1 is the first film under the banner.
        assertEquals("星河远征", text(row, R.id.tv_title));
    }
}
