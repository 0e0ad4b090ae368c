/*
 * Schedule information response: the base response fields plus an optional body that groups task
 * and MP content data.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/**
 * スケジュール情報取得用。
 */
public class ScheduleInfoDto extends BaseResponseDto {

	@Element(name = "body", required = false)
	public ScheduleBodyInfoDto body;

}
