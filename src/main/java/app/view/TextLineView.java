/*
 * Contract for a text line: set a message with a code resource id, set a display mode, and expose
 * the title view.
 */
package app.view;

import android.widget.TextView;

public interface TextLineView
{
	public void setMessage(String message, int codeResId);

	public void setDisplayMode(int mode);

	public TextView getTitleView();
}
