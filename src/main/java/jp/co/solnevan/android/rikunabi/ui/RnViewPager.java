/*
 * A ViewPager whose drag paging can be switched off, and whose height is set to the measured
 * height of the page that shows the adapter's start month. When swiping is off, touch events never
 * reach ViewPager, but setCurrentItem and the next and previous helpers still change pages.
 */
package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import jp.co.solnevan.android.rikunabi.twentysix.R;
import schedule.MonthPagerAdapter;

/**
 * スワイプ可否を切り替えられるViewPager
 */
public class RnViewPager extends ViewPager {

    boolean mSwipeable = true;
    /**
     * Formats as the year followed by 年 and the unpadded month followed by 月, matching the page's
     * date label text.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年M月", Locale.JAPAN);

    public RnViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mSwipeable) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int currentHeight = 0;
        // The adapter must be a MonthPagerAdapter, or this cast throws.
        MonthPagerAdapter monthPagerAdapter = (MonthPagerAdapter) getAdapter();
        GregorianCalendar startMonth = monthPagerAdapter.getStartMonth();
        String startDate = simpleDateFormat.format(startMonth.getTime());
        // If no loaded page's label equals the start month, currentHeight stays 0 and the pager is
        // measured at exactly 0 height.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            TextView h2 = (TextView) child.findViewById(R.id.schedule_list_date_textview);
            if (TextUtils.equals(startDate, h2.getText())) {
                // Despite its name, this is the height spec. UNSPECIFIED lets the page report its
                // full content height.
                int wspec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(widthMeasureSpec, wspec);
                currentHeight = child.getMeasuredHeight();
                break;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mSwipeable) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setNextCurrentItem(boolean smoothScroll) {
        // ViewPager clamps an item past the last page, so on the last page this stays put.
        setCurrentItem(getCurrentItem() + 1, smoothScroll);
    }

    public void setPrevCurrentItem(boolean smoothScroll) {
        int nextItem = getCurrentItem() - 1;
        // Already on the first page, so nothing changes.
        if (nextItem < 0) {
            return;
        }
        setCurrentItem(nextItem, smoothScroll);
    }

    /**
     * @param swipeable スワイプ可/不可
     */
    public void setSwipeable(boolean swipeable) {
        mSwipeable = swipeable;
    }

    public RnViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
