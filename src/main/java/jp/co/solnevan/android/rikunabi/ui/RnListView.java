/*
 * While setUiEnable(false) is in effect, touch and key-down events are reported as unhandled and
 * never reach ListView's own handling, so they do not scroll or select. uiEnabled starts true.
 */
package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 *
 * Listviewをユーザーが触れないようにするためのクラス
 *
 */
public class RnListView extends ListView {

    private boolean uiEnabled = true;

    public RnListView(Context context) {
        super(context);
    }

    public RnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * UIが許可されていれば親をコール、許可されていなければ処理を抑制
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // && short-circuits, so super is not called while disabled. Returning false for a down
        // event also means the rest of that gesture is not delivered to this view.
        return uiEnabled && super.onTouchEvent(ev);
    }

    /**
     * UIが許可されていれば親をコール、許可されていなければ処理を抑制
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return uiEnabled && super.onKeyDown(keyCode, event);
    }


    public void setUiEnable(boolean on){
        uiEnabled = on;
    }

}
