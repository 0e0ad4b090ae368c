/*
 * Carries an alert title and content. Both are optional, so either may be null after parsing.
 */
package jp.co.solnevan.android.rikunabi.dto.response.event;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class EventAlertBodyDto {

	@Element(name = "title", required = false)
	public String title;

	@Element(name = "content", required = false)
	public String content;
}
