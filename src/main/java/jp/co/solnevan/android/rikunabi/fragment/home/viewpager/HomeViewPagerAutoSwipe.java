/*
 * Turns pages on a timer. startTimer posts message 0 after timeDelay; SwipeHandler then moves to
 * the next page and posts again, so the loop runs until stopTimer removes the pending message. A
 * touch down pauses the loop and disables the home fragment's refresh layout, and up or cancel
 * restores both. setHomeFragment must be called before any touch, or dispatchTouchEvent throws
 * NullPointerException.
 */
package jp.co.solnevan.android.rikunabi.fragment.home.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.home.HomeFragment;

public class HomeViewPagerAutoSwipe extends ViewPager {
	
	private Handler handler = new SwipeHandler(this);
	private HomeFragment homeFragment;
	private long timeDelay;
	
	public HomeViewPagerAutoSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	private void stopTimer(){
		handler.removeMessages(0);
	}
	
	private void startTimer(){
		// Removing first keeps at most one tick pending, so repeated resumes do not stack extra
		// page turns.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, timeDelay);
	}
	
	private void showNextPage(){
		PagerAdapter adapter = getAdapter();
		int position = getCurrentItem();
		if (adapter != null){
			int count = adapter.getCount();
			if (count > 1){
				// The last page wraps to 0 without animation. With count 3, position 2 gives 2+1
				// == 3 and jumps to 0, while position 0 smooth-scrolls to 1. A count of 0 or 1
				// changes nothing.
				if (position + 1 == count){
					setCurrentItem(0, false);
				}else{
					setCurrentItem(position + 1);
				}
			}
		}
	}
	
	@Override
	        public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pauseAutoSwipe();
				homeFragment.refreshLayout.setEnabled(false);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				resumeAutoSwipe();
				homeFragment.refreshLayout.setEnabled(true);
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void resumeAutoSwipe() {
		startTimer();
	}

	public void pauseAutoSwipe() {
		stopTimer();
	}
	
	public void setHomeFragment(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
	
	public void setTimeDelay(long timeDelay) {
		this.timeDelay = timeDelay;
	}
	
	private static class SwipeHandler extends Handler{
		
		private HomeViewPagerAutoSwipe viewPager;
		
		public SwipeHandler(HomeViewPagerAutoSwipe viewPager) {
			this.viewPager = viewPager;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0 && viewPager != null){
				viewPager.showNextPage();
				viewPager.startTimer();
			}
		}
		
	}
}
