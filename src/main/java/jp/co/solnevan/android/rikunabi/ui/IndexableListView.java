/*
 * A ListView that can overlay a FastScroller index bar. Until setFastScrollEnabled runs,
 * fastScroller is null and the view behaves as a plain ListView. Once it exists, draw paints it
 * over the list, touches on it are taken before the rows see them, and size and adapter changes
 * are passed to it.
 */
package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView {

    /**
     * This flag is kept separately from ListView's own fast-scroll state, and isFastScrollEnabled
     * reports this flag instead.
     */
    private boolean fastScrollEnabled = false;

    private FastScroller fastScroller = null;

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Overlay index bar
        if (fastScroller != null) {
            fastScroller.draw(canvas);
        }
    }

    @Override
    public boolean isFastScrollEnabled() {
        return this.fastScrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true from the intercept sends the rest of the gesture to this view's
        // onTouchEvent, where the scroller handles it, so the child rows do not get it.
        if (fastScroller != null && fastScroller.isPointOnScroller(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fastScroller != null) {
            fastScroller.onSizeChanged(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Overlay index bar
        if (fastScroller != null) {
            if (fastScroller.handleTouchEvent(ev)) {
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setFastScrollEnabled(final boolean enabled) {
        this.fastScrollEnabled = enabled;
        // Both branches create the scroller if needed, so after any call, even with false, later
        // draw, touch and size calls reach it; disabling only hides it. super.setFastScrollEnabled
        // is never called.
        if (enabled) {
            if (fastScroller == null) {
                fastScroller = new FastScroller(getContext(), this);
            }
            fastScroller.show();
        } else {
            if (fastScroller == null) {
                fastScroller = new FastScroller(getContext(), this);
            }
            fastScroller.hide();
        }
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter);

        // Overlay index bar
        if (fastScroller != null) {
            fastScroller.setAdapter(adapter);
        }
    }
}
