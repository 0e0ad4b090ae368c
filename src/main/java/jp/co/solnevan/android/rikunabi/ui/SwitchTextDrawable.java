package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * スイッチのつまみの下地。左半分に OFF 側、右半分に ON 側の文字を描く。
 */
public class SwitchTextDrawable extends Drawable {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String offText;
    private String onText;

    public SwitchTextDrawable(Context context, String offText, String onText, int backgroundColorRes, int textColorRes, int textSizeRes) {
        this.offText = offText;
        this.onText = onText;
        backgroundPaint.setColor(ContextCompat.getColor(context, backgroundColorRes));
        textPaint.setColor(ContextCompat.getColor(context, textColorRes));
        textPaint.setTextSize(context.getResources().getDimension(textSizeRes));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOffText(String offText) {
        this.offText = offText;
        invalidateSelf();
    }

    public void setOnText(String onText) {
        this.onText = onText;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Half the height as radius rounds the ends fully into a pill.
        float radius = b.height() / 2f;
        canvas.drawRoundRect(new RectF(b), radius, radius, backgroundPaint);
        // ascent is negative, so this puts the text's vertical middle on the bounds' centre.
        float y = b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        // A null label leaves its half blank.
        if (offText != null) {
            // Each label sits at the middle of its half: width 200 puts OFF at 50 and ON at 150
            // from the left.
            canvas.drawText(offText, b.left + b.width() / 4f, y, textPaint);
        }
        if (onText != null) {
            canvas.drawText(onText, b.left + b.width() * 3 / 4f, y, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Rounded corners leave transparent pixels, so the drawable is reported as translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
