/*
 * Shared base for the event dialogs. Subclasses set anchorView and maskView while building their
 * dialog, then call showMask before a request and hideMask when it ends; showMask stretches the
 * mask over the anchor plus its margins. The error helpers build a dialog through ErrorMessages
 * and show it only while the host activity is not finishing. openPrivacyPolicy shows a confirm
 * dialog for the privacy policy URL that the user can only leave through its buttons.
 */
package event.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import app.messages.ErrorMessages;
import app.search.condition2.BaseDialogFragment;
import app.view.ConfirmDialogClickListener;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ConfirmDialogFactory;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker;

/**
 * イベント系ダイアログ基盤
 */
public class BaseEventDialog extends BaseDialogFragment {
    /**
     * The view the mask is sized to cover; when null, showMask shows the mask at its current size.
     */
    protected View anchorView;
    /**
     * Overlay shown while a request is running; when null, showMask and hideMask do nothing.
     */
    protected View maskView;

    /**
     * Holds the most recent error dialog; each call to showDialogWithMessage or showErrorDialog
     * replaces it.
     */
    private AlertDialog mDialog;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    /**
     * マスク非表示
     */
    protected void hideMask() {
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Same as showDialogWithMessage with a null message.
     */
    protected void showDialog(RnActivity rnac, int errorType, int serviceId) {
        showDialogWithMessage(rnac, errorType, serviceId, null);
    }

    protected void showDialogWithMessage(RnActivity rnac, int errorType, int serviceId, String message) {
        mDialog = ErrorMessages.createErrorDialog(rnac, errorType, serviceId, message);
        // Showing a dialog on a finishing activity's window fails, so it is skipped; a
        // BadTokenException from a window whose token is gone is caught and the dialog is simply
        // not shown.
        if (!getRnActivity().isFinishing()) {
            try {
                mDialog.show();
            } catch (WindowManager.BadTokenException ignore) {
                // ダイアログのショー失敗
            }
        }
    }

    /**
     * マスク表示
     */
    protected void showMask() {
        if (maskView != null) {
            if (anchorView != null) {

                // The cast needs anchorView's layout params to be MarginLayoutParams. For example,
                // a 300x200 anchor with 16px margins on every side gives a 332x232 mask.
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) anchorView.getLayoutParams();
                ViewGroup.LayoutParams lp = maskView.getLayoutParams();
                lp.width = anchorView.getWidth() + mlp.leftMargin + mlp.rightMargin;
                lp.height = anchorView.getHeight() + mlp.topMargin + mlp.bottomMargin;
                maskView.setLayoutParams(lp);
            }
            maskView.setVisibility(View.VISIBLE);
        }
    }

    protected void showErrorDialog(RnActivity rnac, int serviceId) {
        // Same flow as showDialogWithMessage, with fixed error type 1002 and an empty message.
        mDialog = ErrorMessages.createErrorDialog(rnac, 1002, serviceId, "");
        if (!getRnActivity().isFinishing()) {
            try {
                mDialog.show();
            } catch (WindowManager.BadTokenException ignore) {
                // ダイアログのショー失敗
            }
        }
    }

    protected void openPrivacyPolicy() {
        final Dialog privacyPolicyDialog = ConfirmDialogFactory.create(getRnActivity(),
                new ConfirmDialogClickListener(getRnActivity(), getString(R.string.url_privacy_policy)));
        // Both flags are off, so neither an outside tap nor Back closes it; only its buttons do.
        privacyPolicyDialog.setCanceledOnTouchOutside(false);
        privacyPolicyDialog.setCancelable(false);
        privacyPolicyDialog.show();
    }

    @Override
    public AnalyticsTracker.ScreenType getScreenInfo() {
        // Null by default; subclasses that report a screen override this.
        return null;
    }

}
