/*
 * Gives access to the T_RST_MNG table and its CREATE statement. Delete, insert and update are
 * built as ContentProviderOperation objects rather than run directly, so callers can apply several
 * in one batch. Rows are selected by edition id. An update also requires the row's stored status
 * to be the predecessor of the entity's new status.
 */
package app.appdata.dao;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import appdata.columns.DiagnosisManageColumns;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisManageEntity;
import provider.BaseProviderDao;

public class RikunabiDiagnosisManageDao extends BaseProviderDao<RikunabiDiagnosisManageEntity> {

    /**
     * Assembled at class load from the DiagnosisManageColumns definitions, comma-separated, in
     * enum order.
     */
    public static final String createTableSql = buildCreateTableSql();

    private static String buildCreateTableSql() {
        StringBuilder columns = new StringBuilder();
        for (DiagnosisManageColumns col : DiagnosisManageColumns.values()) {
            if (columns.length() != 0) {
                columns.append(",");
            }
            columns.append(col.getColumnDefinition());
        }
        return "create table T_RST_MNG(" + columns.toString() + ")";
    }

    public RikunabiDiagnosisManageDao(Context context) {
        super(context);
    }

    @Override
    public String getAuthority() {
        return "jp.co.solnevan.android.rikunabi.twentysix.ds.appdata";
    }

    @Override
    public String getPath() {
        return "T_RST_MNG";
    }

    @Override
    public String getDefaultSelection() {
        // Returns an ordering, the UPDATE_DATE column descending, not a WHERE clause.
        return DiagnosisManageColumns.UPDATE_DATE.getColumnName() + " DESC";
    }

    @Override
    public Uri getContentUri() {
        return super.getContentUri();
    }

    @Override
    protected RikunabiDiagnosisManageEntity fromCursor(Cursor c) {
        RikunabiDiagnosisManageEntity entity = new RikunabiDiagnosisManageEntity();
        entity.readFromCursor(c);
        return entity;
    }

    public ContentProviderOperation buildDeleteOperation(String editionId) {
        // When the batch is applied, this removes every row with the given edition id.
        return ContentProviderOperation.newDelete(getContentUri())
                .withSelection(DiagnosisManageColumns.EDITION_ID.getColumnName() + "=?", new String[]{editionId})
                .build();
    }

    public ContentProviderOperation buildInsertOperation(RikunabiDiagnosisManageEntity entity) {
        return ContentProviderOperation.newInsert(getContentUri())
                .withValues(entity.toContentValues())
                .build();
    }

    public ContentProviderOperation buildUpdateOperation(RikunabiDiagnosisManageEntity entity) {
        // Makes the update a guarded state transition: it only matches a row currently in the
        // previous status.
        RikunabiDiagnosisManageEntity.DiagnosisStatus prevStatus = entity.status.getPrevious();
        if (prevStatus == null) {
            // A status with no predecessor cannot be reached by update, so this throws before any
            // operation is built.
            throw new IllegalStateException("prev status not found : " + entity.status.name());
        }
        // Values are built once, so the edition id in the WHERE clause is the same string that is
        // written.
        ContentValues values = entity.toContentValues();
        return ContentProviderOperation.newUpdate(getContentUri())
                .withSelection(DiagnosisManageColumns.STATUS.getColumnName() + "=? AND "
                        + DiagnosisManageColumns.EDITION_ID.getColumnName() + "=?",
                        new String[]{"" + prevStatus.getOrdinal(),
                                values.getAsString(DiagnosisManageColumns.EDITION_ID.getColumnName())})
                .withValues(values)
                .build();
    }
}
