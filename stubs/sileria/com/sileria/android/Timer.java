// Stand-in for the Sileria Android Kit (not served by any registry): repeating timer that fires its ActionListener on the main thread.
package com.sileria.android;

import android.os.Handler;
import android.os.Looper;

import com.sileria.android.event.ActionListener;

/**
 * Fires the listener on the main thread every delay milliseconds from start() until stop().
 */
public class Timer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int delay;
    private final ActionListener listener;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running)
                return;
            handler.postDelayed(this, delay);
            listener.onAction();
        }
    };

    public Timer(int delay, ActionListener listener) {
        this.delay = delay;
        this.listener = listener;
    }

    /** Starts the timer; the first action comes after one delay. Does nothing while running. */
    public void start() {
        if (running)
            return;
        running = true;
        handler.postDelayed(tick, delay);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Stops and starts again, so the next action is a full delay away. */
    public void restart() {
        stop();
        start();
    }

    public boolean isRunning() {
        return running;
    }
}
