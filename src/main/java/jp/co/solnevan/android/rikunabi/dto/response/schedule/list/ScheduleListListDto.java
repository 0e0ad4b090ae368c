/*
 * Maps the list element; repeated item children are inline, so no extra wrapper element surrounds
 * them.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.list;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "list", strict = false)
public class ScheduleListListDto {

	//条件によってはItemが入ってこない場合がある
	@ElementList(inline = true, entry = "item", name = "item", required = false, empty = true)
	public List<ScheduleListListItemDto> listItem;

}
