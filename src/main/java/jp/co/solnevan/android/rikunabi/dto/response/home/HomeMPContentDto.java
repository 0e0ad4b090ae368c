package jp.co.solnevan.android.rikunabi.dto.response.home;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** MPコンテンツ */
@Root(name = "body", strict = false)
public class HomeMPContentDto extends BaseResponseDto {
	/** 本体部 */
	@Element(name = "body", required = false)
	public HomeMPContentBodyDto body;
}
