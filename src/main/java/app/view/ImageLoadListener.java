/*
 * Swaps a progress bar and an ImageView through an image load. The spinner shows while loading; on
 * success, failure or cancel it hides, and the image gets either VISIBLE or a caller-chosen
 * fallback visibility. When a ratio or size limit was given, the image's layout params are
 * recomputed through ImageLayoutUtil, and an optional callback is notified. The target view is
 * cast to ImageView, so it must be one.
 */
package app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import jp.co.solnevan.android.rikunabi.util.ImageLayoutUtil;

public class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
	private ProgressBar progressBar;

	private Context context;

	/**
	 * Visibility given to the image view when no image is shown: after a failure, after a cancel
	 * on an empty view, or for a null URI.
	 */
	private int visibility;

	/**
	 * A value of -1 in ratio and maxSize means no resize; the three-argument constructor leaves
	 * both at -1.
	 */
	private double ratio = -1;

	private int maxSize = -1;

	private ImageLoadCallback callback;

	public static interface ImageLoadCallback
	{
		public void onLoadComplete();

		public void onLoadFailed();
	}

	public ImageLoadListener(Context context, ProgressBar progressBar, int visibility)
	{
		this.context = context;
		this.progressBar = progressBar;
		this.visibility = visibility;
	}

	public ImageLoadListener(Context context, ProgressBar progressBar, int visibility, double ratio, int maxSize)
	{
		this.context = context;
		this.progressBar = progressBar;
		this.visibility = visibility;
		this.ratio = ratio;
		this.maxSize = maxSize;
	}

	public ImageLoadListener(Context context,
			ProgressBar progressBar,
			int visibility,
			double ratio,
			int maxSize,
			ImageLoadCallback callback)
	{
		this.context = context;
		this.progressBar = progressBar;
		this.visibility = visibility;
		this.ratio = ratio;
		this.maxSize = maxSize;
		this.callback = callback;
	}

	/**
	 * A drawable that is not a BitmapDrawable counts as an image; a BitmapDrawable counts only if
	 * it holds a bitmap.
	 */
	private boolean hasBitmap(ImageView iv)
	{
		Drawable drawable = iv.getDrawable();
		boolean retval = ((drawable != null));
		if (retval && drawable instanceof BitmapDrawable)
		{
			Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
			retval = (bmp != null);
		}
		return retval;
	}

	// 読み込み開始時
	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
		// Without a progress bar, the image view keeps its current visibility.
		if (progressBar == null)
		{
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
	}

	// 読み込み失敗時
	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
	{
		if (progressBar != null)
		{
			progressBar.setVisibility(View.GONE);
		}
		view.setVisibility(visibility);
		// Resizing on failure applies only to INVISIBLE, the fallback that still takes layout
		// space, and only when ratio or maxSize is positive.
		if (View.INVISIBLE == visibility)
		{
			if (ratio > 0 || maxSize > 0)
			{
				ImageLayoutUtil.computeImageLayoutParams(context, (ImageView) view, ratio, maxSize);
			}
		}

		if (callback != null)
		{
			callback.onLoadComplete();
		}
	}

	// 読み込み完了時
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		if (progressBar != null)
		{
			progressBar.setVisibility(View.GONE);
		}

		// A null URI gets the fallback visibility; any other URI shows the view.
		if (imageUri == null)
		{
			view.setVisibility(visibility);
		}
		else
		{
			view.setVisibility(View.VISIBLE);
		}

		// 表示成功した場合レイアウトサイズを調整する
		if (context != null && !(ratio < 0) && maxSize >= 0)
		{
			// Resizing here needs a context and both ratio and maxSize at zero or above, which
			// differs from the failure test. For example, ratio 1.5 with maxSize -1 resizes on an
			// INVISIBLE failure but not here.
			ImageLayoutUtil.computeImageLayoutParams(context, (ImageView) view, ratio, maxSize);
			if (callback != null)
			{
				callback.onLoadFailed();
			}
		}
	}

	// 読み込みキャンセル時
	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
		// 画像が表示されていない場合は指定の表示状態にする
		if (progressBar != null)
		{
			progressBar.setVisibility(View.GONE);
		}
		// An image already on screen stays as it is after a cancel; only an empty view gets the
		// fallback visibility.
		if (!hasBitmap((ImageView) view))
		{
			view.setVisibility(visibility);
		}
	}
}
