/*
 * Runs when the code-21 error dialog closes. It deletes management rows with answered status and
 * the saved answers for this diagnosis id, then loads the completed rows asynchronously so that
 * DiagnosisCheckCallback can choose between onSaved and a retry.
 */
package jp.co.solnevan.android.rikunabi.activity.home;

import android.content.DialogInterface;

import appdata.columns.DiagnosisAnswerColumns;
import appdata.columns.DiagnosisManageColumns;
import app.appdata.dao.RikunabiDiagnosisManageDao;
import app.appdata.dao.RikunabiDiagnosisQuestionAnswerDao;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisManageEntity;

class DismissCleanupListener implements DialogInterface.OnDismissListener {
    final DiagnosisCalculateCallback calculateCallback;

    DismissCleanupListener(DiagnosisCalculateCallback calculateCallback) {
        this.calculateCallback = calculateCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        final RikunabiDiagnosisManageDao manageDao = new RikunabiDiagnosisManageDao(calculateCallback.homeActivity.getApplicationContext());
        // Both deletes are issued before the load starts.
        manageDao.delete(DiagnosisManageColumns.STATUS.getColumnName() + "=?", new String[]{ "" + RikunabiDiagnosisManageEntity.DiagnosisStatus.ANSWERED.getOrdinal() });

        final RikunabiDiagnosisQuestionAnswerDao questionAnswerDao = new RikunabiDiagnosisQuestionAnswerDao(calculateCallback.homeActivity.getApplicationContext());
        // Only answers whose EDITION_ID equals the calculate callback's diagnosisId are removed.
        questionAnswerDao.delete(DiagnosisAnswerColumns.EDITION_ID.getColumnName() + "=?", new String[]{ "" + calculateCallback.diagnosisId });

        manageDao.loadAllAsync(
                DiagnosisManageColumns.STATUS.getColumnName() + "=?",
                new String[]{ "" + RikunabiDiagnosisManageEntity.DiagnosisStatus.COMPLETE.getOrdinal() },
                manageDao.getDefaultSelection(),
                new DiagnosisCheckCallback(this),
                null
        );
    }
}
