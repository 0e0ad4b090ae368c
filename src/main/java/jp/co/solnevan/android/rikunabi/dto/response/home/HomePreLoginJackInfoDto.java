package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * LoginJack表示可否判定用(Response)
 *
 */
public class HomePreLoginJackInfoDto implements Serializable {
	/** タイトル */
	@Element(name = "title", required = false)
	public String title;
	/** コンテンツ */
	@Element(name = "content", required = false)
	public String content;
}
