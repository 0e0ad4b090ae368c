/*
 * Base frame view that inflates a shared container layout in its constructor and looks up its
 * title, horizontal row, read-more, description and scroll-arrow views for subclasses to fill. A
 * subclass sets scrollView and then calls attachScrollListener. That method checks once after 100
 * ms, and again on every scroll, whether the arrow lies fully on screen. The first time it does,
 * fadeOutArrow fades the arrow over one second, unhooks the scroll listener and hides it.
 * createReadMoreButton builds a styled button, and ThrottledClickListener holds shared timing for
 * rejecting rapid repeat taps.
 */
package app.companytype;

import android.app.Activity;
import android.content.Context;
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

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import jp.co.solnevan.android.rikunabi.twentysix.R;

public class CompanyListBase extends FrameLayout {
    protected Activity activity;
    /**
     * Kept so the same instance can be removed when the fade starts; null until
     * attachScrollListener runs with a non-null scrollView.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private ImageView scrollArrow;
    /**
     * Screen bounds captured once in the constructor from display metrics, e.g. a 1080x1920
     * display gives Rect(0,0,1080,1920); later size changes are not reflected.
     */
    private Rect screenRect;
    /**
     * Set before the fade starts so scroll events arriving during the one-second animation cannot
     * start a second fade; it is never reset.
     */
    private boolean arrowHidden = false;

    protected View containerView;
    protected LinearLayout landscapeContainer;
    protected TextView titleView;
    protected LinearLayout horizontalLayout;
    protected RelativeLayout readMoreLayout;
    protected TextView readMoreView;
    protected LinearLayout descriptionLayout;
    protected TextView recommendView;
    /**
     * Left null here; subclasses assign it before calling attachScrollListener, which does nothing
     * while it is null.
     */
    protected ScrollView scrollView;

    public CompanyListBase(Activity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent, so it is not a child of this FrameLayout; the subclass decides
        // where to add it.
        containerView = inflater.inflate(R.layout.item_company_type_home_landscape_container, null);

        landscapeContainer = (LinearLayout) containerView.findViewById(R.id.item_company_type_landscape_container_layout);
        titleView = (TextView) containerView.findViewById(R.id.item_company_type_landscape_container_title_textview);

        horizontalLayout = (LinearLayout) containerView.findViewById(R.id.item_company_type_landscape_container_horizontal_layout);
        readMoreLayout = (RelativeLayout) containerView.findViewById(R.id.item_company_type_landscape_container_read_more);
        readMoreView = (TextView) containerView.findViewById(R.id.item_company_type_landscape_read_more_textview);

        descriptionLayout = (LinearLayout) containerView.findViewById(R.id.item_company_type_landscape_container_description);
        recommendView = (TextView) containerView.findViewById(R.id.home_hadoop_ranking_area_recommend);

        scrollArrow = containerView.findViewById(R.id.home_scroll_arrow_imageview);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenRect = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    private void fadeOutArrow() {
        Rect location = new Rect();
        int loc[] = new int[2];
        scrollArrow.getLocationOnScreen(loc);
        // Arrow bounds in screen coordinates from its measured size, e.g. position (40,1800) with
        // a 48x48 size gives (40,1800,88,1848).
        location.set(loc[0], loc[1], loc[0] + scrollArrow.getMeasuredWidth(), loc[1] + scrollArrow.getMeasuredHeight());
        if (scrollArrow.getVisibility() == View.VISIBLE) {
            // contains requires the whole arrow to be inside the screen rect, so a partly visible
            // arrow keeps waiting for more scrolling.
            if (screenRect.contains(location) && !arrowHidden) {
                // 1秒でだんだん透明にしていく
                final AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
                alpha.setDuration(1000);
                arrowHidden = true;
                alpha.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Stops further scroll checks once fading begins; by the time either
                        // trigger of fadeOutArrow runs, scrollListener has already been assigned.
                        scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // GONE after the fade keeps the arrow invisible and frees its layout
                        // space, and the VISIBLE check above then skips later calls.
                        scrollArrow.setVisibility(View.GONE);
                    }
                });
                scrollArrow.startAnimation(alpha);
            }
        }
    }

    protected void attachScrollListener() {
        if(scrollView != null) {
            // Checks once 100 ms later so an arrow already fully on screen fades without any
            // scrolling; the no-argument Handler posts to the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fadeOutArrow();
                }
            }, 100);

            scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                public void onScrollChanged() {
                    fadeOutArrow();
                }
            };

            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    protected Button createReadMoreButton() {
        // Wraps the activity in the bold_text style so the button picks up its attributes, and
        // defStyleAttr 0 keeps the default button style from being applied.
        Context context = new ContextThemeWrapper(activity, R.style.bold_text);
        Button button = new Button(context, null, 0);
        button.setText(activity.getString(R.string.home_read_more));
        button.setTextColor(ContextCompat.getColor(activity, R.color.gray_02));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setBackgroundResource(R.drawable.ripple_entry_white_gray_02_button);
        // Width, height and margins come from dimension resources, truncated to whole pixels by
        // the int casts.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.dp_128), (int)getResources().getDimension(R.dimen.dp_42));
        params.topMargin = (int)getResources().getDimension(R.dimen.dp_54);
        params.rightMargin = (int)getResources().getDimension(R.dimen.small_margin);
        params.leftMargin = (int)getResources().getDimension(R.dimen.small_margin);
        button.setLayoutParams(params);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public static class ThrottledClickListener {
        protected static final long CONTINUOUSLY_CLICK_TIME = 500;
        protected long lastClickTime = 0;
        /**
         * True when strictly more than 500 ms have passed since lastClickTime. With lastClickTime
         * at 0 the first call passes, and callers must update lastClickTime themselves.
         */
        protected boolean isClickAllowed(long currentTime) {
            return (currentTime - lastClickTime) > CONTINUOUSLY_CLICK_TIME;
        }
    }
}
