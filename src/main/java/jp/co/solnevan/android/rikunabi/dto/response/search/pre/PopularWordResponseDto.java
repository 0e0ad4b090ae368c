/*
 * Binds an XML data element to a list holding the text of each repeated fw child, ignoring other
 * children.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="data", strict=false)
public class PopularWordResponseDto {
	@ElementList(name = "fw", entry = "fw", inline = true, required = false, empty=true)
	public List<String> fwList;
}
