package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 読み込み中に画面を覆うマスク。表示中は下の画面へタッチを通さない。
 */
public class RnLinearLayout extends LinearLayout {

    public RnLinearLayout(Context context) {
        super(context);
    }

    public RnLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RnLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch that reaches the mask keeps views beneath from getting it;
        // children still receive touches first.
        return true;
    }
}
