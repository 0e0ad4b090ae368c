/*
 * Body of the login response, carrying one location_url element.
 */
package jp.co.solnevan.android.rikunabi.dto.response.rship;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class RshipLoginBodyDto {

	/**
	 * Required by default, so a body without location_url fails to parse.
	 */
	@Element(name = "location_url")
	public String locationUrl;
}
