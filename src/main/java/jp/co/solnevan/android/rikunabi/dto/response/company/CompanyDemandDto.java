package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Holds the demand section as a list of CompanyDemandItemDto parsed from its item children. The
 * items sit inline, with no wrapper element. When none are present, the list may stay null.
 */
@Root(name = "demand", strict = false)
public class CompanyDemandDto implements Serializable {
    private static final long serialVersionUID = 1L;

	/** アイテム */
	@ElementList(name = "item", inline = true, entry = "item", required = false, empty = true)
    public List<CompanyDemandItemDto> item;
    
}
