/*
 * Builds a titled list dialog whose entries come from a string-array resource. createConfirmDialog
 * simply returns the same dialog as create.
 */
package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.co.solnevan.android.rikunabi.twentysix.R;

public class ConfirmDialogFactory {

    /**
     * ブラウザ選択ダイアログ.
     * @param context コンテキスト
     * @param listener ブラウザ選択時の処理
     */
    public static AlertDialog create(Context context, DialogInterface.OnClickListener listener) {
        String[] items = context.getResources().getStringArray(R.array.app_browser_popup_items);
        // setItems passes the listener the index of the tapped entry, in the same order as the
        // array resource.
        return new AlertDialog.Builder(context).setTitle(R.string.app_browser_popup_title).setItems(items, listener).create();
    }

    public static AlertDialog createConfirmDialog(Context context, DialogInterface.OnClickListener listener) {
        return create(context, listener);
    }
}
