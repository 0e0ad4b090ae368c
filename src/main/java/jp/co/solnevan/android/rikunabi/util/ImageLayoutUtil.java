/*
 * Sizes ImageViews from the screen width: computeImageLayoutParams derives a width from a ratio of
 * the screen width and a height that keeps the drawable's aspect ratio, and setLayoutSize writes
 * fixed sizes.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.DimenUtil;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * ImageViewのサイズを調整するためのUtilクラス.
 */
public class ImageLayoutUtil {

    /**
     * マイページ アイコン.
     */
    public static int getMypageReflectionIcon() {
        return R.drawable.icon_navigation_mypage_reflection;
    }
    public static ViewGroup.LayoutParams computeImageLayoutParams(
            final Context activity,
            final ImageView imageView,
            double widthRatio,
            int removeSize) {
        // The view's own params object is edited in place and then returned, so no new object is
        // made.
        ViewGroup.LayoutParams layout =  imageView.getLayoutParams();
        // 端末幅基準でImageViewのサイズを求める
        layout.width = (int) (DimenUtil.getScreenWidth(activity.getApplicationContext()) * widthRatio) -removeSize;
        Drawable drawable = imageView.getDrawable();
        if(drawable==null) {
            // With no drawable there is no aspect ratio to keep, so the view is made square.
            layout.height = layout.width;
        }else {
            int drawableWidth = imageView.getDrawable().getIntrinsicWidth();
            int drawableHeight = imageView.getDrawable().getIntrinsicHeight();
            // Example: a 200x100 drawable at width 520 gives a ratio of 2.6 and a height of 260.
            double imageWidthRatio = (layout.width / Double.parseDouble(String.valueOf(drawableWidth)));
            double imageViewHeight = drawableHeight * imageWidthRatio;
            layout.height = (int) imageViewHeight;
        }

        return layout;
    }

    /**
     * ImageViewのサイズを調整する.
     *
     * @param imageView ImageView
     * @param width     width
     * @param height    height
     */
    public static void setLayoutSize(final ImageView imageView, int width, int height) {
        // Writes straight into the params object the view already holds.
        ViewGroup.LayoutParams layout = imageView.getLayoutParams();
        layout.width = width;
        layout.height = height;
    }

    /**
     * 1つ目の値を返す. 2つ目の値は使われない.
     */
    public static int firstValue(int value, int alternative) {
        return value;
    }

}
