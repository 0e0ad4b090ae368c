package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** 役立ちコンテンツ */
@Root(name = "useful_contents", strict = false)
public class HomeInfoUsefulContentsDto implements Serializable {
	/** タイトル */
	@Element(name = "title", required = false)
	public String title;

	/** 画像URL */
	@Element(name = "img", required = false)
	public String img;

	/** 最終更新日時 */
	@Element(name = "update", required = false)
	public String update;
}
