/*
 * Counterpart of the diagnosis management DAO, for T_RST_QUESTION_ANSWER. It exposes the table's
 * CREATE statement and reads rows into answer entities ordered by Q_NO. It builds delete, insert
 * and update operations for batch use instead of executing them. Deletes act on a whole edition,
 * while an update targets one question of one edition.
 */
package app.appdata.dao;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import appdata.columns.DiagnosisAnswerColumns;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisQuestionAnswerEntity;
import provider.BaseProviderDao;

public class RikunabiDiagnosisQuestionAnswerDao extends BaseProviderDao<RikunabiDiagnosisQuestionAnswerEntity> {

    /**
     * Joins the DiagnosisAnswerColumns definitions with commas, in enum order, when the class
     * loads.
     */
    public static final String createTableSql = buildCreateTableSql();

    private static String buildCreateTableSql() {
        StringBuilder columns = new StringBuilder();
        for (DiagnosisAnswerColumns col : DiagnosisAnswerColumns.values()) {
            if (columns.length() != 0) {
                columns.append(",");
            }
            columns.append(col.getColumnDefinition());
        }
        return "create table T_RST_QUESTION_ANSWER(" + columns.toString() + ")";
    }

    public RikunabiDiagnosisQuestionAnswerDao(Context context) {
        super(context);
    }

    @Override
    public String getAuthority() {
        return "jp.co.solnevan.android.rikunabi.twentysix.ds.appdata";
    }

    @Override
    public String getPath() {
        return "T_RST_QUESTION_ANSWER";
    }

    @Override
    public String getDefaultSelection() {
        // Returns the Q_NO column name, used as an ascending ordering rather than as a filter.
        return DiagnosisAnswerColumns.Q_NO.getColumnName();
    }

    @Override
    public Uri getContentUri() {
        return super.getContentUri();
    }

    @Override
    protected RikunabiDiagnosisQuestionAnswerEntity fromCursor(Cursor c) {
        RikunabiDiagnosisQuestionAnswerEntity entity = new RikunabiDiagnosisQuestionAnswerEntity();
        entity.loadFromCursor(c);
        return entity;
    }

    public ContentProviderOperation buildDeleteOperation(String editionId) {
        // Matches every answer row of the given edition.
        return ContentProviderOperation.newDelete(getContentUri())
                .withSelection(DiagnosisAnswerColumns.EDITION_ID + "=?", new String[]{editionId})
                .build();
    }

    public ContentProviderOperation buildInsertOperation(RikunabiDiagnosisQuestionAnswerEntity entity) {
        return ContentProviderOperation.newInsert(getContentUri())
                .withValues(entity.toContentValues())
                .build();
    }

    public ContentProviderOperation buildUpdateOperation(RikunabiDiagnosisQuestionAnswerEntity entity) {
        // Matches the single row for the entity's edition and question number, both bound as
        // strings. An update that matches nothing changes no rows and does not fail the batch.
        return ContentProviderOperation.newUpdate(getContentUri())
                .withSelection(DiagnosisAnswerColumns.EDITION_ID + "=? and " + DiagnosisAnswerColumns.Q_NO + "=?",
                        new String[]{"" + entity.edition, "" + entity.questionNo})
                .withValues(entity.toContentValues())
                .build();
    }

}
