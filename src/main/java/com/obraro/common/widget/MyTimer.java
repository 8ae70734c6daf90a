/*
 * Repeating tick: a Runnable sends an empty message with code what to the client Handler, then
 * reposts itself after intval milliseconds.
 */
package com.obraro.common.widget;

import android.os.Handler;

public class MyTimer{
    private Handler handler;
    /**
     * Created on the constructing thread, whose Looper runs the ticks.
     */
    private Handler timeHandler = new Handler();
    public int what = 0;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(what);
            timeHandler.postDelayed(this, intval);
        }
    };
    private long intval;
    public MyTimer(Handler handler) {
        this.handler = handler;
    }
    public MyTimer(Handler handler,int what) {
        this.handler = handler;
        this.what = what;
    }
    public void startTimer() {
        startTimer(1000);
    }

    public void startTimer(long tim) {
        // Removing the pending Runnable first keeps a single tick chain running; a nonpositive
        // interval only stops the timer.
        stopTimer();
        if (tim > 0) {
            intval = tim;
            timeHandler.postDelayed(runnable, tim);
        }
    }

    public void stopTimer() {
        if (timeHandler != null)
            if (runnable != null)
                timeHandler.removeCallbacks(runnable);
    }

    public void onDestory() {
        stopTimer();
        // Drops all references, so the client Handler is no longer reachable from this timer.
        timeHandler = null;
        handler = null;
        runnable = null;
    }
}
