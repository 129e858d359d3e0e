package com.evrebex.rekan.utils;

import android.os.Handler;
import android.os.Looper;

import com.evrebex.rekan.MyApplication;

/**
 * Reading-progress ticker of the article screen. Progress is in px up to the screen width (the
 * bar's max). Each start(interval, readAvgTime) adds interval px evenly over readAvgTime seconds,
 * one step every TICK ms on the main thread, then waits for the next start. On reaching the screen
 * width it reports exactly that value once, starts over from 0 and waits.
 */
public class ProgressController {

    /** Tick period in ms. */
    private static final int TICK = 100;

    private static final ProgressController INSTANCE = new ProgressController();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressListener listener;
    private int progress;
    /** progress when the running grant started, its px, its ticks done and in total. */
    private int base, grant, ticks, total;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            ticks++;
            progress = base + (int) ((long) grant * ticks / total);
            int max = Utils.getScreenWidth(MyApplication.getContext());
            boolean full = progress >= max;
            if (full) progress = max;
            if (listener != null) listener.onProgress(progress);
            if (full) {
                progress = 0;
            } else if (ticks < total) {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public static ProgressController getInstance() {
        return INSTANCE;
    }

    /**
     * Grants interval px over readAvgTime s from the current progress, replacing a running grant.
     */
    public void start(int interval, int readAvgTime) {
        handler.removeCallbacks(tick);
        base = progress;
        grant = interval;
        ticks = 0;
        total = readAvgTime * 1000 / TICK;
        if (grant > 0 && total > 0) {
            handler.postDelayed(tick, TICK);
        }
    }

    /**
     * Stops ticking and keeps the progress; the next start grants anew.
     */
    public void pause() {
        handler.removeCallbacks(tick);
    }

    /**
     * Receives each step on the main thread; null for none.
     */
    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
