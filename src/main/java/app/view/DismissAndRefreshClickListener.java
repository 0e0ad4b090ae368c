/*
 * Dialog click handler that closes the clicked dialog and then makes the activity reset its
 * answers, whichever button was pressed.
 */
package app.view;

import android.content.DialogInterface;

import jp.co.solnevan.android.rikunabi.activity.RnBaseSendActionActivity;

public class DismissAndRefreshClickListener<T extends RnBaseSendActionActivity> implements DialogInterface.OnClickListener
{

	private T activity;

	public DismissAndRefreshClickListener(T activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.resetAnswers();
	}
}
