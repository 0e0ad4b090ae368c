/*
 * Shows an alert with the "message" argument and an OK button that dismisses it; taps outside the
 * alert do not close it.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import jp.co.solnevan.android.rikunabi.twentysix.R;

public class ErrorDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDialog().setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// Only the positive button is handled, as it is the only button the builder adds.
		case AlertDialog.BUTTON_POSITIVE:
			this.dismiss();
			break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		Bundle args = getArguments();
		// Without arguments the alert shows just the OK button and no message.
		if (args != null) {
			builder.setMessage(args.getString("message"));
		}
		builder.setPositiveButton(R.string.ok, this);
		return builder.create();
	}
}
