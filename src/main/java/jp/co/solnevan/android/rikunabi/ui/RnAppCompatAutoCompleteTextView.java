/*
 * With the delay turned on, showDropDown shows the popup at once but fully transparent. A Handler
 * message 450 ms later makes it opaque, first moving it above the field if it would cover the
 * field or run past the visible frame. dismissDropDown also waits 450 ms while the adapter has
 * items, and a new showDropDown cancels a pending dismissal. The popup is reached through
 * reflection on private framework fields; when a field or the popup is missing, each step that
 * needs it does nothing. A separate listener reports a released back key before the IME handles
 * it.
 */
package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.lang.reflect.Field;

/**
 * ドロップダウンの遅延表示を実装する。
 */
public class RnAppCompatAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    /**
     * The same delay applies to both the delayed show and the delayed dismiss.
     */
    private final int delayMillis = 450;
    private boolean hasDelayShowDropDown = false;
    private final int showMessageWhat = 1;
    private final int dismissMessageWhat = 2;
    /**
     * The no-argument Handler is bound to the looper of the thread that creates the view, so the
     * delayed messages run there.
     */
    private Handler popupHandler = new Handler() {
        /*
         * 遅延させたドロップダウンの表示・非表示を実行する。
         */
        @Override
        public void handleMessage(Message msg) {
            // Any exception ends the handling of this message silently.
            try {
                if(msg.what == dismissMessageWhat) {
                    // This calls super to skip the override below; calling this class's
                    // dismissDropDown would only post another delayed dismissal.
                    RnAppCompatAutoCompleteTextView.super.dismissDropDown();
                }
                else if(msg.what == showMessageWhat) {
                    PopupWindow popupWindow = getPopup();
                    if(popupWindow != null) {
                        int[] position;
                        position = new int[2];
                        // position and top give the field's screen top and height. contentPosition
                        // and hokenHeight give the popup content's screen top and height.
                        // visibleDisplayFrame is the window area still visible.
                        getLocationOnScreen(position);
                        int top = getMeasuredHeight();
                        int[] contentPosition;
                        contentPosition = new int[2];
                        popupWindow.getContentView().getLocationOnScreen(contentPosition);
                        int hokenHeight = popupWindow.getContentView().getMeasuredHeight();
                        Rect visibleDisplayFrame = new Rect();
                        getRootView().getWindowVisibleDisplayFrame(visibleDisplayFrame);

                        /*
                         * ポップアップが入力欄に重なるか、表示領域の下端からはみ出す場合は位置を調整する。
                         */
                        if(   (position[1] > contentPosition[1] && position[1] + top < contentPosition[1] + hokenHeight)
                                || (position[1] < contentPosition[1] + hokenHeight && position[1] > contentPosition[1])
                                || (position[1] > contentPosition[1] && position[1] + top < contentPosition[1] + hokenHeight)
                                || contentPosition[1] + hokenHeight > visibleDisplayFrame.bottom
                        ) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // Example: a field top of 1200 and a popup content top of 1300
                                // with height 600 give a bottom of 1900. If the visible frame ends
                                // at 1700, the popup is moved so that its top is y = 1200 - 600 =
                                // 600.
                                int y = position[1] - popupWindow.getContentView().getMeasuredHeight();

                                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                // If the popup would start above the visible frame, its height is
                                // capped and it is pinned to the frame top. Example: a field top
                                // of 500, a popup height of 600 and a frame top of 80 give y =
                                // -100, so height = 500 - 96 = 404 and y = 80.
                                if(y < visibleDisplayFrame.top) {
                                    height = (int) (position[1] - (visibleDisplayFrame.top * 1.2f));
                                }

                                if(y < visibleDisplayFrame.top) {
                                    y = visibleDisplayFrame.top;
                                }

                                popupWindow.update(position[0], y, ViewGroup.LayoutParams.WRAP_CONTENT, height, true);
                            } else { // 26 未満
                                // Below API 26 the framework's showDropDown is called again and
                                // placement is left to it.
                                RnAppCompatAutoCompleteTextView.super.showDropDown();
                            }
                        }

                        // This undoes the transparency set in showDropDown, whether or not the
                        // popup was moved.
                        if(popupWindow.getContentView() != null
                                && popupWindow.getContentView().getParent() != null
                        ) {
                            ((View)popupWindow.getContentView().getParent())
                                    .setAlpha(1);
                        }
                    }
                }
            }
            catch(Exception e) {

            }
        }
    };

    private OnKeyboardListener keyboardListener;

    public RnAppCompatAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ListPopupWindowを取得
    private ListPopupWindow getListPopup() {
        // Reads AutoCompleteTextView's private "mPopup" field; returns null if the field is
        // missing or does not hold a ListPopupWindow.
        Object obj = null;
        try {
            // Android のリフレクションを用いてmPopupを取得
            Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            obj = popup.get(this);
        } catch (IllegalAccessException | NoSuchFieldException e) {
        }
        return obj instanceof ListPopupWindow ? (ListPopupWindow) obj : null;
    }

    // PopupWindowを直に取得
    private PopupWindow getPopup() {
        // Makes two reflection steps: the ListPopupWindow from the view, then that window's own
        // private "mPopup" PopupWindow.
        Object obj = null;
        try {
            // Android のリフレクションを用いてmPopupを取得
            ListPopupWindow listPopupWindow = getListPopup();
            if(listPopupWindow != null) {
                Field popup = ListPopupWindow.class.getDeclaredField("mPopup");
                popup.setAccessible(true);
                obj = popup.get(listPopupWindow);
            }
        } catch (IllegalAccessException | NoSuchFieldException e) {
        }
        return obj instanceof PopupWindow ? (PopupWindow) obj : null;
    }

    @Override
    public void dismissDropDown() {
        // The dismissal is delayed only when the delay flag is on and the adapter has at least one
        // item. An empty or absent adapter closes the popup at once.
        if(hasDelayShowDropDown
                && getAdapter()!=null && getAdapter().getCount() > 0)
        {
            popupHandler.sendEmptyMessageDelayed(dismissMessageWhat, delayMillis);
        }
        else {
            super.dismissDropDown();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only a released back key notifies the listener, and the event is always passed to super
        // as well.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if(keyboardListener != null) {
                keyboardListener.onKeyboardHidden();
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * substitute OnKeyboardListener
     * conditions: RnAppCompatAutoCompleteTextView extention have no listener about disapper virtual keyboard
     */
    public interface OnKeyboardListener {
        void onKeyboardHidden();
    }

    public void setHasDelayShowDropDown(boolean hasDelayShowDropDown)
    {
        // Must be set before showDropDown is called for that call to get the transparent phase and
        // the delayed reposition.
        this.hasDelayShowDropDown = hasDelayShowDropDown;
    }

    public void setOnKeyboardListener(OnKeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    public void showDropDown() {
        // The pending delayed dismissal is removed first so it cannot close the popup shown here.
        // Earlier show messages are not removed, so quick repeated calls each run the reposition
        // step.
        popupHandler.removeMessages(dismissMessageWhat);
        super.showDropDown();

        if(!hasDelayShowDropDown) return;
        /*
         * 遅延表示までの間、ドロップダウンを透明にしておく。
         */
        PopupWindow popupWindow = getPopup();
        if(popupWindow != null
                && popupWindow.getContentView() != null
                && popupWindow.getContentView().getParent() != null
        ) {
            ((View) popupWindow.getContentView().getParent())
                    .setAlpha(0);
        }
        popupHandler.sendEmptyMessageDelayed(showMessageWhat, delayMillis);
    }
}
