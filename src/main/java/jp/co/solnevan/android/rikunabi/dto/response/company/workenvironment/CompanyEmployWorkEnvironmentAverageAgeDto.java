/*
 * Maps the average_age element of the work-environment XML onto public fields through Simple XML.
 * strict=false makes the parser skip child elements it does not know. input_flg is the only
 * required element, so parsing fails without it.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "average_age")
public class CompanyEmployWorkEnvironmentAverageAgeDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 平均年齢入力フラグ
     */
    @Element(name = "input_flg")
    public int inputFlg;

    /**
     * 入力テキスト
     */
    @Element(required = false, name = "text")
    public String text;
    /**
     * The reference date comes as three separate optional strings for year, month and day. Each
     * stays null when its element is absent, so callers must not assume a complete date.
     */
    @Element(required = false, name = "actual_date_year")
    public String actualDateYear;

    @Element(required = false, name = "actual_date_month")
    public String actualDateMonth;

    @Element(required = false, name = "actual_date_day")
    public String actualDateDay;

    @Element(required = false, name = "age")
    public String age;
}
