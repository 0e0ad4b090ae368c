/*
 * A text view that turns off font padding and also shrinks its measured height by the gap between
 * a one-line TextView's measured height and the text size. It then draws shifted up by a sixth of
 * that gap. Each onMeasure pass recomputes the gap with a throw-away TextView of the same text
 * size. When the height is not fixed, the text is measured in another throw-away view and an exact
 * height is set.
 */
package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class NoPaddingTextView extends AppCompatTextView {

    private int additionalPadding;


    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyNoFontPadding();
    }

    private void applyNoFontPadding() {
        setIncludeFontPadding(false);
    }

    private int measureTextHeight(String text, int widthMeasureSpec) {
        float textSize = getTextSize();
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);
        textView.measure(widthMeasureSpec, 0);
        return textView.getMeasuredHeight();
    }

    private int getAdditionalPadding() {
        float textSize = getTextSize();
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setLines(1);
        textView.measure(0, 0);
        // Example: with a text size of 40px and a one-line height of 53, diff is 13 and
        // additionalPadding becomes 13. When diff is 0 or less, the previous value is kept,
        // starting from 0.
        float diff = textView.getMeasuredHeight() - textSize;
        if (diff > 0) {
            this.additionalPadding = (int)diff;
        }
        return additionalPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division: an additionalPadding of 14 gives -14 / 6 = -2, so the text is drawn
        // 2px higher.
        float moveYPos = -additionalPadding / 6;
        canvas.translate(0, moveYPos);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.getAdditionalPadding();

        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        if(heightMeasureMode != MeasureSpec.EXACTLY) {
            int height = measureTextHeight(getText().toString(), widthMeasureSpec);
            // Example: a measured text height of 106, a gap of 13 and padding of 0 + 0 give an
            // exact height of 93.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height - additionalPadding + (getPaddingTop() + getPaddingBottom())
                            , MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
