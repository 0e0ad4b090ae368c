package jp.co.solnevan.android.rikunabi.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * アプリ共通のダイアログを作る。確認ダイアログ（OK・キャンセル、OK で listener）と、
 * ボタン一つのメッセージダイアログの二種類。
 */
public class DialogFactory {

    /**
     * Cancel has no listener and only closes the dialog; listener runs only on OK.
     */
    public static AlertDialog createConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public static AlertDialog createConfirmDialog(Context context, int messageId, DialogInterface.OnClickListener listener) {
        return createConfirmDialog(context, context.getString(messageId), listener);
    }

    /** タイトル付きの確認ダイアログ。 */
    public static AlertDialog createConfirmDialog(Context context, int titleId, int messageId, DialogInterface.OnClickListener listener) {
        // Built untitled first, then titled, so it has the same buttons as the two-argument form.
        AlertDialog dialog = createConfirmDialog(context, messageId, listener);
        dialog.setTitle(titleId);
        return dialog;
    }

    /**
     * One button only; a null listener still closes the dialog when tapped.
     */
    public static AlertDialog createMessageDialog(Context context, String message, int buttonId, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(buttonId, listener)
                .create();
    }

    public static AlertDialog createMessageDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return createMessageDialog(context, message, R.string.ok, listener);
    }

    public static AlertDialog createMessageDialog(Context context, int messageId, DialogInterface.OnClickListener listener) {
        return createMessageDialog(context, context.getString(messageId), listener);
    }

    public static AlertDialog createMessageDialog(Context context, String message) {
        return createMessageDialog(context, message, R.string.ok, null);
    }

    /**
     * The create, createDialog and createLoginDialog forms without buttonId give two-button
     * confirm dialogs; the forms with buttonId give one-button message dialogs.
     */
    public static AlertDialog create(Context context, int messageId, DialogInterface.OnClickListener listener) {
        return createConfirmDialog(context, messageId, listener);
    }

    public static AlertDialog create(Context context, String message, DialogInterface.OnClickListener listener) {
        return createConfirmDialog(context, message, listener);
    }

    public static AlertDialog create(Context context, String message, int buttonId, DialogInterface.OnClickListener listener) {
        return createMessageDialog(context, message, buttonId, listener);
    }

    public static AlertDialog createDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return createConfirmDialog(context, message, listener);
    }

    public static AlertDialog createDialog(Context context, String message, int buttonId, DialogInterface.OnClickListener listener) {
        return createMessageDialog(context, message, buttonId, listener);
    }

    public static AlertDialog createLoginDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return createConfirmDialog(context, message, listener);
    }

    /**
     * createAlertDialog, createButtonDialog and createOkDialog all give the same one-button
     * message dialog.
     */
    public static AlertDialog createAlertDialog(Context context, String message, int buttonId, DialogInterface.OnClickListener listener) {
        return createMessageDialog(context, message, buttonId, listener);
    }

    public static AlertDialog createButtonDialog(Context context, String message, int buttonId, DialogInterface.OnClickListener listener) {
        return createMessageDialog(context, message, buttonId, listener);
    }

    public static AlertDialog createOkDialog(Context context, String message, int buttonId, DialogInterface.OnClickListener listener) {
        return createMessageDialog(context, message, buttonId, listener);
    }
}
