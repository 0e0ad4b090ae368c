/*
 * Keeps a counter label showing the length of an edit field's text in full-width units. The count
 * is redone after every change and written through a format string resource. The other two watcher
 * hooks do nothing.
 */
package app.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;

/**
 * 自由入力欄のバイト数を計算するリスナ
 * 
 */
public class ByteCountTextWatcher<T extends RnActivity> implements TextWatcher {

	/**
	 * Used only to look up the format string resource.
	 */
	private T activity;
	private TextView counter;
	private EditText input;
	private int formatResId;
	
	public ByteCountTextWatcher(T activity, TextView counter, EditText input, int formatResId) {
		this.activity = activity;
		this.counter = counter;
		this.input = input;
		this.formatResId = formatResId; 		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * 入力されている文字のバイト数を算出する。 1バイト文字は0.5で計算、2バイト文字は1でカウント。
	 * 小数点以下は切り上げ、結果は整数で表示。
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// The text comes from the stored field, not from the Editable argument.
		String inputText = input.getText().toString();
		String format = activity.getResources().getString(formatResId);

		// Empty text shows zero without encoding anything.
		if (android.text.TextUtils.isEmpty(inputText)) {
			counter.setText(String.format(format, "0"));
			return;
		}

		try {
			// Units are the Shift_JIS byte length halved and rounded up. For example, "abc" is 3
			// bytes, so the count is 1 + 1 = 2; "あ" is 2 bytes, so the count is 1.
			int totalByteCnt = inputText.getBytes("Shift_JIS").length;
			int count = (totalByteCnt / 2) + (totalByteCnt % 2);
			String strCount = String.valueOf(count);

			counter.setText(String.format(format, strCount));
		} catch (UnsupportedEncodingException e1) {
			// Shift-JISに変換するメソッドでエラーが発生
		}
	}

}
