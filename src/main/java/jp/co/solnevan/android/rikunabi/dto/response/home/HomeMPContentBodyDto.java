package jp.co.solnevan.android.rikunabi.dto.response.home;

import org.simpleframework.xml.Element;

/** MPコンテンツ本体部 */
public class HomeMPContentBodyDto {
	/** MPコンテンツ(1件目) */
	@Element(name = "mp_content", required = false)
	public HomeMPContentFirstDto mpContent;

	/** MPコンテンツ(2件目) */
	@Element(name = "mp_content_second", required = false)
	public HomeMPContentSecondDto mpContentSecond;
}
