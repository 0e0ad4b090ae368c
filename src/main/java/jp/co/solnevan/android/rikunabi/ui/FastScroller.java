package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * リストの右端に出す索引バー。アダプタが SectionIndexer なら見出しを縦に並べ、
 * 触れた見出しの先頭行へ移動する。
 */
public class FastScroller {

    private final ListView listView;
    private final float density;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SectionIndexer indexer;
    /**
     * Sections are read once per setAdapter; call it again if the adapter's sections change.
     */
    private Object[] sections = new Object[0];
    private boolean visible;
    /**
     * Set only by onSizeChanged, which must run before drawing and touch handling.
     */
    private int width;
    private int height;

    public FastScroller(Context context, ListView listView) {
        this.listView = listView;
        this.density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setAdapter(listView.getAdapter());
    }

    private float barWidth() {
        return 24 * density;
    }

    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof SectionIndexer) {
            indexer = (SectionIndexer) adapter;
            sections = indexer.getSections();
        } else {
            indexer = null;
            sections = new Object[0];
        }
    }

    public void show() {
        visible = true;
        listView.invalidate();
    }

    public void hide() {
        visible = false;
        listView.invalidate();
    }

    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
    }

    public boolean isPointOnScroller(float x, float y) {
        // Only x is tested; the whole height of the right-hand strip counts.
        return visible && sections.length > 0 && x >= width - barWidth();
    }

    public void draw(Canvas canvas) {
        if (!visible || sections.length == 0) {
            return;
        }
        // Each heading gets an equal slice: height 600 with 12 headings gives 50 px each.
        float sectionHeight = (float) height / sections.length;
        float x = width - barWidth() / 2;
        for (int i = 0; i < sections.length; i++) {
            // A third of the text size lowers the baseline so glyphs sit roughly in the slice's
            // middle.
            canvas.drawText(String.valueOf(sections[i]), x, sectionHeight * i + sectionHeight / 2 + textPaint.getTextSize() / 3, textPaint);
        }
    }

    public boolean handleTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && isPointOnScroller(ev.getX(), ev.getY())) {
            // y 130 of 600 with 12 headings gives 2.6, truncated to heading 2; the clamp covers
            // moves above or below the view.
            int section = (int) (ev.getY() / height * sections.length);
            section = Math.max(0, Math.min(sections.length - 1, section));
            listView.setSelection(indexer.getPositionForSection(section));
            // Returning true consumes the touch so the list does not also scroll.
            return true;
        }
        return false;
    }
}
