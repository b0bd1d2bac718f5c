package com.android.applibrary.utils;

import android.os.CountDownTimer;

/**
 * The 60-second countdown before an SMS code may be sent again; tells its listener each second.
 */
public class TimeCount {

    private static final long COUNT_MILLIS = 60 * 1000;
    private static final long INTERVAL_MILLIS = 1000;

    private CountDownTimer timer;
    private TimeCountListener listener;
    private boolean counting;
    private boolean needToken;

    public void setTimeCountListener(TimeCountListener listener) {
        this.listener = listener;
    }

    /** Whether the next send must first fetch a new SMS token. */
    public void setNeedToken(boolean needToken) {
        this.needToken = needToken;
    }

    public boolean isCounting() {
        return counting;
    }

    public void startCount() {
        // Cancelled first, so a restart never leaves two timers ticking.
        cancel();
        // Set before onStart, so the listener already sees isCounting true.
        counting = true;
        if (listener != null) {
            listener.onStart();
        }
        timer = new CountDownTimer(COUNT_MILLIS, INTERVAL_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    // The first tick comes at about 60000 ms left, then every second.
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Calls the outer onFinish; the plain name here would call this method itself.
                TimeCount.this.onFinish();
            }
        };
        timer.start();
    }

    /** Stops counting without telling the listener. */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        counting = false;
    }

    /** Ends the count now (or when it runs out) and tells the listener it finished. */
    public void onFinish() {
        // Cancelled before the listener runs, so the listener may call startCount again.
        cancel();
        if (listener != null) {
            listener.onFinished();
        }
    }

    public interface TimeCountListener {
        void onStart();

        void onTick(long millisUntilFinished);

        void onFinished();
    }
}
