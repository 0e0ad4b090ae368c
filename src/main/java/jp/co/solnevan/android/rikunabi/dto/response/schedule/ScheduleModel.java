/*
 * Pairs one schedule list item with at most one task group from the schedule XML. The constructor
 * first filters the groups by the item's scheduleKbn, then picks one by schedule_type according to
 * that kind. The result is fixed at construction and read through the two getters.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleListListTaskInfo;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleTaskListInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;

public class ScheduleModel implements Serializable {

	private ScheduleListListItemDto scheduleAPI;

	private ScheduleListListTaskInfo scheduleListListTaskInfoXML;

	/**
	 * Both arguments must be non-null, because the constructor reads scheduleAPI.scheduleKbn and
	 * calls a method on schListTasksDT.
	 */
	public ScheduleModel(ScheduleListListItemDto scheduleAPI, ScheduleTaskListInfoDto schListTasksDT) {

		this.scheduleAPI = scheduleAPI;
		//一覧データと紐づけするタスク一覧を取得する
		List<ScheduleListListTaskInfo> list = schListTasksDT.getListListTaskMapKbn(scheduleAPI.scheduleKbn);
		this.joinListTaskForSchedule(list);
	}

	/**
	 * 一覧データと紐づけするタスク一覧を結合する
	 *
	 * @param list
	 */
	private void joinListTaskForSchedule(List<ScheduleListListTaskInfo> list) {
		//スケジュールのKBN
		String scheduleKbn = scheduleAPI.scheduleKbn;
		if (scheduleKbn == null) {
			return;
		}
		// Chooses the schedule_type to match. For kbn "1" with comType "4", the customer code
		// stored in kokyakuCd is used. For kbn "1" with comType "0" or "1", and for any kbn other
		// than "1" and "2", the fixed key 0000000000 is used. Kbn "2", and kbn "1" with any other
		// comType, leave the task group null.
		switch (scheduleKbn) {
			case "1": {
				//comTypeが0,1ならschedule_type 0000000000、4,5なら顧客コードで紐づける
				if ((scheduleAPI.comType.equalsIgnoreCase("0") ||
					scheduleAPI.comType.equalsIgnoreCase("1"))) {
					this.addScheduleAndAutoAddTask("0000000000", list);
				} else if ((scheduleAPI.comType.equalsIgnoreCase("4") ||
					scheduleAPI.comType.equalsIgnoreCase("5"))) {
					this.addScheduleAndAutoAddTask(scheduleAPI.kokyakuCd, list);

				}
				break;
			}
			case "2": {
				//紐づけるタスクはない
				break;
			}
			default: {
				//Other
				this.addScheduleAndAutoAddTask("0000000000", list);
			}
		}
	}

	/**
	 * schedule_typeが一致するタスク情報を保持する.
	 *
	 * @param scheduleType String
	 * @param list         List<ScheduleListListTaskInfo>
	 */
	private void addScheduleAndAutoAddTask(String scheduleType, List<ScheduleListListTaskInfo> list) {
		// An empty list, for example when no group shares the scheduleKbn, leaves the task group
		// null.
		if (list == null || list.isEmpty()) {
			return;
		}
		for (ScheduleListListTaskInfo listTask : list) {
			String schType = listTask.schType;
			if (TextUtils.equals(scheduleType, schType)) {
				// The first matching group wins; the break stops the loop, so later groups with
				// the same schedule_type are ignored.
				this.scheduleListListTaskInfoXML = listTask;
				break;
			}
		}
	}

	public ScheduleListListItemDto getScheduleAPI() {
		return scheduleAPI;
	}

	/**
	 * Returns null when no group was linked.
	 */
	public ScheduleListListTaskInfo getListTaskInfoXML() {
		return scheduleListListTaskInfoXML;
	}
}
