package jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * スケジュールのMPスケジュールList
 */
@Root(name = "mp_contents_schedule_list", strict = false)
public class ScheduleMpScheduleListDto {

    //MPのスケジュールリスト
    @ElementList(name = "item",entry = "item", empty = true, inline = true,required = false)
    public List<ScheduleMpScheduleItemListDto> mpContentsItemList;

}
