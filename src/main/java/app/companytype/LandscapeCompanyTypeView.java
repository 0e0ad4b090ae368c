/*
 * Builds a landscape company-type section from an inflated container layout and manages a scroll
 * hint arrow that fades out once. The constructor inflates the layout, looks up its child views
 * and records the screen size as a rectangle. scrollView must be assigned before
 * attachScrollListener is called, or that call does nothing. attachScrollListener checks the arrow
 * after a short delay and on every scroll. fadeArrowIfVisible starts the fade only the first time
 * the arrow lies wholly inside the recorded screen, and the fade then unregisters the scroll
 * listener.
 */
package app.companytype;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import theme.ThemedContext;
import jp.co.solnevan.android.rikunabi.twentysix.R;

public class LandscapeCompanyTypeView extends FrameLayout {
    protected Activity activity;
    protected View rootView;
    protected LinearLayout contentLayout;
    protected TextView titleText;
    protected LinearLayout horizontalLayout;
    protected RelativeLayout readMoreLayout;
    protected LinearLayout descriptionLayout;
    protected TextView recommendText;
    private ImageView scrollArrow;
    /**
     * Screen rectangle in pixels, taken from the display metrics once at construction and never
     * refreshed, so every visibility check uses the screen size from that moment.
     */
    private Rect screenBounds;
    protected ScrollView scrollView;
    /**
     * Kept in a field so the fade can unregister the same listener instance that
     * attachScrollListener added.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Lets the fade start at most once per view, even if several scroll events arrive before the
     * animation begins.
     */
    private boolean hasAnimated = false;

    public LandscapeCompanyTypeView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Inflated without a parent, so rootView is not attached to this view here and has to be
        // added to a parent elsewhere.
        rootView = LayoutInflater.from(activity).inflate(R.layout.item_company_type_landscape_container, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.item_company_type_landscape_container_layout);
        titleText = (TextView) rootView.findViewById(R.id.item_company_type_landscape_container_title_textview);
        horizontalLayout = (LinearLayout) rootView.findViewById(R.id.item_company_type_landscape_container_horizontal_layout);
        readMoreLayout = (RelativeLayout) rootView.findViewById(R.id.item_company_type_landscape_container_read_more);
        descriptionLayout = (LinearLayout) rootView.findViewById(R.id.item_company_type_landscape_container_description);
        recommendText = (TextView) rootView.findViewById(R.id.home_hadoop_ranking_area_recommend);
        scrollArrow = (ImageView) rootView.findViewById(R.id.home_scroll_arrow_imageview);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        screenBounds = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    // Fades the scroll hint arrow out once, as soon as it is fully on screen
    private void fadeArrowIfVisible() {
        Rect viewRect = new Rect();
        int[] viewLocation = new int[2];
        scrollArrow.getLocationOnScreen(viewLocation);
        // Rectangle covering the arrow in screen coordinates: its on-screen position plus its
        // measured width and height.
        viewRect.set(viewLocation[0], viewLocation[1],
                viewLocation[0] + scrollArrow.getMeasuredWidth(),
                viewLocation[1] + scrollArrow.getMeasuredHeight());

        // All three conditions must hold: the arrow is visible, its whole rectangle lies inside
        // the screen (an arrow partly off-screen fails), and no fade has run yet.
        if (scrollArrow.getVisibility() == View.VISIBLE && screenBounds.contains(viewRect) && !hasAnimated) {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(1000);
            // Set before the animation starts, so any scroll callback that arrives in the meantime
            // skips this block at once.
            hasAnimated = true;
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Once fading begins there is nothing left to check on scroll, so the listener
                    // is removed from the scroll view's observer, where it was added.
                    scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // An AlphaAnimation only changes drawing, so the arrow would be drawn at full
                    // opacity again after the animation without this GONE.
                    scrollArrow.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            scrollArrow.startAnimation(fadeOut);
        }
    }

    /**
     * Creates a bold read-more button in a themed context, sized and margined from dimension
     * resources, for a subclass to place. getDimension returns float pixels, which the casts
     * truncate.
     */
    protected Button createReadMoreButton() {
        Button button = new Button(new ThemedContext(activity, R.style.bold_text), null, 0);
        button.setText(activity.getString(R.string.home_read_more));
        button.setTextColor(ContextCompat.getColor(activity, R.color.gray_02));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        button.setBackgroundResource(R.drawable.ripple_entry_white_gray_02_button);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_128), (int) getResources().getDimension(R.dimen.dp_42));
        lp.topMargin = (int) getResources().getDimension(R.dimen.dp_54);
        lp.rightMargin = (int) getResources().getDimension(R.dimen.small_margin);
        lp.leftMargin = (int) getResources().getDimension(R.dimen.small_margin);
        button.setLayoutParams(lp);
        button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        return button;
    }

    protected void attachScrollListener() {
        // Without a scrollView nothing is scheduled or registered. new Handler() binds to the
        // calling thread's looper, so this must run on a looper thread such as the main thread.
        // The check delayed by 100 ms lets the arrow fade even if the user never scrolls.
        if (scrollView != null) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    fadeArrowIfVisible();
                }
            }, 100L);
            // Every scroll re-runs the check until the fade starts and removes this listener.
            scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    fadeArrowIfVisible();
                }
            };
            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Click throttle: a click passes only when more than 500 ms separate it from lastClickTime,
     * and the caller updates lastClickTime itself.
     */
    public static class ThrottleClickHelper {
        protected long lastClickTime = 0L;

        protected boolean isIntervalElapsed(long currentTime) {
            // Example: with lastClickTime 1000, a currentTime of 1500 gives 500, which is not
            // greater than 500, so the result is false; at 1501 it is true.
            return currentTime - lastClickTime > 500L;
        }
    }
}
