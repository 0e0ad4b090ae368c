/*
 * Serves as the base for portrait company-type sections. The constructor inflates a container
 * layout, looks up its title, content and read-more views, and converts fixed dp sizes to pixels
 * once. A subclass such as the personalized view adds rows to contentLayout, uses
 * createSeeMoreButton for an expand control, and points buttonRow, entryButton and seminarButton
 * at a row before calling updateButtons. updateButtons then hides the row when both buttons are
 * gone, stretches a lone button across the width, or splits the width evenly between two. It picks
 * label, background and text color from each button's enabled state.
 */
package app.companytype;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import theme.ThemedContext;
import app.util.DimenUtil;
import jp.co.solnevan.android.rikunabi.twentysix.R;

public class PortraitCompanyTypeView extends FrameLayout {
    protected Activity activity;
    protected View rootView;
    protected LinearLayout contentLayout;
    protected TextView titleText;
    protected RelativeLayout readMoreLayout;
    /**
     * Not set here: these stay null until a subclass assigns them, and updateButtons does nothing
     * while any of the three is null.
     */
    protected Button entryButton;
    protected Button seminarButton;
    protected LinearLayout buttonRow;
    /**
     * Pixel sizes converted once with DimenUtil.dpToPx from 64, 48, 44, 16 and 4; buttonHeight,
     * sideMargin, gap and smallGap drive updateButtons.
     */
    protected int itemHeight;
    protected int buttonHeight;
    protected int sideMargin;
    protected int gap;
    protected int smallGap;

