package jp.co.solnevan.android.rikunabi.fragment.home.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.home.WebContentFragment;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;

/**
 * Web page of a home tab. While a finger is on the page the home pager does not swipe, so
 * horizontal scrolling inside the page stays with the page.
 */
public class HomeWebView extends WebView {

    private WebContentFragment fragment;

    public HomeWebView(Context context) {
        super(context);
    }

    public HomeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFragment(WebContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a fragment or host activity the touch is passed on and the pager is left as it
        // is.
        HomeActivity host = fragment == null ? null : fragment.getHostActivity();
        if (host != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                host.setSwipingAllowed(false);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                host.setSwipingAllowed(true);
            }
        }
        // The WebView's own result is returned unchanged.
        return super.onTouchEvent(event);
    }
}
