/*
 * Maps the average_working_years element through Simple XML and skips unknown children. It holds a
 * required input_flg and an optional data flag, text, a three-part reference date and the tenure
 * figure.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "average_working_years")
public class CompanyEmployWorkEnvironmentAverageWorkingYearsDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 平均勤続年数データフラグ
     */
    @Element(required = false, name = "data_flg")
    public String dataFlg;

    /**
     * input_flg is required and read as an int, so a missing element or non-integer text makes
     * parsing of the whole document fail.
     */
    @Element(name = "input_flg")
    public int inputFlg;

    @Element(required = false, name = "text")
    public String text;

    /**
     * The date parts are separate optional strings, and any of them may be null on its own.
     */
    @Element(required = false, name = "actual_date_year")
    public String actualDateYear;

    @Element(required = false, name = "actual_date_month")
    public String actualDateMonth;

    @Element(required = false, name = "actual_date_day")
    public String actualDateDay;

    /**
     * The tenure is kept as text and is not converted to a number here.
     */
    @Element(required = false, name = "working_years")
    public String workingYears;

}
