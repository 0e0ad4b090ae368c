/*
 * Maps one item row of hires and leavers for a year. employment_data_flg and year are required,
 * while the counts and the rate are optional text.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "item")
public class CompanyEmployWorkEnvironmentPastEmploymentItemDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 採用実績データフラグ
     */
    @Element(name = "employment_data_flg")
    public int employmentDataFlg;

    /**
     * The year is required, so a row missing it makes parsing fail, and it is stored as a string.
     */
    @Element(name = "year")
    public String year;

    @Element(required = false, name = "recruited_employee_number")
    public String recruitedEmployeeNumber;
    @Element(required = false, name = "leaved_employee_number")
    public String leavedEmployeeNumber;
    /**
     * The retention rate arrives as text, is not computed here from the hired and left counts, and
     * may be null.
     */
    @Element(required = false, name = "retention_rate")
    public String retentionRate;

}
