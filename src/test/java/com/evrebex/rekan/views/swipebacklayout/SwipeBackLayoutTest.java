/*
 * Starts InfoDetailActivity over MainActivity and sends synthetic left-edge drags to its decor
 * view. A drag to a quarter of the width leaves the screen open. A drag to half the width finishes
 * it.
 */
package com.evrebex.rekan.views.swipebacklayout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evrebex.rekan.AppTestCase;
import com.evrebex.rekan.MainActivity;
import com.evrebex.rekan.activities.info.InfoDetailActivity;

import org.junit.Test;

/** On a swipe-back screen a drag from the left edge past a third of the width finishes it. */
public class SwipeBackLayoutTest extends AppTestCase {

    /**
     * A DOWN at x = 2, on the left edge and at mid-height, then ten moves 100 ms apart, then an UP
     * at 1100 ms; the final 1000 ms idle lets the slide-back or finish animation complete.
     */
    private static void drag(Activity screen, float to) {
        View decor = screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        float y = decor.getHeight() / 2f;
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i puts x at 2 + (to - 2) * i / 10, so step 10 reaches to; for to = 180 each
            // step adds 17.8.
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 2 + (to - 2) * i / 10, y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, to, y, 0));
        idle(1000);
    }

    @Test
    public void edgeDragPastAThirdFinishesAndAShortOneSlidesBack() {
        MainActivity main = start(MainActivity.class);
        InfoDetailActivity detail = start(InfoDetailActivity.class, new Intent(main, InfoDetailActivity.class)
                .putExtra("url", "https://news.example/a/101").putExtra("source", "1"));
        int width = detail.getWindow().getDecorView().getWidth();
        // A quarter is short of a third, so the screen slides back and stays open.
        drag(detail, width / 4f);
        assertFalse(detail.isFinishing());
        // Half is past a third, so the screen finishes.
        drag(detail, width / 2f);
        assertTrue(detail.isFinishing());
    }
}
