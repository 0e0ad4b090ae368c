/*
 * Reads the optional info_text child of body; any other children are ignored under strict=false.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="body", strict=false)
public class EntryListBodyDto {

	@Element(name="info_text", required=false)
	public String infoText;

}
