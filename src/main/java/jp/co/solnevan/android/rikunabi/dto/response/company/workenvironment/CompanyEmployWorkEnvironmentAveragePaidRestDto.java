/*
 * Maps the average_paid_rest element through Simple XML and skips unknown children. Besides the
 * required input_flg it holds an optional data flag, text, reference year and average day count.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "average_paid_rest")
public class CompanyEmployWorkEnvironmentAveragePaidRestDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 平均有給休暇取得日数データフラグ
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
     * The day count is raw text and may be null, so callers must parse it before using it as a
     * number.
     */
    @Element(required = false, name = "average_days_number")
    public String averageDaysNumber;

}
