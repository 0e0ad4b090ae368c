/*
 * Links one schedule kind, keyed by schedule_kbn and schedule_type, to its tasks; every element is
 * optional.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * スケジュールのタスク情報用。
 */
@Root(name = "list", strict = false)
public class ScheduleListListTaskInfo implements Serializable {

    // scheduleとtaskの紐づけを保持
    @Element(name = "schedule_type", required = false)
    public String schType;

    @Element(name = "schedule_kbn", required = false)
    public String schKbn;

    @Element(name = "schedule_kind_name", required = false)
    public String schKindName;

    // タスク
    @Element(name = "tasks_info", required = false)
    public ScheduleListTaskDto schListTasks;

    /**
     * Combines both keys as 31 * hash(schKbn) + hash(schType), with a null key counting as 0, so
     * two entries with equal keys get equal hashes.
     */
    @Override
    public int hashCode() {
        int hashCode = schKbn != null ? schKbn.hashCode() : 0;
        hashCode = 31 * hashCode + (schType != null ? schType.hashCode() : 0);
        return hashCode;
    }
}
