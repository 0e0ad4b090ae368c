/*
 * Supplies the task sort order: oldest ins_date first, then ascending action_cd, schedule_kbn,
 * schedule_type, task_id, task_name and task_status_flg to break ties.
 */
package appdata.columns;

import android.provider.BaseColumns;

public class TaskSortColumns implements BaseColumns {

    /**
     * 別途スペースを開けるのに注意
     *
     * @return ソート順
     */
    public static String getSortOrder() {
        return "ins_date ASC" +
                ", action_cd ASC " +
                ", schedule_kbn ASC " +
                ", schedule_type ASC " +
                ", task_id ASC " +
                ", task_name ASC " +
                ", task_status_flg ASC ";
    }
}
