/*
 * Keeps search history in t_search_history, grouped by search_type. insertSearch adds an entry
 * and, on success, trims that search type to its 10 most recent rows by update_date.
 * loadBySearchType reads one type on a background task, newest first.
 */
package app.appdata.dao;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import java.util.List;

import appdata.columns.CompanySearchSortColumns;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import loader.ApiCallbacks.ResultCallback;
import provider.BaseProviderDao;

public class SearchHistoryDao extends BaseProviderDao<SearchHistoryEntity> {

    public SearchHistoryDao(Context context) {
        super(context);
    }

    @Override
    public String getAuthority() {
        return "jp.co.solnevan.android.rikunabi.twentysix.ds.appdata";
    }

    @Override
    public String getPath() {
        return "t_search_history";
    }

    @Override
    public String getDefaultSelection() {
        return CompanySearchSortColumns.getSortOrder();
    }

    @Override
    protected SearchHistoryEntity fromCursor(Cursor c) {
        SearchHistoryEntity entity = new SearchHistoryEntity();
        entity.readFromCursor(c);
        return entity;
    }

    public AsyncTask<Void, Integer, List<SearchHistoryEntity>> loadBySearchType(String searchType, ResultCallback<List<SearchHistoryEntity>> callback,
                                                                                ProgressDialog progressDialog) {
        // Filters by search type and orders by update_date descending, not by getDefaultSelection.
        return loadAllAsync("search_type = ?", new String[]{searchType}, "update_date DESC", callback, progressDialog);
    }

    public long insertSearch(SearchHistoryEntity entity) {
        long newId = insert(entity);

        if (newId != -1) {
            // Only the inserted entry's search type is trimmed; other types keep their rows.
            trimSearchHistory(entity.searchType);
        }

        return newId;
    }

    private void trimSearchHistory(String searchType) {
        try {
            // LIMIT -1 OFFSET 10 selects every row of the type after the 10 newest. For example,
            // with 12 rows the 2 oldest are deleted.
            String selection = "_id in (select _id from t_search_history where search_type = ? order by update_date desc limit -1 offset 10)";
            resolver.delete(getContentUri(), selection, new String[]{searchType});

        } catch (Exception e) {
            // トリム失敗は無視
        }
    }

}
