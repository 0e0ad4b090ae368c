package jp.co.solnevan.android.rikunabi.ui;

import android.os.SystemClock;
import android.view.View;

/**
 * 連打防止のクリックリスナー。前回の受け付けから一定時間内のクリックは捨てる。
 */
public class SafeClickListener implements View.OnClickListener {

    private static final long INTERVAL_MILLIS = 500;
    /**
     * Static, so the 500 ms window is shared by every instance: a tap on one button also blocks
     * taps on any other.
     */
    private static long lastClickTime;

    private final View.OnClickListener listener;

    public SafeClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL_MILLIS) {
            return;
        }
        lastClickTime = now;
        listener.onClick(v);
    }
}
