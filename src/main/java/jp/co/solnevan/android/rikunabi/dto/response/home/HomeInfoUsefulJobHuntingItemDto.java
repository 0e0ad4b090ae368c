package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** 役立つ就活情報の項目 */
@Root(name = "item", strict = false)
public class HomeInfoUsefulJobHuntingItemDto implements Serializable {
	/** タイトル */
	@Element(name = "title", required = false)
	public String title;

	/** 本文 */
	@Element(name = "text", required = false)
	public String text;

	/** 新着フラグ */
	@Element(name = "new_arrival", required = false)
	public String newArrival;

	/** 画像URL */
	@Element(name = "img", required = false)
	public String img;

	/** 配信元フィード名 */
	@Element(name = "feed_name", required = false)
	public String feedName;

	/** 遷移先URL */
	@Element(name = "url", required = false)
	public String url;
}
