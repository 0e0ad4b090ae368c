/*
 * Collects the item children of the detail body's list element; inline=true means no extra wrapper
 * element sits around them, and when none appear the field stays null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.entry;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class EntryDetailListDto implements Serializable {

	@ElementList(entry="item", inline=true, name="item", empty=true, required=false)
	public List<EntryDetailListItemDto> list;

}
