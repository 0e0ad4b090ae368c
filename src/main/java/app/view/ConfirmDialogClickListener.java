/*
 * Handles a dialog click by acting on a stored string according to an integer action code, but
 * only when the first list item is picked. The action either opens the string as a URL, hands it
 * to a callback, or opens it and then requests a refresh. The code and its callback are fixed at
 * construction, and the two-argument constructor selects the URL action.
 */
package app.view;

import android.content.Context;
import android.content.DialogInterface;

import jp.co.solnevan.android.rikunabi.util.UrlLauncher;

/**
 * 確認ダイアログのクリックリスナー
 * 
 */
public class ConfirmDialogClickListener implements DialogInterface.OnClickListener
{

	public static interface TextCallback
	{
		public void onTextSelected(String text);
	}

	public static interface ConfirmAction
	{
		public void onConfirmed();
	}

	public static interface RefreshCallback
	{
		public void onRefreshRequested();
	}

	private Context context;
	private String text;
	private int action;
	private TextCallback textCallback;
	private RefreshCallback refreshCallback;
	private ConfirmAction confirmAction;

	/**
	 * コンストラクタ
	 */
	public ConfirmDialogClickListener(Context context, String text)
	{
		this.context = context;
		this.text = text;
		// Code 1 means open the text as a URL.
		this.action = 1;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 先頭の項目が選択された場合のみ処理する
		if (which == 0)
		{
			// Dialog buttons pass negative which values, so only the list item at index 0 gets
			// here. Action codes not matched below do nothing.
			if (1 == this.action)
			{
				UrlLauncher.openUrl(this.context, this.text);
			}
			else if (2 == this.action)
			{
				// Action 2 needs the TextCallback constructor; any other constructor leaves
				// textCallback null.
				textCallback.onTextSelected(text);
			}
			else if (3 == this.action)
			{
				confirmAction.onConfirmed();
			}
			else if (4 == this.action)
			{
				UrlLauncher.openUrl(this.context, this.text);
				// The refresh request runs after the URL launch and needs the RefreshCallback
				// constructor; otherwise refreshCallback is null.
				refreshCallback.onRefreshRequested();
			}
		}
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 * @param text
	 * @param action
	 * @param refreshCallback
	 */
	public ConfirmDialogClickListener(Context context, String text, int action, RefreshCallback refreshCallback)
	{
		this.context = context;
		this.text = text;
		this.action = action;
		this.refreshCallback = refreshCallback;
	}

	/**
	 * コンストラクタ
	 * 
	 */
	public ConfirmDialogClickListener(Context context, String text, int action, TextCallback textCallback)
	{
		this.context = context;
		this.text = text;
		this.action = action;
		this.textCallback = textCallback;
	}
}
