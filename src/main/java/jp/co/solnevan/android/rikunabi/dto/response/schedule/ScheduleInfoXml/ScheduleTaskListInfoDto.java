/*
 * Holds every per-schedule task group parsed from schedule_tasks_info and lets callers pick the
 * groups that share one schedule_kbn.
 */
package jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * スケジュールのタスク情報用。
 */
@Root(name = "schedule_tasks_info", strict = false)
public class ScheduleTaskListInfoDto {

    //スケジュールごとのタスクリスト
    @ElementList(name = "list", entry = "list", empty = true, inline = true, required = false)
    public List<ScheduleListListTaskInfo> schListListTask;

    /**
     * Returns a new list of the groups whose schKbn equals kbn, keeping their XML order; callers
     * may change it without touching this object.
     */
    public List<ScheduleListListTaskInfo> getListListTaskMapKbn(String kbn) {
        //schedule_kbnが一致するタスク情報を返す
        List<ScheduleListListTaskInfo> list = new ArrayList<>();
        // schListListTask is null if the XML had no list entries; an empty list is returned then.
        if (this.schListListTask == null) {
            return list;
        }
        for (ScheduleListListTaskInfo listTask : this.schListListTask) {
            String schKbn = listTask.schKbn;
            // TextUtils.equals is true when both values are null, so a null kbn selects the groups
            // that have no schedule_kbn.
            if (TextUtils.equals(kbn, schKbn)) {
                list.add(listTask);
            }
        }
        return list;
    }

}
