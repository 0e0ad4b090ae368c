/*
 * A horizontal RadioGroup of non-interactive radio buttons, one per page. setCount rebuilds the
 * buttons and selects the first, and setCurrentPosition checks one button after clamping the
 * position into range.
 */
package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * ViewPagerのIndicator.
 */
public class ViewPagerIndicator extends RadioGroup {
    private int count;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 表示数を設定します.
     * @param count 表示数.
     */
    public void setCount(int count) {
        this.count = count;
        removeAllViews();
        LinearLayout.LayoutParams param;
        for (int i=0; i<count; i++) {
            final RadioButton button = new RadioButton(getContext());
            // Not focusable or clickable, so only code changes which page is shown as selected.
            button.setFocusable(false);
            button.setClickable(false);
            param = generateDefaultLayoutParams();
            button.setButtonDrawable(R.drawable.selector_viewpager_indicator);
            param.leftMargin = param.rightMargin = (int)getResources().getDimension(R.dimen.minimum_margin);
            param.height = (int) getResources().getDimension(R.dimen.dp_6);
            button.setLayoutParams(param);
            addView(button);
        }
        // -1 clamps to 0, so after a rebuild with count > 0 the first button is checked.
        setCurrentPosition(-1);
    }

    /**
     * 選択位置を設定します.
     * @param position 選択位置.
     */
    public void setCurrentPosition(int position) {
        // 範囲外ならば端に選択
        if (position >= count) { position = count - 1;}
        // With count 5, position 7 becomes 4 and -3 becomes 0; with count 0 it becomes -1 and
        // nothing is checked.
        if (position < 0) { position = (count > 0) ? 0 : -1; }
        if (position >= 0 && position < count) {
            RadioButton child = (RadioButton) getChildAt(position);
            // Checking a child RadioButton makes RadioGroup uncheck the previously checked one.
            child.setChecked(true);
        }
    }

}
