/*
 * Callbacks an appeal layout fires when it is dismissed and when it is clicked; the click callback
 * receives the clicked view.
 */
package app.view;

import android.view.View;

public interface AppealLayoutListener
{
	void onAppealDismissed();
	void onClickAppealLayout(View v);
}
