/*
 * Defines the column names and SQL types of the diagnosis management table, and maps one
 * management entity to a ContentValues row. Each constant yields its key through getColumnName and
 * a fragment such as "status INTEGER" through getColumnDefinition.
 */
package appdata.columns;

import android.content.ContentValues;

import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisManageEntity;

/**
 * 診断管理テーブル用Columnの定義
 */
public enum DiagnosisManageColumns {

    /**
     * 回答ID
     */
    EDITION_ID("edition_id", "INTEGER"),
    /**
     * 回答状態
     */
    STATUS("status", "INTEGER"),
    /**
     * 診断終了日
     */
    EXAM_FINISH_DATE("exam_finish_date", "INTEGER"),
    /**
     * 結果コード1
     */
    CODE1("code1", "TEXT"),
    /**
     * 結果コード2
     */
    CODE2("code2", "TEXT"),
    /**
     * 結果コード3
     */
    CODE3("code3", "TEXT"),
    /**
     * コメント1
     */
    COMMENT1("comment1", "TEXT"),
    /**
     * コメント2
     */
    COMMENT2("comment2", "TEXT"),
    /**
     * コメント3
     */
    COMMENT3("comment3", "TEXT"),
    /**
     * 更新日時
     */
    UPDATE_DATE("update_date", "INTEGER"),
    /**
     * The lone semicolon ends the constant list so the fields and constructor can follow.
     */
    ;

    private final String columnName;
    private final String columnType;

    DiagnosisManageColumns(final String column, final String type) {
        columnName = column;
        columnType = type;
    }

    public static ContentValues toContentValues(final RikunabiDiagnosisManageEntity entity) {
        final ContentValues values = new ContentValues();
        values.put(EDITION_ID.getColumnName(), entity.editionId);
        // Status is stored as the integer from getOrdinal, not by name.
        values.put(STATUS.getColumnName(), entity.status.getOrdinal());
        // A missing finish date becomes SQL NULL. The conditional's type is Long, so null is
        // passed to put(String, Long) instead of getTime being called on null.
        values.put(EXAM_FINISH_DATE.getColumnName(), entity.finishDate == null ? null : entity.finishDate.getTime());
        values.put(CODE1.getColumnName(), entity.matchCulture1Code);
        values.put(CODE2.getColumnName(), entity.matchCulture2Code);
        values.put(CODE3.getColumnName(), entity.matchCulture3Code);
        values.put(COMMENT1.getColumnName(), entity.matchCulture1Comment);
        values.put(COMMENT2.getColumnName(), entity.matchCulture2Comment);
        values.put(COMMENT3.getColumnName(), entity.matchCulture3Comment);
        // Unlike finishDate, updateDate is read without a null check, so it must be set before
        // conversion.
        values.put(UPDATE_DATE.getColumnName(), entity.updateDate.getTime());
        return values;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnDefinition() {
        return columnName + " " + columnType;
    }
}
