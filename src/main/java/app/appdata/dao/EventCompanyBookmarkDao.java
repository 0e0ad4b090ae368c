/*
 * Stores event-company bookmarks in the t_event_company_bookmark table of a content provider,
 * using the resolver and content URI from the base DAO. A row is identified by the pair event_cd
 * and kokyaku_cd. toggleBookmark looks that pair up, then either deletes its rows or inserts a new
 * row stamped with the current time. loadBookmarks reads every row on a background task, newest
 * update_date first.
 */
package app.appdata.dao;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import java.util.Date;
import java.util.List;

import appdata.columns.EventSortColumns;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.EventCompanyBookmarkEntity;
import loader.ApiCallbacks.ResultCallback;
import provider.BaseProviderDao;

public class EventCompanyBookmarkDao extends BaseProviderDao<EventCompanyBookmarkEntity> {

    public EventCompanyBookmarkDao(Context context) {
        super(context);
    }

    @Override
    public String getAuthority() {
        return "jp.co.solnevan.android.rikunabi.twentysix.ds.appdata";
    }

    @Override
    public String getPath() {
        return "t_event_company_bookmark";
    }

    @Override
    public String getDefaultSelection() {
        return EventSortColumns.getSortOrder();
    }

    @Override
    protected EventCompanyBookmarkEntity fromCursor(Cursor c) {
        EventCompanyBookmarkEntity entity = new EventCompanyBookmarkEntity();
        entity.readFromCursor(c);
        return entity;
    }

    public AsyncTask<Void, Integer, List<EventCompanyBookmarkEntity>> loadBookmarks(
            ResultCallback<List<EventCompanyBookmarkEntity>> callback) {
        // Passes no selection and no progress dialog, so all rows are loaded. It uses an explicit
        // update_date DESC order rather than getDefaultSelection().
        return loadAllAsync(null, null, "update_date DESC", callback, null);
    }

    /**
     * イベント企業ブックマークの登録・削除を切り替える
     * @return 登録した場合、または削除に失敗した場合true
     */
    public boolean toggleBookmark(String eventCd, String kokyakuCd, String eventDate) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Only _id is projected because the query just tests whether any row exists for the
            // event/customer pair.
            cursor = resolver.query(getContentUri(), new String[]{"_id"}, "event_cd = ? AND kokyaku_cd = ?", new String[]{eventCd, kokyakuCd}, null);
            if (cursor != null && cursor.getCount() > 0) {
                // A successful delete yields false. So a true result means the pair is now
                // bookmarked, or a delete attempt threw.
                result = !deleteBookmark(eventCd, kokyakuCd);
            } else {
                EventCompanyBookmarkEntity entity = new EventCompanyBookmarkEntity();
                entity.eventCd = eventCd;
                entity.kokyakuCd = kokyakuCd;
                entity.eventDate = eventDate;
                entity.date = new Date();

                if (insert(entity) != -1) {
                    result = true;
                }
            }
        } catch(Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns true whenever delete returns without throwing, even if no row matched, because the
     * delete count is not read.
     */
    private boolean deleteBookmark(String eventCd, String kokyakuCd) {
        boolean result = false;
        try {
            resolver.delete(getContentUri(), "event_cd = ? AND kokyaku_cd = ?", new String[]{eventCd, kokyakuCd});
            result = true;
        } catch (Exception e) {
        }
        return result;
    }
}
