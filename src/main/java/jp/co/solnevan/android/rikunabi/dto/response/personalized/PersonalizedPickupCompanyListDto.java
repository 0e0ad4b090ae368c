/*
 * Holds the pickup companies as a flat list; inline = true collects each item child of
 * pickup_company_list directly, and a missing list leaves the field null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalized;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "pickup_company_list", strict = false)
public class PersonalizedPickupCompanyListDto {

    /** 企業リスト */
    @ElementList(entry = "item", name = "item", inline = true,
            empty = true, required = false)
    public List<PersonalizedPickupCompanyListItemDto> personaizePickupCompanyList;
}
