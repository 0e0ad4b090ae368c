/*
 * Shows a five-page tutorial in a ViewPager, and onPageSelected keeps a page indicator in step
 * with it. Page fragments report Next and Close through TutorialFinishListener. When the screen is
 * launched with "login_check_flag", closing sends a finish broadcast and opens HomeActivity with
 * the same flag instead of finishing. In that case the screen is also tracked as first launch
 * rather than as the tutorial.
 */
package jp.co.solnevan.android.rikunabi.activity.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.activity.home.HomeActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ViewPagerIndicator;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.SettingEvents;
import jp.co.solnevan.android.rikunabi.util.StartupTrackingItems;

import app.dialog.TutorialPageFragment;

public class TutorialActivity extends RnActivity implements ViewPager.OnPageChangeListener, TutorialPageFragment.TutorialFinishListener {

	private ViewPager viewPager;
	private ViewPagerIndicator pageIndicator;
	private boolean fromLoginCheck = false;

	private static class TutorialPagerAdapter extends FragmentPagerAdapter {
		private TutorialPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The page count is fixed at 5 and must match the indicator count set in onCreate.
			return 5;
		}

		@Override
		public Fragment getItem(int position) {
			// The second argument is true only for the last page, position 4.
			return TutorialPageFragment.newInstance(position, position + 1 == getCount());
		}
	}

    @Override
    public AnalyticsTracker.ScreenType getScreenType() {
        if (fromLoginCheck) {
            return StartupTrackingItems.firstLaunchTimelineTab;
        } else {
            return SettingEvents.tutorial;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.viewPager = (ViewPager) findViewById(R.id.tutorial_view_pager);
		this.viewPager.addOnPageChangeListener(this);

	    TutorialPagerAdapter adapter = new TutorialPagerAdapter(getSupportFragmentManager());
	    viewPager.setAdapter(adapter);

		this.pageIndicator = (ViewPagerIndicator)findViewById(R.id.tutorial_view_pager_indicator);
		this.pageIndicator.setCount(5);

		Intent intent = getIntent();
		// Read last in onCreate; getScreenType depends on this value.
		this.fromLoginCheck = intent.getBooleanExtra("login_check_flag", false);
	}

	@Override
	public void setContentLayout() {
	    setContentView(R.layout.tutorial_activity);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.pageIndicator.setCurrentPosition(position);
	}

	@Override
	public void onCloseClicked() {
		if (fromLoginCheck) {
		    // In the login-check flow this method does not call finish() itself.
		    sendFinishBroadcast(true);
	        Intent one = new Intent(getApplicationContext(), HomeActivity.class);
	        one.putExtra("login_check_flag", true);
	        startActivity(one);
            return;
		}

		finish();
	}


	@Override
	public void onNextClicked() {
		// Advances one page with animation; onPageSelected then moves the indicator.
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
	}



}
