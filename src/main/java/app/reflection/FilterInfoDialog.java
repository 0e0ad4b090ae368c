package app.reflection;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * 応募済み一覧の「応募済み企業とは」の説明ダイアログ。
 */
public class FilterInfoDialog extends DialogFragment {

    /**
     * Takes no arguments; all text comes from resources, so recreating the dialog needs no saved
     * state.
     */
    public static FilterInfoDialog newInstance() {
        return new FilterInfoDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws if the dialog is detached. OK has no listener, so tapping it only
        // closes the dialog.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.my_company_what_is_company_applied)
                .setMessage(R.string.my_company_applied_help_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
