/*
 * Maps one item row of gender-split hiring results. The row has a required int data flag and a
 * required year, plus optional men and women hire counts as text.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "item")
public class CompanyEmployWorkEnvironmentPastEmploymentByGenderItemDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 採用実績データフラグ
     */
    @Element(name = "employment_data_flg")
    public int employmentDataFlg;

    /**
     * The year is required, so a row without it fails parsing of the whole document. It is kept as
     * a string, not a number.
     */
    @Element(name = "year")
    public String year;

    /**
     * The men and women counts are optional, each may be null independently, and both are text
     * that callers must parse.
     */
    @Element(required = false, name = "recruited_men_number")
    public String recruitedMenNumber;
    @Element(required = false, name = "recruited_women_number")
    public String recruitedWomenNumber;

}
