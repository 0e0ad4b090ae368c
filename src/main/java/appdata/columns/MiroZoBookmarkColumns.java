/*
 * Defines the columns of the helpful-information bookmark table and converts one bookmark entity
 * into a ContentValues row keyed by those column names.
 */
package appdata.columns;

import android.content.ContentValues;

import jp.co.solnevan.android.rikunabi.ds.appdata.entity.MiroZoContentsBookmarkEntity;

/**
 * 役立つ情報ブックマークの定義
 */
public enum MiroZoBookmarkColumns {
    CONTENTS_URL("contents_url", "TEXT"),
    CONTENTS_TITLE("contents_title", "TEXT"),
    CONTENTS_IMG("contents_img", "TEXT"),
    CONTENTS_FEED("contents_feed", "TEXT"),
    UPDATE_DATE("update_date", "INTEGER"),
    DELETE_FLAG("delete_flag", "INTEGER"),
    ;
    private final String columnName;
    private final String columnType;

    MiroZoBookmarkColumns(final String column, final String type) {
        columnName = column;
        columnType = type;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnDefinition() {
        return columnName + " " + columnType;
    }

    /**
     * Columns are filled from differently named fields: contentsId goes into contents_url,
     * contentsUrl into contents_img, contentsCategory into contents_feed, and bookmarked into
     * delete_flag. Readers of the table must use the same mapping. bookmarkDate is stored as its
     * getTime value and must be non-null.
     */
    public static ContentValues toContentValues(final MiroZoContentsBookmarkEntity entity) {
        final ContentValues values = new ContentValues();
        values.put(CONTENTS_URL.getColumnName(), entity.contentsId);
        values.put(CONTENTS_TITLE.getColumnName(), entity.contentsTitle);
        values.put(CONTENTS_IMG.getColumnName(), entity.contentsUrl);
        values.put(CONTENTS_FEED.getColumnName(), entity.contentsCategory);
        values.put(UPDATE_DATE.getColumnName(), entity.bookmarkDate.getTime());
        values.put(DELETE_FLAG.getColumnName(), entity.bookmarked);
        return values;
    }
}
