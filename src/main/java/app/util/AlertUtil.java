package app.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * OK ボタンだけの警告ダイアログを出す。
 */
public class AlertUtil {

    public static void show(Context context, String message) {
        // OK has no listener and only closes the dialog. The context must be able to show a
        // dialog, such as an Activity.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    public static void showAlert(Context context, String message) {
        show(context, message);
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }
}
