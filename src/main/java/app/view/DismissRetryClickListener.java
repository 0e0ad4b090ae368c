/*
 * Dialog click handler that retries an answer submission. It closes the activity's answer dialog
 * when one exists, turns saving back on and submits the answers again.
 */
package app.view;

import android.content.DialogInterface;

import jp.co.solnevan.android.rikunabi.activity.RnBaseSendActionActivity;

public class DismissRetryClickListener<T extends RnBaseSendActionActivity> implements DialogInterface.OnClickListener
{

	private T activity;

	public DismissRetryClickListener(T activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

		if (activity.answerDialog != null)
		{
			activity.answerDialog.dismiss();
		}
		// Set before submitAnswers runs, so that call already sees saving enabled.
		activity.isSaveEnabled = true;
		activity.submitAnswers();
	}

}
