/*
 * Maps childcare_leave_employee through Simple XML and skips unknown children. It carries one
 * required input_flg, text and reference year, then parallel women and men groups, each with a
 * data flag, an applicable count, an acquired count and a rate.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "childcare_leave_employee")
public class CompanyEmployWorkEnvironmentChildcareLeaveEmployeeDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 取得対象者女性データフラグ
     */
    @Element(required = false, name = "women_data_flg")
    public String womenDataFlg;

    /**
     * This is the only required element here, so parsing fails without it, while every other field
     * may stay null.
     */
    @Element(name = "input_flg")
    public int inputFlg;

    @Element(required = false, name = "text")
    public String text;

    /**
     * The reference year is shared by both the women and men groups.
     */
    @Element(required = false, name = "actual_year")
    public String actualYear;

    /**
     * The counts are strings, so comparing or summing them requires parsing, and each may be null
     * independently.
     */
    @Element(required = false, name = "applicable_women_number")
    public String applicableWomenNumber;

    @Element(required = false, name = "acquired_women_number")
    public String acquiredWomenNumber;

    /**
     * The rate arrives precomputed as text and is not derived here from the acquired and
     * applicable counts.
     */
    @Element(required = false, name = "acquired_women_rate")
    public String acquiredWomenRate;

    /**
     * The men group has its own data flag, separate from the women flag, so either group can be
     * flagged independently of the other.
     */
    @Element(required = false, name = "men_data_flg")
    public String menDataFlg;

    @Element(required = false, name = "applicable_men_number")
    public String applicableMenNumber;

    @Element(required = false, name = "acquired_men_number")
    public String acquiredMenNumber;

    @Element(required = false, name = "acquired_men_rate")
    public String acquiredMenRate;

}
