package jp.co.solnevan.android.rikunabi.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * カードのドラッグとスワイプ。親の幅の 1/3 を超えて離すと、その向きへ飛ばしてスワイプを通知し、
 * それ以外は元の位置へ戻す。
 */
public class MenuIconResolver implements View.OnTouchListener {

    public interface SwipeListener {
        void onDragStart();

        void onDragEnd();

        void onSwipedRight();

        void onSwipedLeft();

        /** x: 親の幅に対する移動量（右が正）。 */
        void onDrag(float x);

        void onSwipeCancelled();
    }

    private static final int RESET_DURATION = 200;

    private final View card;
    private final SwipeListener listener;
    /**
     * Home position the card returns to after a drag that does not swipe.
     */
    private final float initialX;
    private final float initialY;
    private final float rotationDegrees;
    private float downX;
    private float downY;

    public MenuIconResolver(View card, SwipeListener listener, int initialX, int initialY, float rotationDegrees) {
        this.card = card;
        this.listener = listener;
        this.initialX = initialX;
        this.initialY = initialY;
        this.rotationDegrees = rotationDegrees;
    }

    private int parentWidth() {
        View parent = (View) card.getParent();
        // Falls back to the card's width, at least 1, so the ratio never divides by zero before
        // layout.
        return parent != null && parent.getWidth() > 0 ? parent.getWidth() : Math.max(card.getWidth(), 1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Raw screen coordinates are used because the card moves under the finger, which would
            // skew view-relative ones.
            downX = event.getRawX();
            downY = event.getRawY();
            listener.onDragStart();
            return true;
        case MotionEvent.ACTION_MOVE: {
            float dx = event.getRawX() - downX;
            float ratio = dx / parentWidth();
            card.setX(initialX + dx);
            card.setY(initialY + event.getRawY() - downY);
            // Tilt grows with distance: rotationDegrees 15 and half the parent width to the right
            // gives 7.5 degrees.
            card.setRotation(rotationDegrees * ratio);
            listener.onDrag(ratio);
            return true;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            // CANCEL is treated like UP, so an interrupted drag can still complete a swipe;
            // onDragEnd always comes before the outcome.
            listener.onDragEnd();
            float dx = event.getRawX() - downX;
            // The threshold is a third of the parent: 900 px wide needs more than 300 px either
            // way.
            if (dx > parentWidth() / 3f) {
                swipeRight(RESET_DURATION);
                listener.onSwipedRight();
            } else if (dx < -parentWidth() / 3f) {
                swipeLeft(RESET_DURATION);
                listener.onSwipedLeft();
            } else {
                card.animate().x(initialX).y(initialY).rotation(0).setDuration(RESET_DURATION).start();
                listener.onSwipeCancelled();
            }
            return true;
        }
        default:
            return false;
        }
    }

    public void swipeLeft(int duration) {
        // A full parent width plus the card's own width puts the card wholly out of view.
        card.animate().x(-parentWidth() - card.getWidth()).rotation(-rotationDegrees).setDuration(duration).start();
    }

    public void swipeRight(int duration) {
        card.animate().x(parentWidth() + card.getWidth()).rotation(rotationDegrees).setDuration(duration).start();
    }
}
