/*
 * Handles the result of a diagnosis calculation request made from HomeActivity. A zero returnCode
 * starts an async load of completed diagnosis rows and hands the body to SaveDiagnosisCallback,
 * which writes it. A non-zero code or a network failure shows an error dialog and runs onDone. For
 * code 21 the dialog's dismissal starts DismissCleanupListener. The helper callbacks read this
 * object's fields directly.
 */
package jp.co.solnevan.android.rikunabi.activity.home;

import java.io.IOException;

import app.network.request.ApiRequest;
import appdata.columns.DiagnosisManageColumns;
import app.messages.ErrorMessages;
import app.appdata.dao.RikunabiDiagnosisManageDao;
import com.squareup.okhttp.Request;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisManageEntity;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisCalculateBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisCalculateDto;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.ShindanTrackingItems;

class DiagnosisCalculateCallback implements ApiRequest.ApiCallback<RikunabiDiagnosisCalculateDto> {
    final HomeActivity homeActivity;
    final Runnable onDone;
    final boolean trackResult;
    final Runnable onCancel;
    final Runnable onSaved;

    /**
     * On dismissal of the code-21 dialog, saved answers whose edition id equals this value are
     * deleted.
     */
    final long diagnosisId;

    /**
     * onDone and onSaved may be null; each place that runs them checks for null first.
     */
    DiagnosisCalculateCallback(HomeActivity activity, Runnable onDone, boolean trackResult, Runnable onCancel, long diagnosisId, Runnable onSaved) {
        this.homeActivity = activity;
        this.onDone = onDone;
        this.trackResult = trackResult;
        this.onSaved = onCancel;
        this.diagnosisId = diagnosisId;
        this.onCancel = onSaved;
    }

    /**
     * Reuses HomeActivity's dialog field and does nothing while a dialog is showing. The error
     * code, the 935 value and toiawaseCd are passed through unchanged.
     */
    final void showError(int statusCode, String toiawaseCd, Exception e) {
        if (homeActivity.dialog == null || !homeActivity.dialog.isShowing()) {
            homeActivity.dialog = ErrorMessages.createErrorDialog(homeActivity, statusCode, 935, toiawaseCd);
            if (statusCode == 21) {
                homeActivity.dialog.setOnDismissListener(new DismissCleanupListener(this));
            }
            if (!homeActivity.isFinishing()) {
                homeActivity.dialog.show();
            }
        }
    }

    /**
     * The load only starts the save, which finishes in SaveDiagnosisCallback. Tracking therefore
     * fires before the result is written.
     */
    private void saveDiagnosisResult(RikunabiDiagnosisCalculateBodyDto body) {
        RikunabiDiagnosisManageDao manageDao = new RikunabiDiagnosisManageDao(homeActivity.getApplicationContext());

        manageDao.loadAllAsync(
                DiagnosisManageColumns.STATUS.getColumnName() + "=?",
                new String[]{"" + RikunabiDiagnosisManageEntity.DiagnosisStatus.COMPLETE.getOrdinal()},
                        manageDao.getDefaultSelection(),
                new SaveDiagnosisCallback(this, manageDao, body),
                null
        );
        if (trackResult) {
            AdobeAnalyticsTracker.track(homeActivity, ShindanTrackingItems.shindanAnswerComplete);
        }
    }

    @Override
    public void onSuccess2(RikunabiDiagnosisCalculateDto responseBody) {
        // A returnCode that isn't an integer throws NumberFormatException here. On the success
        // path onDone is run later by SaveDiagnosisCallback, not here.
        final int statusCode = Integer.parseInt(responseBody.returnCode);
        if (statusCode == 0) {
            saveDiagnosisResult(responseBody.body);
        } else {
            showError(statusCode, responseBody.toiawaseCd, null);
            if (onDone != null) {
                onDone.run();
            }
        }
    }

    @Override
    public void onFailure(Request call, IOException e) {
        showError(-1, "", e);
        if (onDone != null) {
            onDone.run();
        }
    }
}
