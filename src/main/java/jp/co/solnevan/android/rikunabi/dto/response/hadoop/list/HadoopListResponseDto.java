/*
 * Wraps the ranked company list body in the shared response envelope. An absent body leaves the
 * field null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.hadoop.list;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class HadoopListResponseDto extends BaseResponseDto {

	@Element(name = "body", required = false)
	public HadoopListBodyDto body;
}
