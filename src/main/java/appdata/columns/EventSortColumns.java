/*
 * Supplies the fixed ascending sort order for event rows: event_cd, then kokyaku_cd, event_date
 * and update_date as successive tie-breakers.
 */
package appdata.columns;

import android.provider.BaseColumns;

/**
 * イベント用ソートカラム
 */
public class EventSortColumns implements BaseColumns {

    /**
     * 別途スペースを開けるのに注意
     *
     * @return ソート順
     */
    public static String getSortOrder() {
        return "event_cd ASC " +
                ", kokyaku_cd ASC " +
                ", event_date ASC " +
                ", update_date ASC";
    }
}
