/*
 * A ScrollView that reports every scroll change to one listener. Once per fling cycle, it also
 * reports when the position moves more than THRESHOLD (200) pixels from a recorded start point.
 * mIsExecution starts true, so no threshold report happens until a fling has ended. The end of a
 * fling clears it and resets lastY to 0, and the next scroll then records a new start point.
 */
package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * リクナビアプリ用のScrollView
 */
public class RnScrollView extends ScrollView {

    private static int THRESHOLD = 200;
    public interface RnScrollViewListener {
        void onScrollChanged(View scrollView, int x, int y, int oldx,
                                   int oldy);
        void onScrollPassedThreshold(RnScrollView scrollView, int x, int y,
                                   int oldx, int oldy);
        void onAfterScrollChanged();
    }

    private boolean mIsFling;

    private RnScrollViewListener mScrollViewListener = null;

    private int lastY = 0;

    private boolean mIsExecution = true;

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        this.mIsFling = true;
    }

    public RnScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldx, int oldy) {
        super.onScrollChanged(scrollX, scrollY, oldx, oldy);

        // A listener must be set before any scroll happens; while mScrollViewListener is null,
        // this call throws NullPointerException.
        mScrollViewListener.onScrollChanged(this, scrollX, scrollY,
                oldx, oldy);
        if(lastY == 0) lastY = scrollY;
        // スクロールの移動量がTHRESHOLDピクセルを超えたら通知を送る
        if(Math.abs(lastY - scrollY) > THRESHOLD && !mIsExecution) {
            // Example: with a start point of lastY 500 and scrollY 760, the move is 260 > 200, so
            // the listener is told once; no further report comes until the next fling ends.
            mScrollViewListener.onScrollPassedThreshold(this, scrollX, scrollY, oldx, oldy);
            mIsExecution = true;
        }
        mScrollViewListener.onAfterScrollChanged();

        // フリックスクロールした後で、スクロールの移動量が1未満ならスクロールが終わったとみなす
        // or
        // スクロールYが下端についたとみなす
        // or
        // スクロールYが上端についたとみなす
        if(mIsFling && ((Math.abs(scrollY - oldy) < 1) || (scrollY >= this.getMeasuredHeight()) || scrollY == 0)) {
            // The fling counts as ended when the step is under 1px, when scrollY reaches the
            // view's own measured height, or when scrollY is 0 at the top.
            mIsFling = false;
            mIsExecution = false;
            lastY = 0;
        }
    }

    public void setOnScrollViewListener(RnScrollViewListener l) {
        this.mScrollViewListener = l;
    }

    public RnScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RnScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
