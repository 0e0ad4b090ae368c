package search;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * 検索条件の項目（平均勤続年数・定着率など）の説明ダイアログ。
 */
public class AverageInfoDialogFactory extends DialogFragment {

    public static AverageInfoDialogFactory newInstance(String title, String content) {
        AverageInfoDialogFactory dialog = new AverageInfoDialogFactory();
        // Title and content are kept in the arguments so they survive re-creation of the fragment.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when the fragment was not made through newInstance. A null
        // listener just closes the dialog.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(requireArguments().getString("title"))
                .setMessage(requireArguments().getString("content"))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
