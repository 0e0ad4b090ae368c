/*
 * Describes one booth under a company in an event's company list.
 */
package jp.co.solnevan.android.rikunabi.dto.response.event;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class DorviDexBoothListItemDto {

	@Element(name = "booth_cd")
	public String boothCd;

	@Element(name = "booth_name", required = false)
	public String boothName;

	/**
	 * Parsed as a Byte, so the text must be a whole number from -128 to 127 or parsing fails.
	 * Absence gives null, not zero.
	 */
	@Element(name = "seminars_link_flg", required = false)
	public Byte seminarsLinkFlg;

	/**
	 * Required, unlike booth_name and booth_registered_flg, which stay null when missing.
	 */
	@Element(name = "button_display_flg")
	public String buttonDisplayFlg;

	@Element(name = "booth_registered_flg", required = false)
	public String boothRegisteredFlg;
}
