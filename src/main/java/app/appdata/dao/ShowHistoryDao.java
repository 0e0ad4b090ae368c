/*
 * Records which companies were viewed in t_show_history, one row per kokyaku_cd. recordShow builds
 * a pending entry and starts an asynchronous lookup, with this DAO as its own callback. onResult
 * then either updates the existing row, or loads all rows newest first, evicts the oldest customer
 * when 50 or more exist, and inserts. The pending field links these steps, so one recordShow must
 * finish before the next starts, or the later entry replaces the earlier one.
 */
package app.appdata.dao;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Date;
import java.util.List;

import appdata.columns.CompanyBookmarkSortColumns;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ShowHistoryEntity;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyBodyDto;
import loader.ApiCallbacks.ResultCallback;
import provider.BaseProviderDao;

/**
 * 企業の閲覧履歴を書き込むDAO.
 */
public class ShowHistoryDao extends BaseProviderDao<ShowHistoryEntity> implements ResultCallback<List<ShowHistoryEntity>> {

    /**
     * Request codes passed to loadAsync and returned as what in onResult, so the two steps can be
     * told apart.
     */
    private static class LoadOperation {
        static final int LOAD_HISTORY = 1;
        static final int EDIT_HISTORY = 2;
    }
    
    /**
     * Holds the entry waiting to be written between recordShow and the final onResult step; it is
     * set to null after the write.
     */
    private ShowHistoryEntity pending;
    
    public ShowHistoryDao(Context context) {
        super(context);
    }

    @Override
    public String getAuthority() {
        return "jp.co.solnevan.android.rikunabi.twentysix.ds.appdata";
    }

    @Override
    public String getPath() {
        return "t_show_history";
    }
    
    @Override
    public String getDefaultSelection() {
        return CompanyBookmarkSortColumns.getSortOrder();
    }
    
    @Override
    protected ShowHistoryEntity fromCursor(Cursor c) {
        ShowHistoryEntity entity = new ShowHistoryEntity();
        entity.readFromCursor(c);
        return entity;
    }

    public void recordShow(CompanyBodyDto company, String logoUrl) {
        if (company != null) {
            buildShowHistory(company, logoUrl);
            // Looks up an existing row for this customer; the answer arrives in onResult with
            // LOAD_HISTORY.
            loadAsync(LoadOperation.LOAD_HISTORY, "kokyaku_cd=?",
                      new String[]{pending.customerCode}, "update_date DESC", this, null);
        }
    }

    @Override
    public void onResult(int what, List<ShowHistoryEntity> result) {
        // A null result counts as empty.
        int size = result == null ? 0 : result.size();
        
        switch (what) {
        case LoadOperation.LOAD_HISTORY:
            if (size == 0) {
                // No row exists for this customer, so all history is loaded to decide whether to
                // evict before inserting.
                loadRecent(this);
            } else {
                // Overwrites the existing row with the new values, including the new date, so the
                // entry moves to the top of the update_date order.
                super.update(pending, "kokyaku_cd=?",
                             new String[]{pending.customerCode});
                pending = null;
            }
            break;
        case LoadOperation.EDIT_HISTORY:
            // With 50 or more rows, the last row in update_date DESC order (the oldest) is deleted
            // by its customer code before the insert. For example, 50 rows become 49 and then 50
            // again.
            if (size > 49) {
                super.delete("kokyaku_cd=?",
                             new String[]{result.get(result.size() - 1).customerCode});
            }

            super.insert(pending);
            pending = null;
            break;
        }
    }
    
    public AsyncTask<Void, Integer, List<ShowHistoryEntity>> loadRecent(ResultCallback<List<ShowHistoryEntity>> callback) {
        // Uses EDIT_HISTORY as the request code, so passing this DAO as the callback triggers the
        // evict-and-insert step.
        return loadAsync(LoadOperation.EDIT_HISTORY, null, null,
                         "update_date DESC", callback, null);
    }
    
    private void buildShowHistory(CompanyBodyDto data, String logoUrl) {
        this.pending = new ShowHistoryEntity();
        this.pending.customerCode = data.kokyakuCd;
        this.pending.companyName = data.companyName;
        this.pending.companyNameSupplement = data.companyNameSupplement;
        this.pending.bcdMain = data.bcdMain;
        this.pending.prefecture1 = data.prefecture1;
        this.pending.prefecture2 = data.prefecture2;
        // imageName is set only for a non-empty logo URL; otherwise the entity's default is kept.
        if (!TextUtils.isEmpty(logoUrl)) {
            this.pending.imageName = logoUrl;
        }
        this.pending.date = new Date();
    }
}
