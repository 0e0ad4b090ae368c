/*
 * Supplies the fixed ORDER BY term list for sorting saved company search conditions. search_type
 * is the primary key and update_date is the final tie-breaker. Every term is ascending, and the
 * class adds nothing to BaseColumns besides this static method.
 */
package appdata.columns;

import android.provider.BaseColumns;

/**
 * 企業検索条件ソートカラム
 */

public class CompanySearchSortColumns implements BaseColumns {

    /**
     * 別途スペースを開けるのに注意
     *
     * @return ソート順
     */
    public static String getSortOrder() {
        // The fragments are plain concatenation, so each leading comma alone separates the terms:
        // the result reads "search_type ASC , company_bcd01 ASC , ...". The itn_rsv_flg fragment
        // has no trailing space, yet it still joins as "itn_rsv_flg ASC, oneday_rsv_flg ASC"
        // because the comma comes first. A new column must be added as ", name ASC " at the place
        // where it should rank, since rows only reach a later column when all earlier ones tie.
        return "search_type ASC " +
                ", company_bcd01 ASC " +
                ", company_hopeofficeken01 ASC " +
                ", company_hopeofficeken_only01 ASC " +
                ", company_mainofficeken01 ASC " +
                ", company_job01 ASC " +
                ", company_freeword ASC " +
                ", company_treat_tokucho01 ASC " +
                ", company_avg_overtime ASC " +
                ", company_avg_paid_rest ASC " +
                ", company_childcare_women_rate ASC " +
                ", company_childcare_men_rate ASC " +
                ", company_retention3_rate ASC " +
                ", company_retention2_rate ASC " +
                ", company_retention1_rate ASC " +
                ", company_rec_women_rate ASC " +
                ", company_rec_men_rate ASC " +
                ", company_avg_working_year ASC " +
                ", company_avg_age ASC " +
                ", company_women_exective_rate ASC " +
                ", company_women_manager_rate ASC " +
                ", company_employee_size01 ASC " +
                ", company_stock01 ASC " +
                ", company_adopt01 ASC " +
                ", company_tech01 ASC " +
                ", company_koyo01 ASC " +
                ", company_course01 ASC " +
                ", company_pr01 ASC " +
                ", company_graduated_flg ASC " +
                ", company_senior_adopt_flg ASC " +
                ", company_open_es_flg ASC " +
                ", company_ent_flg ASC " +
                ", company_exr_flg ASC " +
                ", company_new_flg ASC " +
                ", company_hu_flg ASC " +
                ", seminar_bcd01 ASC " +
                ", seminar_ymd_from ASC " +
                ", seminar_ymd_to ASC " +
                ", seminar_placeken01 ASC " +
                ", seminar_other ASC " +
                ", intern_kaisaimonth ASC " +
                ", intern_kaisaidays ASC " +
                ", intern_limit ASC " +
                ", intern_rikei ASC " +
                ", intern_schedule ASC " +
                ", intern_feedback ASC " +
                ", intern_houshu ASC " +
                ", internship_flg ASC " +
                ", reflection_flg ASC " +
                ", itn_rsv_flg ASC" +
                ", oneday_rsv_flg ASC " +
                ", update_date ASC";
    }
}
