package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * 項目を選ぶ形の確認ダイアログ。
 */
public class AlertDialogUtil {

    /** ログアウト確認。項目 0 が「ログアウトする」、1 が「キャンセル」。 */
    public static AlertDialog createLogoutDialog(Context context, DialogInterface.OnClickListener listener) {
        // The listener's which argument is the index into logout_dialog_items; choosing an item
        // closes the dialog.
        String[] items = context.getResources().getStringArray(R.array.logout_dialog_items);
        return new AlertDialog.Builder(context).setTitle(R.string.logout_dialog_title).setItems(items, listener).create();
    }
}
