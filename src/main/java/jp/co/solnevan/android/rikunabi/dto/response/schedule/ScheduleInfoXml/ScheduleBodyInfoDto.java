package jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * スケジュール一覧用のbody
 */

@Root(name = "body", strict = false)
public class ScheduleBodyInfoDto implements Serializable {

	// スケジュールのタスク情報
	@Element(name = "schedule_tasks_info", required = false)
	public ScheduleTaskListInfoDto schTaskList;

	//スケジュールレコメンド
	@Element(name = "mp_recommend_contents_condition", required = false)
	public ScheduleMpRecommendDto schMpRecommend;

	//スケジュールMpサイト
	@Element(name = "mp_contents_condition", required = false)
	public ScheduleMpContentsConditionDto schMpContentsCondition;

	//スケジュールMpサイトスケジュールList
	@Element(name = "mp_contents_schedule_list", required = false)
	public ScheduleMpScheduleListDto schMpScheduleList;
}
