/*
 * Supplies the schedule sort order, ascending by action_cd, then schedule_kbn, schedule_type and
 * schedule_kind_name as successive tie-breakers.
 */
package appdata.columns;

import android.provider.BaseColumns;

/**
 * スケジュール用ソートカラム
 */
public class ScheduleSortColumns implements BaseColumns {

    /**
     * 別途スペースを開けるのに注意
     *
     * @return ソート順
     */
    public static String getSortOrder() {
        return "action_cd ASC " +
                ", schedule_kbn ASC " +
                ", schedule_type ASC " +
                ", schedule_kind_name ASC";
    }
}
