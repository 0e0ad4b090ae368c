/*
 * Maps past_employment, the record of employees who left, through Simple XML and skips unknown
 * children. It holds a required input_flg, an optional three-part reference date and text, and
 * per-year rows of hires and leavers.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "past_employment")
public class CompanyEmployWorkEnvironmentPastEmploymentDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 離職者実績入力フラグ
     */
    @Element(name = "input_flg")
    public int inputFlg;

    /**
     * 実績データ年
     */
    @Element(required = false, name = "actual_date_year")
    public String actualDateYear;

    /**
     * 実績データ月
     */
    @Element(required = false, name = "actual_date_month")
    public String actualDateMonth;

    /**
     * 実績データ日
     */
    @Element(required = false, name = "actual_date_day")
    public String actualDateDay;

    /**
     * 入力テキスト
     */
    @Element(required = false, name = "text")
    public String text;

    /**
     * The rows are read inline from repeated item children with no wrapping element.
     * required=false lets the block parse even when no rows are present, and each row uses the
     * separate item type.
     */
    @ElementList(required = false, entry = "item", inline = true, name = "item", empty = true)
    public List<CompanyEmployWorkEnvironmentPastEmploymentItemDto> item;

}