    public PortraitCompanyTypeView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Inflated without a parent; a subclass attaches rootView to its own container.
        rootView = LayoutInflater.from(activity).inflate(R.layout.item_company_type_portrait_container, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.item_company_type_portrait_container_layout);
        titleText = (TextView) rootView.findViewById(R.id.item_company_type_portrait_container_title_textview);
        readMoreLayout = (RelativeLayout) rootView.findViewById(R.id.item_company_type_portrait_container_read_more);
        itemHeight = DimenUtil.dpToPx(activity, 64);
        buttonHeight = DimenUtil.dpToPx(activity, 48);
        sideMargin = DimenUtil.dpToPx(activity, 44);
        gap = DimenUtil.dpToPx(activity, 16);
        smallGap = DimenUtil.dpToPx(activity, 4);
    }

    /**
     * Builds a bold, horizontally centred see-more button with a down disclosure icon on its
     * right. Its width wraps its text, and its height and top margin come from dimension
     * resources. The caller sets its click handler.
     */
    protected Button createSeeMoreButton() {
        Button button = new Button(new ThemedContext(activity, R.style.bold_text), null, 0);
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.disclosure_down_222222, 0);
        button.setText(activity.getString(R.string.see_more));
        button.setTextColor(ContextCompat.getColor(activity, R.color.gray_02));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        button.setBackgroundResource(R.drawable.ripple_entry_white_gray_02_button);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) getResources().getDimension(R.dimen.dp_48));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = (int) getResources().getDimension(R.dimen.small_margin);
        button.setLayoutParams(lp);
        // Padding is uneven: dp_40 on the left, dp_28 on the right and none vertically.
        button.setPadding((int) getResources().getDimension(R.dimen.dp_40), 0, (int) getResources().getDimension(R.dimen.dp_28), 0);
        button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        return button;
    }

    // Lays out the seminar and entry buttons: one full-width button, or both side by side
    protected void updateButtons() {
        // Returns without changes until all three fields are assigned.
        if (buttonRow != null && seminarButton != null && entryButton != null) {
            // With both buttons hidden, the whole row is hidden so it takes no space.
            if (entryButton.getVisibility() == View.GONE && seminarButton.getVisibility() == View.GONE) {
                buttonRow.setVisibility(View.GONE);
            } else {
                buttonRow.setVisibility(View.VISIBLE);
                // One params object serves whichever single button is shown: full width,
                // buttonHeight tall, weight 0, with sideMargin on both sides.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight);
                lp.weight = 0.0f;
                // Seminar button alone. Its label, background and color follow isEnabled, so the
                // enabled state must already be set.
                if (entryButton.getVisibility() == View.GONE) {
                    lp.leftMargin = sideMargin;
                    lp.rightMargin = sideMargin;
                    seminarButton.setLayoutParams(lp);
                    seminarButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                    if (seminarButton.isEnabled()) {
                        seminarButton.setText(R.string.seminar_button_label_hon);
                        seminarButton.setBackgroundResource(R.drawable.ripple_seminar_button);
                        seminarButton.setTextColor(Color.WHITE);
                    } else {
                        seminarButton.setText(R.string.seminar_already_button_label_hon);
                        seminarButton.setBackgroundResource(R.drawable.shape_seminar_button_disabled);
                        seminarButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_04));
                    }
                } else if (seminarButton.getVisibility() == View.GONE) {
                    // Entry button alone, styled by its enabled state in the same way.
                    lp.leftMargin = sideMargin;
                    lp.rightMargin = sideMargin;
                    entryButton.setLayoutParams(lp);
                    entryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                    if (entryButton.isEnabled()) {
                        entryButton.setText(R.string.entry_button_label);
                        entryButton.setBackgroundResource(R.drawable.ripple_orange_button);
                        entryButton.setTextColor(Color.WHITE);
                    } else {
                        entryButton.setText(R.string.entry_already_button_label);
                        entryButton.setBackgroundResource(R.drawable.shape_entry_button_inactive);
                        entryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_04));
                    }
                } else {
                    // Both buttons shown: width 0 with weight 1 each gives equal halves. The outer
                    // edges get gap and each inner edge gets smallGap, so the buttons sit 2 *
                    // smallGap apart; with 16 and 4 that is 16 outside and 8 between.
                    LinearLayout.LayoutParams seminarParams = new LinearLayout.LayoutParams(0, buttonHeight);
                    seminarParams.weight = 1.0f;
                    seminarParams.topMargin = smallGap;
                    seminarParams.rightMargin = smallGap;
                    seminarParams.bottomMargin = smallGap;
                    seminarParams.leftMargin = gap;
                    seminarButton.setLayoutParams(seminarParams);
                    if (seminarButton.isEnabled()) {
                        seminarButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                        seminarButton.setText(R.string.seminar_button_label_hon);
                        seminarButton.setBackgroundResource(R.drawable.ripple_seminar_button);
                        seminarButton.setTextColor(Color.WHITE);
                    } else {
                        // Only in the two-button layout does the disabled seminar label use 13 sp
                        // and drop all caps; the single-button case keeps 15 sp.
                        seminarButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                        seminarButton.setText(R.string.seminar_already_button_label_hon);
                        seminarButton.setAllCaps(false);
                        seminarButton.setBackgroundResource(R.drawable.shape_seminar_button_disabled);
                        seminarButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_04));
                    }
                    LinearLayout.LayoutParams entryParams = new LinearLayout.LayoutParams(0, buttonHeight);
                    entryParams.weight = 1.0f;
                    entryParams.topMargin = smallGap;
                    entryParams.rightMargin = gap;
                    entryParams.bottomMargin = smallGap;
                    entryParams.leftMargin = smallGap;
                    entryButton.setLayoutParams(entryParams);
                    entryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                    if (entryButton.isEnabled()) {
                        entryButton.setText(R.string.entry_button_label);
                        entryButton.setBackgroundResource(R.drawable.ripple_orange_button);
                        entryButton.setTextColor(Color.WHITE);
                    } else {
                        entryButton.setText(R.string.entry_already_button_label);
                        entryButton.setBackgroundResource(R.drawable.shape_entry_button_inactive);
                        entryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_04));
                    }
                }
            }
        }
    }

    /**
     * Base for click listeners that need a 500 ms throttle; subclasses call isIntervalElapsed and
     * set lastClickTime themselves.
     */
    public static class ThrottleClickGuard {
        protected long lastClickTime = 0L;

        protected boolean isIntervalElapsed(long currentTime) {
            // The comparison is strictly greater, so a gap of exactly 500 ms is rejected.
            // lastClickTime starts at 0, so the first click with a wall-clock time passes.
            return currentTime - lastClickTime > 500L;
        }
    }
}
