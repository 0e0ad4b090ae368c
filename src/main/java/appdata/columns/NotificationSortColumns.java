/*
 * Supplies the notification sort order: newest notification_date first through DESC, then
 * ascending data, alert, isc, url, hadoop_file_number and kokyaku_cd to break ties.
 */
package appdata.columns;

import android.provider.BaseColumns;

/**
 * お知らせ用ソートカラム
 */
public class NotificationSortColumns implements BaseColumns {

    /**
     * 別途スペースを開けるのに注意
     *
     * @return ソート順
     */
    public static String getSortOrder() {
        return "notification_date DESC " +
                ", data ASC " +
                ", alert ASC " +
                ", isc ASC " +
                ", url ASC " +
                ", hadoop_file_number ASC " +
                ", kokyaku_cd ASC";
    }
}
