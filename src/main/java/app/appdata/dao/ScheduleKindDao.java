/*
 * Manages schedule kinds in t_schedule_kind, each identified by the pair action_cd and
 * schedule_kbn, and seeds their tasks. saveAll walks downloaded schedule models. For each pair not
 * yet stored, it inserts the kind and then one task row per task through ScheduleTaskDao, each
 * task with status flag 0. Other methods load, insert, delete or upsert kinds by that pair.
 * insertKind refuses a kind when any field exceeds its Shift_JIS byte limit.
 */
package app.appdata.dao;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import appdata.columns.ScheduleSortColumns;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ScheduleKindEntity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ScheduleTaskEntity;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.TaskInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleModel;
import jp.co.solnevan.android.rikunabi.util.ByteLimitUtil;
import loader.ApiCallbacks.ResultCallback;
import provider.BaseProviderDao;

public class ScheduleKindDao extends BaseProviderDao<ScheduleKindEntity> {

    /**
     * Kept so that syncScheduleModel can build a ScheduleTaskDao from the application context.
     */
    private Context context;

    public ScheduleKindDao(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getAuthority() {
        return "jp.co.solnevan.android.rikunabi.twentysix.ds.appdata";
    }

    @Override
    public String getPath() {
        return "t_schedule_kind";
    }

    @Override
    public String getDefaultSelection() {
        // Returns a sort order, which loadKinds passes as the ordering argument.
        return ScheduleSortColumns.getSortOrder();
    }

    @Override
    protected ScheduleKindEntity fromCursor(Cursor c) {
        ScheduleKindEntity entity = new ScheduleKindEntity();
        entity.loadFromCursor(c);
        return entity;
    }

    // 空文字はチェック対象外とし、上限長に収まる場合はtrueを返す。
    private boolean isValidField(String val, int maxLength) {
        // Null or empty values are not checked, so a missing field never blocks an insert.
        if (TextUtils.isEmpty(val)) {
            return true;
        }
        try {
            return ByteLimitUtil.fitsShiftJisLength(val, maxLength);
        } catch (UnsupportedEncodingException e) {
        }
        // Reached only if Shift_JIS encoding is unsupported, and the value is then rejected.
        return false;
    }

    public AsyncTask<Void, Integer, List<ScheduleKindEntity>> loadKinds(
            String actionCd,
            String scheduleKbn,
            ResultCallback<List<ScheduleKindEntity>> callback, ProgressDialog progressDialog) {
        String selection = "action_cd = ? AND schedule_kbn = ?";
        String[] selectionArgs = {actionCd, scheduleKbn};
        // Filters on the kind's key pair and sorts with the order from getDefaultSelection.
        return loadAllAsync(selection, selectionArgs, getDefaultSelection(), callback, progressDialog);
    }

    public long insertKind(ScheduleKindEntity entity) {
        // Byte limits are 30 for action code, 1 for schedule kbn, 10 for type and 200 for kind
        // name. For example, a 101-character full-width name needs 202 bytes and is rejected.
        if (!(isValidField(entity.actionCd, 30)
                && isValidField(entity.scheduleKbn, 1)
                && isValidField(entity.scheduleType, 10)
                && isValidField(entity.scheduleKindName, 200))) {
            // syncScheduleModel treats -1 as a failed insert, so no tasks are added for this kind.
            return -1;
        }

        return insert(entity);
    }

    public boolean deleteKind(ScheduleKindEntity entity) {
        boolean result = false;
        try {
            // Deletes only the kind rows; its tasks in t_schedule_task remain. True means no
            // exception was thrown, not that a row existed.
            resolver.delete(getContentUri(),
                    "action_cd = ? AND schedule_kbn = ?",
                    new String[]{entity.actionCd,
                            entity.scheduleKbn});
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    public void saveAll(List<ScheduleModel> models) {
        for (ScheduleModel model : models) {
            // Skips models without task XML, because syncScheduleModel dereferences that XML.
            if (model.getListTaskInfoXML() == null) {
                continue;
            }
            syncScheduleModel(model);
        }
    }

    private void syncScheduleModel(ScheduleModel item) {
        String actionCd = item.getScheduleAPI().actionCd;
        String scheduleKbn = item.getScheduleAPI().scheduleKbn;
        String scheduleType = item.getListTaskInfoXML().schType;
        String scheduleKindName = item.getListTaskInfoXML().schKindName;

        // 未登録の場合のみ登録する
        if (count(getContentUri(), "action_cd = ? AND schedule_kbn = ?", new String[]{actionCd, scheduleKbn}) <= 0) {

            // insert schedule_kind
            ScheduleKindEntity newKind = new ScheduleKindEntity();
            newKind.actionCd = actionCd;
            newKind.scheduleKbn = scheduleKbn;
            newKind.scheduleType = scheduleType;
            newKind.scheduleKindName = scheduleKindName;
            long recordId = insertKind(newKind);

            // Tasks are written only when the kind row was stored, so tasks are never seeded for a
            // kind that was not inserted.
            if (recordId != -1) {
                for (TaskInfoDto task : item.getListTaskInfoXML().schListTasks.schTaskInfo) {
                    ScheduleTaskEntity newTask = new ScheduleTaskEntity();
                    newTask.actionCd = actionCd;
                    newTask.scheduleKbn = scheduleKbn;
                    newTask.scheduleType = scheduleType;
                    newTask.taskId = task.taskId;
                    newTask.taskName = task.taskName;
                    // Each new task starts with flag 0, the value countIncompleteTasks counts as
                    // incomplete.
                    newTask.taskStatusFlg = "0";

                    // Creates a new ScheduleTaskDao for each task. insertTask fills in insDate and
                    // may refuse an oversized task; that -1 result is ignored here.
                    new ScheduleTaskDao(context.getApplicationContext()).insertTask(newTask);
                }

            }
        }
    }

    // 既存のレコードがあれば更新し、なければ登録する
    public void upsertKind(ScheduleKindEntity entity) {
        // Only action_cd is projected, since the query just tests whether the pair exists.
        Cursor c = null;
        try {
            c = resolver.query(getContentUri(),
                    new String[]{"action_cd"},
                    "action_cd = ? AND schedule_kbn = ?",
                    new String[]{entity.actionCd, entity.scheduleKbn},
                    null);

            if (c != null && c.getCount() > 0) {
                ContentValues values = entity.toContentValues();
                // Both this update and the insert below call the base methods directly and skip
                // the byte-limit checks in insertKind.
                resolver.update(getContentUri(),
                        values,
                        "action_cd = ? AND schedule_kbn = ?",
                        new String[]{entity.actionCd, entity.scheduleKbn});

            } else {
                insert(entity);

            }

        } catch (Exception e) {

        } finally {
            if (c != null) {
                c.close();
            }

        }

    }
}
