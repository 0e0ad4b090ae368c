/*
 * Collects inline item children of employ_target_gakka_list into
 * CompanyEmployTargetGakkaListItemDto entries. The list may stay null when there are no items.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "employ_target_gakka_list", strict = false)
public class CompanyEmployTargetGakkaListDto implements Serializable {
    private static final long serialVersionUID = 1L;

	/** 採用対象学科 */
	@ElementList(name = "item", inline = true, entry = "item", required = false, empty = true)
    public List<CompanyEmployTargetGakkaListItemDto> employTargetGakka;
}
