/*
 * Persists received push notifications into t_push_notification_history and reads them back.
 * insertHistory first stamps the entity with the current time and rejects it if any field exceeds
 * its Shift_JIS byte limit. It then rewrites unusable browser or personalize targets to home and
 * inserts the row. After a successful insert, the table is trimmed to the 30 newest rows by
 * notification_date.
 */
package app.appdata.dao;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

import appdata.columns.NotificationSortColumns;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.NotificationHistoryEntity;
import jp.co.solnevan.android.rikunabi.util.ByteLimitUtil;
import jp.co.solnevan.android.rikunabi.util.DateFormatUtils;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;
import loader.ApiCallbacks.ResultCallback;
import provider.BaseProviderDao;

public class NotificationHistoryDao extends BaseProviderDao<NotificationHistoryEntity> {

    public NotificationHistoryDao(Context context) {
        super(context);
    }

    @Override
    public String getAuthority() {
        return "jp.co.solnevan.android.rikunabi.twentysix.ds.appdata";
    }

    @Override
    public String getPath() {
        return "t_push_notification_history";
    }

    @Override
    public String getDefaultSelection() {
        return NotificationSortColumns.getSortOrder();
    }

    @Override
    protected NotificationHistoryEntity fromCursor(Cursor c) {
        NotificationHistoryEntity entity = new NotificationHistoryEntity();
        entity.readFromCursor(c);
        return entity;
    }

    public AsyncTask<Void, Integer, List<NotificationHistoryEntity>> loadHistory(ResultCallback<List<NotificationHistoryEntity>> callback,
        ProgressDialog progressDialog) {
        // Delegates to the base loadAll with no extra filter.
        return loadAll(callback, progressDialog);
    }

    public long insertHistory(NotificationHistoryEntity entity) {
        // The timestamp is overwritten on every call. Its 14-character yyyyMMddHHmmss form exactly
        // fills the 14-byte limit checked below.
        entity.notificationDate = DateFormatUtils.formatDate(new Date(), "yyyyMMddHHmmss");

        // 上限長に収まらない項目を含む場合は保存しない。
        if (!(isValidField(entity.data, 64)
                && isValidField(entity.alert, 256)
                && isValidField(entity.isc, 32)
                && isValidField(entity.notificationDate, 14)
                && isValidField(entity.url, 512)
                && isValidField(entity.kokyakuCd, 10)
                && isValidField(entity.contentsTitle, 256)
                && isValidField(entity.entryButton, 1)
                && isValidField(entity.seminarButton, 1)
                && isValidField(entity.kininaruButton, 1)
                && isValidField(entity.sid, 4))) {
            // Returns the same value this class treats as a failed insert, so callers see one
            // failure value for both cases.
            return -1;
        }

        // URLのフォーマットが不正な場合はURLを開けないHOMEとみなす。
        if (TextUtils.equals(entity.data, "browser")) {
            // A browser URL is kept if either the allow-list check or the platform URL syntax
            // check accepts it. The notification is downgraded to home only when both reject it.
            if (!RnWebViewUtil.isAllowedUrl(entity.url)
                    && !URLUtil.isValidUrl(entity.url)) {
                entity.data = "home";
                entity.url = null;
            }
        }

        if (TextUtils.equals(entity.data, "personalize")) {
            // 空の場合はHOMEとみなす。
            if (TextUtils.isEmpty(entity.hadoopFileNumber)) {
                // For personalize, the file number is required rather than length-checked; without
                // one, the entry falls back to home.
                entity.data = "home";
                entity.hadoopFileNumber = null;
            }
        } else {
            // Other types allow at most 2 bytes of file number, and an empty value passes.
            if (!isValidField(entity.hadoopFileNumber, 2)) {
                return -1;
            }
        }

        long newId = insert(entity);

        if (newId != -1) {
            // Trimming runs only after a row was actually added.
            trimHistory();
        }

        return newId;
    }

    private void trimHistory() {
        // 新しい順に一定数を超えた履歴を削除する
        try {

            // In SQLite, LIMIT -1 OFFSET 30 selects every row after the 30 newest. For example,
            // with 32 rows the 2 oldest by notification_date are deleted.
            String selection = "_id in (select _id from t_push_notification_history order by notification_date desc limit -1 offset 30)";
            resolver.delete(getContentUri(), selection, null);

        } catch (Exception e) {
            // トリム失敗は無視
        }
    }

    // 空文字はチェック対象外とし、上限長に収まる場合はtrueを返す。
    private boolean isValidField(String val, int maxLength) {
        // Null and empty values pass, so the limits cap length but never require a value.
        if (TextUtils.isEmpty(val)) {
            return true;
        }
        try {
            return ByteLimitUtil.fitsShiftJisLength(val, maxLength);
        } catch (UnsupportedEncodingException e) {
        }
        // Reached only when Shift_JIS encoding is unavailable, in which case the field counts as
        // invalid.
        return false;
    }
}
