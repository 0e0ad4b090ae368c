package jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml;

import org.simpleframework.xml.Root;

/**
 * MPのスケジュール
 */
@Root(name = "item", strict = false)
public class ScheduleMpScheduleItemListDto {
}
