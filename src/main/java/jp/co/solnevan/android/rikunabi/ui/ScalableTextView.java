/*
 * A single-line, end-ellipsized text view that starts at a fixed dimension size. It shrinks by one
 * pixel per measure pass while the line is ellipsized. Each text change restores the default size,
 * so shorter text grows back before shrinking again if needed.
 */
package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * サイズ調整可能なテキストビュー.
 */
public class ScalableTextView extends AppCompatTextView {

    /**
     * Stays 0 while the superclass constructor runs and may fire onTextChanged, which is why that
     * method checks for a value above 0.
     */
    float defaultTextSize=0;

    public ScalableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    private void configure(Context context) {
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        defaultTextSize=context.getResources().getDimensionPixelSize(R.dimen.sp_12);
        setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultTextSize);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (defaultTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultTextSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                // With single-line mode the last line is the only line; a positive count means
                // text was cut.
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0 && getTextSize() > 1) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX,getTextSize() - 1);
                    // Re-measuring re-enters onMeasure, so shrinking repeats until the text fits
                    // or the size reaches 1 px. Text that needs 20 px at a 24 px default takes
                    // four extra passes.
                    measure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }
}
