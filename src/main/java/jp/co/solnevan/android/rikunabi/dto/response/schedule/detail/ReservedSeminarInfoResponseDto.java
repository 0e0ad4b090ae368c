/*
 * Wraps a reserved-seminar detail reply: the base response plus an optional body, which is null
 * when absent.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.detail;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class ReservedSeminarInfoResponseDto extends BaseResponseDto {

	@Element(name = "body", required = false)
	public ReservedSeminarInfoResponseBodyDto body;

}
