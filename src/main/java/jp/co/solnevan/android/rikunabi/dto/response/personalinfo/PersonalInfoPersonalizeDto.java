/*
 * Binds a personalize XML element with Simple XML: three integer values and an optional company
 * item list. Unknown child elements are ignored because strict is false.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalinfo;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * パーソナライズ情報のDTO
 * 
 */
@Root(name = "personalize", strict = false)
public class PersonalInfoPersonalizeDto {

    @Element(name = "default_flg")
    public Integer defaultFlg;

    @Element(name = "response_count")
    public Integer responseCount;

    @Element(name = "ikkatsu_flg")
    public Integer ikkatsuFlg;

    /**
     * A company_list missing from the XML is allowed and leaves this field null, while each
     * unannotated-required integer above must be present or parsing fails.
     */
    @ElementList(entry = "item", name = "company_list", type = PersonalizeCompanyListItemDto.class,
            empty = true, required = false, data = true)
    public List<PersonalizeCompanyListItemDto> companyList;
}
