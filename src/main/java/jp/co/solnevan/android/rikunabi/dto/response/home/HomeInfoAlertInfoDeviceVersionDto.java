/*
 * Holds one device_version string read from an item entry of the alert target's
 * device_version_list; a missing element leaves it null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ホーム情報 - アラートお知らせ表示先
 * デバイスバージョン一覧
 */
@Root(name = "item", strict = false)
public class HomeInfoAlertInfoDeviceVersionDto implements Serializable {
    @Element(name = "device_version", required = false)
    public String deviceVersion;
}
