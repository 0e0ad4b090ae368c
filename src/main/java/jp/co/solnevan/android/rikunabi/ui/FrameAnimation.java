/*
 * An AnimationDrawable that calls a listener when the frame at index frameCount - 1 is selected.
 * frameCount is whatever the caller set; it is not derived from the frames added.
 */
package jp.co.solnevan.android.rikunabi.ui;

import android.graphics.drawable.AnimationDrawable;

/**
 * 最終フレームが選択されたときにリスナーへ通知するAnimationDrawable.
 */
public class FrameAnimation extends AnimationDrawable {

    private AnimationFrameListener lastFrameListener;
    private int frameCount;

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setOnLastFrameListener(AnimationFrameListener listener) {
        lastFrameListener = listener;
    }

    @Override
    public boolean selectDrawable(int idx) {
        boolean b = super.selectDrawable(idx);
        // Fires only when the base selection returns true, with a listener set, on the last index.
        // For example, frameCount 10 fires on index 9.
        if (b && null != lastFrameListener && (idx == frameCount - 1)) {
            lastFrameListener.onLastFrame();
        }
        return b;
    }

    public interface AnimationFrameListener {
        void onLastFrame();
    }
}
