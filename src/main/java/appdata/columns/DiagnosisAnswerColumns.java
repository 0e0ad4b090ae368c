/*
 * Defines the column names and SQL types of the diagnosis answer table, and converts one answer
 * entity into a ContentValues row keyed by those names. Table definitions come from
 * getColumnDefinition, for example "q_no INTEGER", and rows come from toContentValues.
 */
package appdata.columns;

import android.content.ContentValues;

import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisQuestionAnswerEntity;

/**
 * 診断回答を保存したテーブルのColumn定義
 */
public enum DiagnosisAnswerColumns {

    /**
     * 回答ID
     */
    EDITION_ID("edition_id", "INTEGER"),

    /**
     * 問題Id
     */
    Q_NO("q_no", "INTEGER"),

    /**
     * 種別
     */
    Q_KBN("q_kbn", "INTEGER"),

    /**
     * 選択紙A
     */
    Q_A("q_a", "TEXT"),

    /**
     * 選択紙B
     */
    Q_B("q_b", "TEXT"),

    /**
     * 選択紙
     */
    ANSWER("answer", "INTEGER"),

    /**
     * DB更新日時
     */
    UPDATE_DATE("update_date", "INTEGER"),
    ;
    private final String columnName;
    private final String columnType;

    DiagnosisAnswerColumns(final String column, final String type) {
        columnName = column;
        columnType = type;
    }

    /**
     * Copies every entity field into its matching column. kind and choice are stored as the
     * numbers returned by getCode and getValue, and answeredAt as its getTime value. Because of
     * this, entity, kind, choice and answeredAt must all be non-null.
     */
    public static ContentValues toContentValues(final RikunabiDiagnosisQuestionAnswerEntity entity) {
        final ContentValues values = new ContentValues();
        values.put(EDITION_ID.getColumnName(), entity.edition);
        values.put(Q_NO.getColumnName(), entity.questionNo);
        values.put(Q_KBN.getColumnName(), entity.kind.getCode());
        values.put(Q_A.getColumnName(), entity.answerA);
        values.put(Q_B.getColumnName(), entity.answerB);
        values.put(ANSWER.getColumnName(), entity.choice.getValue());
        values.put(UPDATE_DATE.getColumnName(), entity.answeredAt.getTime());
        return values;

    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnDefinition() {
        return columnName + " " + columnType;
    }
}
