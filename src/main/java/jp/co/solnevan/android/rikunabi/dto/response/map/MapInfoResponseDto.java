/*
 * Pairs the inherited base response fields with an optional body holding the map data.
 */
package jp.co.solnevan.android.rikunabi.dto.response.map;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class MapInfoResponseDto extends BaseResponseDto {

	/**
	 * Stays null when the response has no body element.
	 */
	@Element(name = "body", required = false)
	public MapInfoResponseBodyDto body;
}
