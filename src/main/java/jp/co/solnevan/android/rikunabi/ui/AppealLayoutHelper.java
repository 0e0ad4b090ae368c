/*
 * Shows and hides a container layout by animating its height between zero and a fixed height from
 * a dimension resource, over 800 ms each way. The alpha follows the height, so the layout fades as
 * it shrinks or grows. Both directions gate on the container's visibility: show does nothing on a
 * VISIBLE container, and hide does nothing on a GONE one. An animated hide sets GONE only when its
 * animator ends, so the container stays VISIBLE until then.
 */
package jp.co.solnevan.android.rikunabi.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import jp.co.solnevan.android.rikunabi.twentysix.R;

public class AppealLayoutHelper {

    private RelativeLayout container;
    /**
     * Expanded height in pixels, and also the divisor for alpha: a height of 300 with maxHeight
     * 600 gives alpha 0.5.
     */
    private int maxHeight;

    /**
     * コンストラクタ
     *
     * @param context   コンテキスト
     * @param container 表示Layout
     */
    public AppealLayoutHelper(Context context, RelativeLayout container) {
        this.container = container;
        maxHeight = context.getResources().getDimensionPixelSize(R.dimen.search_appeal_layout_height);
    }

    /**
     * Behaves exactly like hide.
     */
    public void dismiss(boolean animation) {
        hide(animation);
    }

    /**
     * Layoutを非表示にする。
     */
    public void hide(boolean animation) {
        // A null container turns every call into a no-op.
        if (container == null || container.getVisibility() == View.GONE) {
            return;
        }
        // The instant path only changes visibility and leaves height and alpha as they were.
        if (!animation) {
            container.setVisibility(View.GONE);
            return;
        }
        // Counts the height down from maxHeight to 0, and alpha goes from 1 to 0 with it.
        ValueAnimator animator = ValueAnimator.ofInt(maxHeight, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                layoutParams.height = val;
                container.setLayoutParams(layoutParams);
                container.setAlpha((float) val / (float) maxHeight);
            }
        });
        animator.setDuration(800L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The container is left at height 0 and alpha 0, which show expects as its
                // starting point.
                container.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Layoutを表示する。（アニメーション付き）
     */
    public void show() {
        // While an animated hide is still running, the container is still VISIBLE, so show returns
        // at once.
        if (container == null || container.getVisibility() == View.VISIBLE) {
            return;
        }
        // Becomes VISIBLE before the animator starts, so the growing height is drawn from the
        // first frame.
        container.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, maxHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                layoutParams.height = val;
                container.setLayoutParams(layoutParams);
                container.setAlpha((float) val / (float) maxHeight);
            }
        });
        animator.setDuration(800L);
        animator.start();
    }
}
