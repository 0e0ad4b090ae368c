package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 仮ホーム 項目情報 - body
 */
@Root(name = "body", strict = false)
public class DemoHomeInfoBodyDto implements Serializable {
    // お役立ち就活コンテンツ
    @ElementList(name = "useful_job_hunting", entry = "useful_job_hunting", required = false, empty = true, type = HomeInfoUsefulJobHuntingItemDto.class, data = true)
    public List<HomeInfoUsefulJobHuntingItemDto> usefulJobHuntingDto;

    // ユーザーに向けた告知・そのほか
    @Element(name = "alert_info", required = false)
    public HomeInfoAlertInfoDto alertInfoDto;
}
