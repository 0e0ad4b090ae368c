/*
 * Works like ImageLoadListener but also manages a placeholder view alongside the progress bar.
 * Both hide while loading; the placeholder reappears after success and stays hidden after failure
 * or cancel. The image view gets VISIBLE or the caller's fallback visibility, and layout params
 * are recomputed through ImageLayoutUtil under the same ratio and size tests.
 */
package app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import jp.co.solnevan.android.rikunabi.util.ImageLayoutUtil;

public class ViewImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	private ProgressBar progressBar;
	private View placeholder;
	private Context context;
	private int visibility;
	private double ratio = -1;
	private int maxSize = -1;

	public static interface ViewImageLoadCallback {
		public void onLoadComplete();
		public void onLoadFailed();
	}

	/**
	 * Called without a null check, so it must not be null.
	 */
	private ViewImageLoadCallback callback;

	public ViewImageLoadListener(Context context, ProgressBar progressBar, View placeholder, int visibility, double ratio, int maxSize, ViewImageLoadCallback callback){
		this.context = context;
		this.progressBar = progressBar;
		this.placeholder = placeholder;
		this.visibility = visibility;
		this.ratio = ratio;
		this.maxSize = maxSize;
		this.callback = callback;
	}

	// 読み込み開始時
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// The loading state is shown only when both the progress bar and the placeholder exist;
		// otherwise nothing changes.
		if (progressBar == null)
			return;
		if (placeholder == null)
			return;
		progressBar.setVisibility(View.VISIBLE);
		placeholder.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
	}

	// 読み込み失敗時
	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		if (progressBar != null)
		{
			progressBar.setVisibility(View.GONE);
		}
		if (placeholder != null) {
			placeholder.setVisibility(View.GONE);
		}
		view.setVisibility(visibility);
		// As in ImageLoadListener, a failure resizes only an INVISIBLE view with a positive ratio
		// or maxSize.
		if (View.INVISIBLE == visibility)
		{
			if (ratio > 0 || maxSize > 0)
			{
				ImageLayoutUtil.computeImageLayoutParams(context, (ImageView) view, ratio, maxSize);
			}
		}

		callback.onLoadComplete();
	}

	// 読み込み完了時
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (progressBar != null)
		{
			progressBar.setVisibility(View.GONE);
		}
		if (placeholder != null) {
			placeholder.setVisibility(View.VISIBLE);
		}
		// A null URI gets the fallback visibility; any other URI shows the image.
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
			// Requires a context and non-negative ratio and maxSize, so the -1 defaults never
			// pass.
			ImageLayoutUtil.computeImageLayoutParams(context, (ImageView) view, ratio, maxSize);
			callback.onLoadFailed();
		}
	}

	// 読み込みキャンセル時
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (placeholder != null) {
			placeholder.setVisibility(View.GONE);
		}
		// Unlike ImageLoadListener, a cancel applies the fallback visibility even when an image is
		// already shown.
		view.setVisibility(visibility);
	}

}
