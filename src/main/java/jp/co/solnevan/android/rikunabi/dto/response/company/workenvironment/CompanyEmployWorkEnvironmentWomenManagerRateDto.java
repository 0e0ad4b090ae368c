/*
 * Maps women_manager_rate through Simple XML and skips unknown children. Apart from the required
 * input_flg, every field is optional text: a three-part reference date, the manager rate, a
 * description and an executive rate.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "women_manager_rate")
public class CompanyEmployWorkEnvironmentWomenManagerRateDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 実績データ年
     */
    @Element(required = false, name = "actual_date_year")
    public String actualDateYear;

    @Element(required = false, name = "actual_date_month")
    public String actualDateMonth;

    @Element(required = false, name = "actual_date_day")
    public String actualDateDay;

    /**
     * The rate is raw text, not a number, so callers must parse it and also handle null.
     */
    @Element(required = false, name = "manager_rate")
    public String managerRate;

    /**
     * This is the only required element here, so a document without it fails to parse.
     */
    @Element(name = "input_flg")
    public int inputFlg;

    /**
     * 説明
     */
    @Element(required = false, name = "text")
    public String text;
    /**
     * The executive rate is optional and independent of managerRate, so either one can be null
     * while the other is set.
     */
    @Element(required = false, name = "executive_rate")
    public String executiveRate;

}
