/*
 * Supplies a fixed multi-column sort order for company bookmark rows, ordering by kokyaku_cd first
 * and update_date last.
 */
package appdata.columns;

import android.provider.BaseColumns;

public class CompanyBookmarkSortColumns implements BaseColumns {

    /**
     * 別途スペースを開けるのに注意
     *
     * @return ソート順
     */
    public static String getSortOrder() {
        // The leading comma of each fragment separates it from the previous term.
        return "kokyaku_cd ASC " +
                ", company_name ASC " +
                ", company_name_supplement ASC " +
                ", bcd_main ASC " +
                ", prefecture_1 ASC " +
                ", prefecture_2 ASC " +
                ", img ASC " +
                ", update_date ASC";
    }
}
