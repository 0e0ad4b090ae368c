/*
 * One entry form in the list body; code, name and URL are all required, so an item lacking any one
 * of them fails to parse.
 */
package jp.co.solnevan.android.rikunabi.dto.response.entry;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="item", strict=false)
public class EntryListBodyListItemDto {

	@Element(name="form_cd")
	public String formCd;

	@Element(name="form_name")
	public String formName;

	@Element(name="form_url")
	public String formUrl;

}
