/*
 * Wraps the repeated item elements of company_list in one Serializable holder, so the body DTO
 * reaches each recommended company through companyList.companyList.
 */
package jp.co.solnevan.android.rikunabi.dto.response.hbase;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "company_list", strict = false)
public class HbaseRecommendCompanyListDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * inline=true means the item elements sit directly inside company_list with no extra wrapper
     * element; with required=false the list stays null when no item appears.
     */
    @ElementList(name = "item", entry = "item", inline = true, required = false, empty = true)
    public List<HbaseRecommendCompanyListItemDto> companyList;
}
