/*
 * Maps the average_overtime_permonth element through Simple XML and skips unknown children.
 * Besides the required input_flg it holds an optional data flag, text, reference year and overtime
 * figure.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "average_overtime_permonth")
public class CompanyEmployWorkEnvironmentAverageOvertimePermonthDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 平均月時間外労働時間データフラグ
     */
    @Element(required = false, name = "data_flg")
    public String dataFlg;

    @Element(name = "input_flg")
    public int inputFlg;

    @Element(required = false, name = "text")
    public String text;

    @Element(required = false, name = "actual_year")
    public String actualYear;

    /**
     * The overtime figure is kept as raw text and stays null when absent, so any arithmetic needs
     * parsing by the caller.
     */
    @Element(required = false, name = "overtime")
    public String overtime;

}
