/*
 * Profile block of an internship entry with two optional image values and required catch and text
 * strings.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="internship_profile", strict=false)
public class InternShipSearchResultListProfileDto {
	@Element(name = "img", required = false)
	public String img;
	@Element(name = "img_l", required = false)
	public String imgL;
	/**
	 * Named _catch because catch is a Java keyword.
	 */
	@Element(name = "catch")
	public String _catch;
	@Element(name = "text")
	public String text;
}
