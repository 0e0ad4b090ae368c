/*
 * Maps past_employment_by_gender through Simple XML and skips unknown children. It holds a
 * required input_flg, optional men and women recruitment rates as text, a description, and
 * per-year rows.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The per-year rows are parsed into a separate item type.
 */
@Root(strict = false, name = "past_employment_by_gender")

public class CompanyEmployWorkEnvironmentPastEmploymentByGenderDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 過去の採用実績入力フラグ
     */
    @Element(name = "input_flg")
    public int inputFlg;

    /**
     * 男性採用比率
     */
    @Element(required = false, name = "recruited_men_rate")
    public String recruitedMenRate;

    /**
     * 女性採用比率
     */
    @Element(required = false, name = "recruited_women_rate")
    public String recruitedWomenRate;

    /**
     * 説明
     */
    @Element(required = false, name = "text")
    public String text;

    /**
     * With inline=true the rows are read from repeated item children placed directly under this
     * element, with no wrapper element. Because required=false, having no rows does not fail
     * parsing.
     */
    @ElementList(required = false, entry = "item", inline = true, name = "item", empty = true)
    public List<CompanyEmployWorkEnvironmentPastEmploymentByGenderItemDto> item;

}
