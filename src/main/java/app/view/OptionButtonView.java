/*
 * Contract for an option control: set its selected index and expose its checked text view and its
 * button.
 */
package app.view;

import android.widget.Button;
import android.widget.CheckedTextView;

public interface OptionButtonView
{
	public void setSelectedIndex(int selectedIndex);
	public CheckedTextView getCheckedTextView();
	public Button getButton();
}
