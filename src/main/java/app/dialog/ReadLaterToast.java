/*
 * Shows an image and a message in a borderless, undimmed dialog that closes itself after a delay.
 * The factories store the two resource ids and the duration as arguments, onCreate copies them
 * into fields, and onCreateDialog builds the view and schedules the dismissal. create simply
 * forwards to newInstance.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import app.search.condition2.BaseDialogFragment;
import widget.LoadingDialog;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;

/**
 * 画像とメッセージをダイアログでごく短時間表示し, 指定時間後に自動で閉じる
 */
public class ReadLaterToast extends BaseDialogFragment {
	private int imageResId;
	private int messageResId;
	private int duration;

	/**
	 * @param imageResId　用途で表示するイメージを受け取る
	 * @param messageResId 表示する文字列
	 * @param duration 表示時間（ミリ秒）
	 */
	public static ReadLaterToast create(int imageResId, int messageResId, int duration) {
		return newInstance(imageResId, messageResId, duration);
	}

	/**
	 * duration is an Integer that is unboxed when put into the bundle, so passing null throws
	 * NullPointerException.
	 */
	public static ReadLaterToast newInstance(int imageResId, int messageResId, Integer duration) {
		ReadLaterToast dialogFragment = new ReadLaterToast();
		Bundle args = new Bundle();
		args.putInt("imageResId", imageResId);
		args.putInt("messageResId", messageResId);
		args.putInt("duration", duration);
		dialogFragment.setArguments(args);
		return dialogFragment;
	}

	@Override
	public ScreenType getScreenInfo() {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// ダイアログ外をタップしてもダイアログが閉じないようにする
		getDialog().setCanceledOnTouchOutside(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments all three fields keep their default of 0.
		if (this.getArguments() != null) {
			this.imageResId = this.getArguments().getInt("imageResId");
			this.messageResId = this.getArguments().getInt("messageResId");
			this.duration = this.getArguments().getInt("duration");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    final LoadingDialog dialog = new LoadingDialog(getRnActivity(), R.style.Theme_AlertDialog);
	    dialog.setContentView(R.layout.toast_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    // The fade style controls how the window enters and leaves, including the timed close
	    // below.
	    dialog.getWindow().setWindowAnimations(R.style.anim_fade_in_fade_out);
	    dialog.getWindow().getAttributes().dimAmount = 0f; // ダイアログを全面を半透明にしない

	    ImageView imageView = (ImageView) dialog.findViewById(R.id.toast_imageview);
	    TextView textView = (TextView) dialog.findViewById(R.id.toast_message_textview);

	    // The image is set as the view's background, so it fills the view's bounds rather than
	    // being laid out as image content.
	    imageView.setBackgroundResource(this.imageResId);
	    textView.setText(messageResId);

	    // The Handler binds to the looper of the thread running onCreateDialog; after duration
	    // milliseconds, for example 1500, it dismisses the dialog object itself rather than the
	    // fragment.
	    new Handler().postDelayed(new Runnable() {
	        @Override
	        public void run() {
	            dialog.dismiss();
	        }
	    }, this.duration);
	    return dialog;
	}
}
