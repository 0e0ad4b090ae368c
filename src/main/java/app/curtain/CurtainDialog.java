package app.curtain;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * 画面上端から下りてくるお知らせ。自動で閉じる設定なら一定時間後に閉じる。同じIDは重ねて出さない。
 */
public abstract class CurtainDialog extends DialogFragment {

    private static final long AUTO_DISMISS_MILLIS = 3000;
    /**
     * Static, so a change applies to every curtain dialog created afterwards, not to one instance.
     */
    private static boolean autoDismiss = true;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void setAutoDismiss(boolean enabled) {
        autoDismiss = enabled;
    }

    /**
     * The tag comes from the dialogId argument, not from getDialogId of the dialog passed in.
     */
    public static void showDialog(RnActivity activity, CurtainDialog dialog, int dialogId) {
        FragmentManager manager = activity.getSupportFragmentManager();
        String tag = "curtain_" + dialogId;
        // If a fragment with this tag is already in the manager, the new dialog is dropped.
        if (manager.findFragmentByTag(tag) != null) {
            return;
        }
        dialog.show(manager, tag);
    }

    /** このダイアログのID。 */
    protected abstract int getDialogId();

    /** 閉じた時に呼ばれる。 */
    protected abstract void onClosed();

    protected abstract View createContentView(LayoutInflater layoutInflater, Bundle bundle);

    protected Context getHostContext() {
        return getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_AlertDialog);
        dialog.setContentView(createContentView(LayoutInflater.from(getActivity()), savedInstanceState));
        dialog.getWindow().setGravity(Gravity.TOP);
        // Read once when the dialog is built; changing the flag later does not affect it.
        if (autoDismiss) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed run may come after the fragment was removed, so it checks
                    // isAdded, and it allows state loss because the host may already have saved
                    // its state.
                    if (isAdded()) {
                        dismissAllowingStateLoss();
                    }
                }
            }, AUTO_DISMISS_MILLIS);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancels a pending auto-dismiss so it cannot run after the dialog has closed.
        handler.removeCallbacksAndMessages(null);
        super.onDismiss(dialog);
        onClosed();
    }
}
