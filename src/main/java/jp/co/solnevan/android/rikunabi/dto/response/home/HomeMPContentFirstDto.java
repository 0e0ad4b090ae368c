package jp.co.solnevan.android.rikunabi.dto.response.home;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** MPコンテンツ(1件目) */
@Root(name = "mp_content", strict = false)
public class HomeMPContentFirstDto {

	/** タブ名 */
	@Element(name = "title", required = false)
	public String title;

	/** URL */
	@Element(name = "url", required = false)
	public String url;
}
