/*
 * Collects the item children of internship_course into a list; unlike the other lists here, this
 * one is required.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="internship_course", strict=false)
public class InternShipSearchResultListCourseListDto {
	@ElementList(name = "item", entry = "item", inline = true)
	public List<InternShipSearchResultListCourseItem> list;
}
