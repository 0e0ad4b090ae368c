/*
 * Stores schedule tasks in t_schedule_task. A task is identified by action_cd, schedule_kbn,
 * schedule_type and task_id, and tasks are grouped into kinds by the first two. Inserts fill in a
 * millisecond creation timestamp when it is missing and drop tasks whose fields exceed Shift_JIS
 * byte limits. Updates and deletes match on the full key or on the kind pair. countIncompleteTasks
 * totals rows with status flag 0 across a list of kinds.
 */
package app.appdata.dao;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import appdata.columns.TaskSortColumns;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ScheduleTaskEntity;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;
import jp.co.solnevan.android.rikunabi.util.ByteLimitUtil;
import loader.ApiCallbacks.ResultCallback;
import provider.BaseProviderDao;

public class ScheduleTaskDao extends BaseProviderDao<ScheduleTaskEntity> {

    public ScheduleTaskDao(Context context) {
        super(context);
    }

    @Override
    public String getAuthority() {
        return "jp.co.solnevan.android.rikunabi.twentysix.ds.appdata";
    }

    @Override
    public String getPath() {
        return "t_schedule_task";
    }

    @Override
    public String getDefaultSelection() {
        return TaskSortColumns.getSortOrder();
    }

    @Override
    protected ScheduleTaskEntity fromCursor(Cursor c) {
        ScheduleTaskEntity entity = new ScheduleTaskEntity();
        entity.loadFromCursor(c);
        return entity;
    }

    // 空文字はチェック対象外とし、上限長に収まる場合はtrueを返す。
    private boolean isValidField(String val, int maxLength) {
        // Null or empty values pass unchecked.
        if (TextUtils.isEmpty(val)) {
            return true;
        }
        try {
            return ByteLimitUtil.fitsShiftJisLength(val, maxLength);
        } catch (UnsupportedEncodingException e) {
        }
        // Reached only when Shift_JIS is unsupported, and the value is then rejected.
        return false;
    }

    private boolean isValidTask(ScheduleTaskEntity entity) {
        // Byte limits are 30 for action code, 1 for kbn, 10 for type, 200 for name, 1 for status
        // flag and 20 for insDate; taskId is not checked.
        return isValidField(entity.actionCd, 30)
                && isValidField(entity.scheduleKbn, 1)
                && isValidField(entity.scheduleType, 10)
                && isValidField(entity.taskName, 200)
                && isValidField(entity.taskStatusFlg, 1)
                && isValidField(entity.insDate, 20);

    }

    public long insertTask(ScheduleTaskEntity entity) {
        if (TextUtils.isEmpty(entity.insDate)) {
            // The yyyyMMddHHmmssSSS stamp is 17 characters, within the 20-byte insDate limit. An
            // insDate already set by the caller is kept.
            entity.insDate = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.JAPAN).format(System.currentTimeMillis());
        }

        if (!isValidTask(entity)) {
            // A task that fails any limit is not written, and -1 is returned.
            return -1;
        }

        return insert(entity);
    }

    public boolean updateTask(ScheduleTaskEntity entity) {
        boolean result = false;
        try {
            // Writes all entity values, key columns included, to the rows that match the four-part
            // key.
            ContentValues values = entity.toContentValues();
            int numUpdated = resolver.update(getContentUri(),
                    values,
                    "action_cd = ? AND schedule_kbn = ? AND schedule_type = ? AND task_id = ?",
                    new String[]{entity.actionCd,
                            entity.scheduleKbn,
                            entity.scheduleType,
                            entity.taskId});

            // True only if at least one row matched; an exception also gives false.
            if (numUpdated > 0) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public boolean deleteTask(ScheduleTaskEntity entity) {
        boolean result = false;
        try {
            resolver.delete(getContentUri(),
                    "action_cd = ? AND schedule_kbn = ? AND schedule_type = ? AND task_id = ?",
                    new String[]{entity.actionCd,
                            entity.scheduleKbn,
                            entity.scheduleType,
                            entity.taskId});
            // True means the delete did not throw, whether or not any row matched.
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    public boolean deleteTasksByKind(String actionCd, String scheduleKbn) {
        boolean result = false;
        try {
            resolver.delete(getContentUri(),
                    "action_cd = ? AND schedule_kbn = ?",
                    new String[]{actionCd,
                            scheduleKbn});
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    public void deleteOtherTypeTasks(String actionCd, String scheduleKbn) {
        // Keeps only the pair's tasks whose schedule_type equals this literal and deletes every
        // other type for the pair. Rows with a null schedule_type fail != in SQL and therefore
        // remain.
        String[] args = new String[]{
                actionCd,
                scheduleKbn,
                "ZZZZZZZZZZ"
        };

        // Failures are ignored and nothing is reported to the caller.
        try {
            resolver.delete(getContentUri(),
                    "action_cd = ? AND schedule_kbn = ? AND schedule_type != ?",
                    args);
        } catch (Exception e) {

        }
    }

    public AsyncTask<Void, Integer, List<ScheduleTaskEntity>> loadTasksByKind(
            String actionCd,
            String scheduleKbn,
            ResultCallback<List<ScheduleTaskEntity>> callback,
            ProgressDialog progressDialog) {
        String selection = "action_cd = ? AND schedule_kbn = ?";
        String[] selectionArgs = {actionCd, scheduleKbn};
        return loadAllAsync(selection, selectionArgs, getDefaultSelection(), callback, progressDialog);
    }

    public AsyncTask<Void, Integer, List<ScheduleTaskEntity>> loadAllTasks(
            ResultCallback<List<ScheduleTaskEntity>> callback,
            ProgressDialog progressDialog) {
        // Loads every task with the default sort order.
        return loadAllAsync(null, null, getDefaultSelection(), callback, progressDialog);
    }

    public int countIncompleteTasks(List<ScheduleListListItemDto> models) {
        int count = 0;
        // An empty list returns 0 without querying.
        if (models.isEmpty()) {
            return count;
        }
        for (int i = 0; i < models.size(); i++) {
            // Runs one count query per kind and sums the results; for example, kinds with 2 and 3
            // open tasks give 5. The flag is compared with the number 0 written in the SQL, not
            // with a bound string.
            String selection = "(action_cd = ? AND schedule_kbn = ? AND task_status_flg= 0)";
            String[] selectionArgs = {models.get(i).actionCd, models.get(i).scheduleKbn};

            count += count(getContentUri(), selection, selectionArgs);
        }

        return count;
    }

    public int countTasksByKind(String actionCd, String scheduleKbn) {

        String selection = "action_cd = ? AND schedule_kbn = ?";

        String[] selectionArgs = {actionCd, scheduleKbn};
        // Counts all tasks of one kind, whatever their status.
        return count(getContentUri(), selection, selectionArgs);
    }

    public int insertTasks(List<ScheduleTaskEntity> entities) {
        List<ScheduleTaskEntity> list = new ArrayList<>();
        for (ScheduleTaskEntity entity : entities) {
            if (TextUtils.isEmpty(entity.insDate)) {
                // Each entity without an insDate gets its own stamp, so entries in one batch can
                // differ by milliseconds.
                entity.insDate = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.JAPAN).format(System.currentTimeMillis());
            }
            // Tasks that fail a limit are dropped silently rather than failing the batch.
            if (isValidTask(entity)) {
                list.add(entity);
            }
        }
        // Only tasks that passed validation reach insertAll, and its int result is returned as is.
        return insertAll(list);
    }
}
