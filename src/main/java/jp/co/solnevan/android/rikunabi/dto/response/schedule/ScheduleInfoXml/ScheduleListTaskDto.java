/*
 * Holds the task items under one tasks_info element; the list stays null when no item appears.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * スケジュールのタスクリスト。
 */
@Root(name = "tasks_info", strict = false)
public class ScheduleListTaskDto implements Serializable {

	@ElementList(name = "item", entry = "item", empty = true,inline = true, required = false)
	public List<TaskInfoDto> schTaskInfo;
}
