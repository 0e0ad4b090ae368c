package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.messages.ErrorMessages;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * エラーコードに応じたメッセージのエラーダイアログを作る。
 */
public class ErrorDialogFactory {

    /**
     * The text comes from ErrorMessages by major, minor and errCode; the single OK button runs
     * listener, or only closes when it is null.
     */
    public static AlertDialog create(Context context, DialogInterface.OnClickListener listener, int major, int minor, String errCode) {
        return new AlertDialog.Builder(context)
                .setMessage(ErrorMessages.getErrorMessage(major, minor, errCode))
                .setPositiveButton(R.string.ok, listener)
                .create();
    }
}
