package app.search.condition;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 予約受付中エリア（インターンシップ・1day仕事体験）のタッチを受け、
 * 指を離したらクリック、キャンセルされたら表示の戻しを BookingListener に伝える。
 */
public class BookingTouchListener implements View.OnTouchListener {

    public interface BookingListener {
        void onBookingAreaClick(View view);

        void onBookingAreaTouch(View view);
    }

    private final BookingListener listener;

    public BookingTouchListener(BookingListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // ACTION_UP still reaches this view after the finger moves outside it, so the
                // click fires anyway.
                listener.onBookingAreaClick(v);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture does not click; it only lets the listener restore the area's
                // appearance.
                listener.onBookingAreaTouch(v);
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the view's own click and long-press handling
        // never run.
        return true;
    }
}
