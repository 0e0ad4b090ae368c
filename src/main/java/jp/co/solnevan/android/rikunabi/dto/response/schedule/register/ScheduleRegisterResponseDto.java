/*
 * Reads a results root element, ignoring unknown children, and adds an optional action_cd to the
 * base response mapping.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.register;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "results", strict = false)
public class ScheduleRegisterResponseDto extends BaseResponseDto {
	
	@Element(name = "action_cd", required = false)
	public String actionCd;
	
}
