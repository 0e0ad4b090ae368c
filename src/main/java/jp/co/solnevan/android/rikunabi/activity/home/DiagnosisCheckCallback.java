/*
 * Runs after DismissCleanupListener's cleanup. If a completed diagnosis is still stored, it runs
 * onSaved; otherwise it asks HomeActivity to retry the diagnosis with the runnables held by the
 * calculate callback.
 */
package jp.co.solnevan.android.rikunabi.activity.home;

import java.util.List;

import loader.ApiCallbacks;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisManageEntity;

class DiagnosisCheckCallback implements ApiCallbacks.ResultCallback<List<RikunabiDiagnosisManageEntity>> {
    final DismissCleanupListener listener;

    DiagnosisCheckCallback(DismissCleanupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int resultType, List<RikunabiDiagnosisManageEntity> items) {
        // A null list and an empty list both count as no completed diagnosis and lead to a retry.
        if (items != null && !items.isEmpty()) {
            if (listener.calculateCallback.onSaved != null) {
                listener.calculateCallback.onSaved.run();
            }
        } else {
            final DiagnosisCalculateCallback callback = listener.calculateCallback;
            callback.homeActivity.retryDiagnosis(callback.onSaved, callback.onCancel, callback.onDone);
        }
    }
}
