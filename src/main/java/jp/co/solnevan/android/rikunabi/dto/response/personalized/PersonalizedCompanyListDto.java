/*
 * Wraps the recommended companies; inline = true gathers the repeated item children directly under
 * personalized_company_list into this list, with no extra wrapper element.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalized;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "personalized_company_list", strict = false)
public class PersonalizedCompanyListDto {
	

    /** 企業リスト */
    @ElementList(entry = "item", name = "item", inline = true,
            empty = true, required = false)
	public List<PersonalizedCompanyListItemDto> personalizedCompanyList;
}
