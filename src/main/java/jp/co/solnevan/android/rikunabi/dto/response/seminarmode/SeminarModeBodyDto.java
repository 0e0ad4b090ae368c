/*
 * Parses a body element into two SeminarModeItemDto blocks; normal_mode must be present, while
 * seminar_mode may be absent and then stays null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminarmode;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="body", strict=false)
public class SeminarModeBodyDto {

	@Element(name="normal_mode")
	public SeminarModeItemDto normalModeDto;
	@Element(name="seminar_mode", required=false)
	public SeminarModeItemDto seminarModeDto;

}
