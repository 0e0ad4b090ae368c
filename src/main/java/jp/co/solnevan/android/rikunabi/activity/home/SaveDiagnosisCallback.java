/*
 * Receives the completed management rows loaded by DiagnosisCalculateCallback. It builds the
 * delete operations for them and an update for the new result, and applies everything in one
 * ContentResolver batch. After a successful batch with trackResult set, the finish date and the
 * rstMatchCulture entries go into SearchFormState, then onSaved runs. Failures show an error
 * through the calculate callback. Each path ends by running onDone if it is set.
 */
package jp.co.solnevan.android.rikunabi.activity.home;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import loader.ApiCallbacks;
import app.appdata.dao.RikunabiDiagnosisManageDao;
import app.appdata.dao.RikunabiDiagnosisQuestionAnswerDao;
import app.state.KeyValue;
import app.state.SearchFormState;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisManageEntity;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisCalculateBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisCalculateItemDto;

/**
 * Writes a calculated diagnosis to the database in one batch. Earlier completed diagnoses are
 * deleted, then the answered row becomes the completed one.
 */
class SaveDiagnosisCallback implements ApiCallbacks.ResultCallback<List<RikunabiDiagnosisManageEntity>> {
    final DiagnosisCalculateCallback outer;
    final RikunabiDiagnosisManageDao manageDao;
    final RikunabiDiagnosisCalculateBodyDto body;

    SaveDiagnosisCallback(DiagnosisCalculateCallback outer, RikunabiDiagnosisManageDao manageDao, RikunabiDiagnosisCalculateBodyDto body) {
        this.outer = outer;
        this.manageDao = manageDao;
        this.body = body;
    }

    @Override
    public void onResult(int resultType, List<RikunabiDiagnosisManageEntity> items) {
        // Deletes are added first and the update last, and applyBatch runs them in list order.
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            final RikunabiDiagnosisQuestionAnswerDao questionAnswerDao = new RikunabiDiagnosisQuestionAnswerDao(outer.homeActivity.getApplicationContext());

            for (RikunabiDiagnosisManageEntity item : items) {
                // The same edition id string keys both deletes; for editionId 12, the answers and
                // the row for "12" are removed.
                final String editionId = "" + item.editionId;
                operations.add(questionAnswerDao.buildDeleteOperation(editionId));
                operations.add(manageDao.buildDeleteOperation(editionId));
            }
        }

        final RikunabiDiagnosisManageEntity entityDto = RikunabiDiagnosisManageEntity.fromCalculateBody(body);
        // fromCalculateBody returns null when the body has no result. The error is shown and
        // nothing is written.
        if (entityDto == null) {
            outer.showError(-1, "", new IllegalStateException("rstMatchCulture is empty"));
            if (outer.onDone != null) {
                outer.onDone.run();
            }
            return;
        } else {
            operations.add(manageDao.buildUpdateOperation(entityDto));
        }

        try {
            // If the batch throws, onSaved and the tracking step are skipped and an error is shown
            // instead.
            outer.homeActivity.getContentResolver().applyBatch("jp.co.solnevan.android.rikunabi.twentysix.ds.appdata", operations);

            if (outer.trackResult) {
                final SearchFormState searchFormState = SearchFormState.getInstance();
                // Search form state is changed only when trackResult is set and the batch
                // succeeded.
                searchFormState.setCondition(body.shindanExamFinishDate);
                final List<RikunabiDiagnosisCalculateItemDto> rstMatchCulture = body.rstMatchCulture;
                // Each entry becomes a KeyValue of its code and comment. A null or empty list
                // leaves the earlier selection unchanged.
                if (rstMatchCulture != null && !rstMatchCulture.isEmpty()) {
                    final List<KeyValue> selectedBunrui = new ArrayList<KeyValue>();
                    for (RikunabiDiagnosisCalculateItemDto aRstMatchCulture : body.rstMatchCulture) {
                        selectedBunrui.add(new KeyValue(aRstMatchCulture.code, aRstMatchCulture.comment));
                    }
                    searchFormState.setSelectedItems(selectedBunrui);
                }
            }
            // Runs only after the batch succeeded.
            if (outer.onSaved != null) {
                outer.onSaved.run();
            }
        } catch (RemoteException | OperationApplicationException e) {
            outer.showError(-1, "", e);
        }

        // Reached after success and after a failed batch alike; only the null-entity path returns
        // earlier, and it runs onDone itself.
        if (outer.onDone != null) {
            outer.onDone.run();
        }
    }
}
