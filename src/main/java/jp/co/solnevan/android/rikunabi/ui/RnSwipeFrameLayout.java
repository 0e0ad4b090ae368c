/*
 * A FrameLayout with child clipping off, so children can draw outside its bounds.
 */
package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RnSwipeFrameLayout extends FrameLayout {
    public RnSwipeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

}
