/*
 * Pairs one schedule list item with an int view type given at construction, as a plain holder.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.list;

public class ScheduleListFormDto {

	public int type;

	public ScheduleListListItemDto scheduleListListItemDto;

	// コンストラクタ
	public ScheduleListFormDto(ScheduleListListItemDto scheduleListListItemDto, int viewKbn) {
		this.scheduleListListItemDto = scheduleListListItemDto;
		this.type = viewKbn;
	}
}
