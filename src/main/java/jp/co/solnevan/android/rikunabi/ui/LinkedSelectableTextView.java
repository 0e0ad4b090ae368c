/*
 * A TextView that sets its text to null and back at the start of every touch gesture, before
 * normal dispatch, so the same text and its spans are applied again each time the view is pressed.
 */
package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkedSelectableTextView extends TextView {

    public LinkedSelectableTextView(Context context) {
        super(context);
    }

    public LinkedSelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkedSelectableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            CharSequence text = getText();
            setText(null);
            setText(text);
        }
        return super.dispatchTouchEvent(event);
    }
}
