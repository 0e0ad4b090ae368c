/*
 * Wraps the list element of a company mail list response and collects its item children.
 */
package jp.co.solnevan.android.rikunabi.dto.response.companymail;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 企業メール一覧のResponseにあるListのDto.
 */
@Root(name = "list", strict = false)
public class CompanyMailListListDto {

    /**
     * With inline=true the item elements sit directly under list, with no further wrapper.
     */
    @ElementList(entry = "item", inline = true, empty = true, required = false, name = "item")
    public List<CompanyMailListListItemDto> listItem;
}
