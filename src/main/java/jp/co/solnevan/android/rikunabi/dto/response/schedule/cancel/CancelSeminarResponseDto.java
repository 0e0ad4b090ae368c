/*
 * Wraps a seminar-cancel reply: the base response plus a body parsed as the cancel-booking body
 * DTO.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.cancel;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class CancelSeminarResponseDto extends BaseResponseDto {

	/**
	 * Optional, so a reply with no body element leaves this null instead of failing the parse.
	 */
	@Element(name = "body" , required = false)
	public CancelSeminarBookingResponseDto body;
}
