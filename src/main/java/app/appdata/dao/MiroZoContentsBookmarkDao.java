/*
 * Maps T_CONTENTS_BOOKMARK rows to MiroZoContentsBookmarkEntity objects through the base provider
 * DAO. It also exposes the table's CREATE statement, which is built once from the
 * MiroZoBookmarkColumns definitions.
 */
package app.appdata.dao;

import android.content.Context;
import android.database.Cursor;

import appdata.columns.MiroZoBookmarkColumns;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.MiroZoContentsBookmarkEntity;
import provider.BaseProviderDao;

/**
 * DAO for T_CONTENTS_BOOKMARK, whose columns come from MiroZoBookmarkColumns.
 */
public class MiroZoContentsBookmarkDao extends BaseProviderDao<MiroZoContentsBookmarkEntity> {

    /**
     * Built during class initialization, so the SQL lists the enum constants in declaration order.
     * For example, two columns give create table T_CONTENTS_BOOKMARK(defA,defB).
     */
    public static final String createTableSql = buildCreateTableSql();

    private static String buildCreateTableSql() {
        StringBuilder columns = new StringBuilder();
        for (MiroZoBookmarkColumns col : MiroZoBookmarkColumns.values()) {
            // A comma goes before every definition except the first, so no separator is left
            // trailing.
            if (columns.length() != 0) {
                columns.append(",");
            }
            columns.append(col.getColumnDefinition());
        }
        return "create table T_CONTENTS_BOOKMARK(" + columns.toString() + ")";
    }

    public MiroZoContentsBookmarkDao(Context context) {
        super(context);
    }

    @Override
    public String getAuthority() {
        return "jp.co.solnevan.android.rikunabi.twentysix.ds.appdata";
    }

    @Override
    public String getPath() {
        return "T_CONTENTS_BOOKMARK";
    }

    @Override
    protected MiroZoContentsBookmarkEntity fromCursor(Cursor c) {
        MiroZoContentsBookmarkEntity entity = new MiroZoContentsBookmarkEntity();
        entity.readFromCursor(c);
        return entity;
    }

}
