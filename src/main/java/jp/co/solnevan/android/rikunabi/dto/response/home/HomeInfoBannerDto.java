package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Root;

/**
 * ホーム情報 - バナー情報
 */
@Root(name = "banner", strict = false)
public class HomeInfoBannerDto implements Serializable {
}
