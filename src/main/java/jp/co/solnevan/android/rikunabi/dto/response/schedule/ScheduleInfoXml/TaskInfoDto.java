package jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * スケジュールのタスク。
 */
@Root(name = "item", strict = false)
public class TaskInfoDto implements Serializable {

    /**
     * Both fields are optional and may be null.
     */
    @Element(name = "task_id", required = false)
    public String taskId;

    @Element(name = "task_name", required = false)
    public String taskName;

}
