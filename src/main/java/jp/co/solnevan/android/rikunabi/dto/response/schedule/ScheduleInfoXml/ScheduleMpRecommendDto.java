package jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml;

import java.io.Serializable;

import org.simpleframework.xml.Root;

/**
 * スケジュールレコメンド
 */
@Root(name = "mp_recommend_contents_condition", strict = false)
public class ScheduleMpRecommendDto implements Serializable {
}
