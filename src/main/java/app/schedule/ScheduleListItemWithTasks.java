/*
 * Pairs one schedule list item from a response with its list of task entities. Both are set
 * together by the two-argument constructor and read back through getters (getSchedule returns the
 * item); the no-argument constructor leaves both null.
 */
package app.schedule;

import java.util.List;

import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ScheduleTaskEntity;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;

public class ScheduleListItemWithTasks {
    private List<ScheduleTaskEntity> tasks;
    private ScheduleListListItemDto listItem;

    public ScheduleListItemWithTasks() {}

    public List<ScheduleTaskEntity> getTasks() {
        return tasks;
    }

    public ScheduleListListItemDto getSchedule() {
        return listItem;
    }

    public ScheduleListItemWithTasks(ScheduleListListItemDto listItem, List<ScheduleTaskEntity> tasks) {
        this.listItem = listItem;
        this.tasks = tasks;
    }
}
