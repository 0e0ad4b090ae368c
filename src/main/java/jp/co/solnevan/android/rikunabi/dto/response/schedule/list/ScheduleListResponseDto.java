/*
 * Wraps a schedule list reply: the base response plus an optional body, which is null when absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.list;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class ScheduleListResponseDto extends BaseResponseDto {

	@Element(name = "body", required = false)
	public ScheduleListBodyDto body;

}
