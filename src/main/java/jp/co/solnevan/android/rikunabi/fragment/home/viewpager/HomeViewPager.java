/*
 * A ViewPager whose swiping can be switched off. While swipingAllowed is false, the touch and
 * child-scroll checks return false without reaching ViewPager, so the pager neither intercepts nor
 * consumes touches. The flag defaults to true and applies from the next event.
 */
package jp.co.solnevan.android.rikunabi.fragment.home.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class HomeViewPager extends ViewPager {
    private boolean swipingAllowed = true;

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return swipingAllowed && super.canScroll(v, checkV, dx, x, y);
    }

    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return swipingAllowed && super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipingAllowed && super.onTouchEvent(event);
    }

    public void setSwipingAllowedViewPager(boolean swipingAllowed) {
        this.swipingAllowed = swipingAllowed;
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }
}
