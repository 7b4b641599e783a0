/*
 * Runs a countdown on a background thread in 300 ms steps and passes the remaining time, as whole
 * seconds, to the callback on the UI thread. The callback gets onStart first, then progress, then
 * onCountDownFinished whether the task completes or is cancelled.
 */
package com.galrovel.hose.mcpe.map2019.async;

import android.os.AsyncTask;
import android.os.SystemClock;

public class CountDownTimerTask extends AsyncTask<Long, Long, Void> {

    public interface Callback {
        void onStart();

        void onProgress(String s);

        void onCountDownFinished();

        void onError();
    }

    private static final String TEMPLATE = "%1$s%%";
    private static final long TIMER_STEP = 300L;
    private static final long DEFAULT_TIMER_VALUE = 15000;
    private long timerValue = DEFAULT_TIMER_VALUE;

    private final Callback listener;

    public CountDownTimerTask(Callback l) {
        listener = l;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Void doInBackground(Long... cfg) {
        final long startTime = SystemClock.uptimeMillis();
        if (cfg != null) {
            if (cfg.length > 0) {
                // A null or empty argument keeps the 15000 ms default.
                timerValue = cfg[0];
            }
        }

        // Starting one below the total makes the first display 15 for 15000: (14999 + 1000) /
        // 1000.
        long progress = timerValue - 1;
        publishProgress(progress);
        while (progress > 0) {
            try {
                Thread.sleep(CountDownTimerTask.TIMER_STEP);
                // Remaining time comes from elapsed uptime, not from counting steps, so sleep
                // overshoot does not add up.
                progress = timerValue - (SystemClock.uptimeMillis() - startTime);
                // The clamp ends the loop; the final 0 displays as 1.
                progress = Math.max(0, progress);
                publishProgress(progress);
            } catch (InterruptedException e) {

                e.printStackTrace();
                // The loop keeps running after an interrupt.
                listener.onError();
            }
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        // remaining milliseconds shown as whole seconds, rounded up
        listener.onProgress(
                String.valueOf((progress[0] + 1000L)/1000L)
        );
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onCountDownFinished();
    }

    @Override
    protected void onCancelled() {
        listener.onCountDownFinished();
    }
}
