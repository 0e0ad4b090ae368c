package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * LoginJack表示可否判定用(Response)
 *
 */
public class PreLoginJackDto implements Serializable {
	/** ID */
	@Element(name = "pre_loginjack_id", required = false)
	public String preLoginJackId;
	/** タイトル情報 */
	@Element(name = "pre_loginjack_title_info", required = false)
	public HomePreLoginJackInfoDto preLoginJackTitleInfo;
	/** 通知情報 */
	@Element(name = "pre_loginjack_is_notify_info", required = false)
	public HomePreLoginJackInfoDto preLoginJackISNotifyInfo;
}
