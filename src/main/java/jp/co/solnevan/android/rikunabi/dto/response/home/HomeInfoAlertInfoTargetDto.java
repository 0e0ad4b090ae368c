/*
 * Holds the display conditions of an alert notice: a device string plus lists of device versions
 * and app versions. Every part is optional, and isEmpty reports whether none of them was read.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * ホーム情報 - アラートお知らせ 表示先
 */
@Root(name = "target", strict = false)
public class HomeInfoAlertInfoTargetDto implements Serializable {
    @Element(name = "device", required = false)
    public String device;

    /**
     * Entries are item elements, named after the version DTO's root; absent list element leaves
     * this null.
     */
    @ElementList(name = "device_version_list", type = HomeInfoAlertInfoDeviceVersionDto.class, required = false, data = true)
    public List<HomeInfoAlertInfoDeviceVersionDto> deviceVersionDtoList;

    @ElementList(name = "app_version_list", type = HomeInfoAlertInfoAppVersionDto.class, required = false, data = true)
    public List<HomeInfoAlertInfoAppVersionDto> appVersionDtoList;

    /**
     * 表示先一覧が空ならtrue
     * @return true:empty
     */
    public boolean isEmpty() {
        // Checks only for null, never list size, so any list created during deserialization, even
        // one with no entries, makes this false.
        return device == null && deviceVersionDtoList == null && appVersionDtoList == null;
    }
}
