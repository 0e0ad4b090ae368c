package app.appdata.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ScheduleKindEntity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.ScheduleTaskEntity;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleModel;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListListItemDto;

/** Schedule kinds and their tasks, from the server's task XML into SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Two kinds of the same type: kbn 3 has two tasks and kbn 2 has none. The unknown element must
     * not make the read fail.
     */
    private static final String TASKS_XML = "<results><return_code>0</return_code><body>"
            + "<schedule_tasks_info>"
            + "<list><schedule_type>0000000000</schedule_type><schedule_kbn>3</schedule_kbn>"
            + "<schedule_kind_name>面接</schedule_kind_name><tasks_info>"
            + "<item><task_id>T1</task_id><task_name>履歴書</task_name></item>"
            + "<item><task_id>T2</task_id><task_name>交通手段</task_name></item>"
            + "</tasks_info></list>"
            + "<list><schedule_type>0000000000</schedule_type><schedule_kbn>2</schedule_kbn></list>"
            + "</schedule_tasks_info><unknown_element/></body></results>";

    private static ScheduleListListItemDto schedule(String actionCd, String kbn) {
        ScheduleListListItemDto item = new ScheduleListListItemDto();
        item.actionCd = actionCd;
        item.scheduleKbn = kbn;
        return item;
    }

    @Test
    public void savesKindsAndTasksFromTheTaskXmlOnce() throws Exception {
        ScheduleInfoDto dto = new Persister().read(ScheduleInfoDto.class, TASKS_XML);
        // Both models get the whole task list; each keeps only the tasks of its own kbn.
        List<ScheduleModel> models = Arrays.asList(
                new ScheduleModel(schedule("A1", "3"), dto.body.schTaskList),
                new ScheduleModel(schedule("A2", "2"), dto.body.schTaskList));

        ScheduleKindDao kinds = new ScheduleKindDao(context);
        ScheduleTaskDao tasks = new ScheduleTaskDao(context);
        kinds.delete(null, null);
        tasks.delete(null, null);
        kinds.saveAll(models);
        // Saving a second time must not duplicate kinds or tasks.
        kinds.saveAll(models);

        // Two tasks, not four, after the two saves.
        assertEquals(2, tasks.countTasksByKind("A1", "3"));
        // A kind with no tasks_info gets no tasks.
        assertEquals(0, tasks.countTasksByKind("A2", "2"));
        assertEquals(2, tasks.countIncompleteTasks(Arrays.asList(schedule("A1", "3"))));

        List<List<ScheduleKindEntity>> sink = new ArrayList<>();
        List<ScheduleKindEntity> rows = DiagnosisDaoTest.await(kinds.loadKinds("A1", "3", (w, r) -> sink.add(r), null), sink);
        assertEquals(1, rows.size());
        assertEquals("面接", rows.get(0).scheduleKindName);

        List<List<ScheduleTaskEntity>> taskSink = new ArrayList<>();
        ScheduleTaskEntity done = DiagnosisDaoTest.await(tasks.loadTasksByKind("A1", "3", (w, r) -> taskSink.add(r), null), taskSink).get(0);
        // The insert date is set when tasks are saved.
        assertNotNull(done.insDate);
        done.taskStatusFlg = "1";
        assertEquals(true, tasks.updateTask(done));
        // Marking one task "1" drops the incomplete count from 2 to 1.
        assertEquals(1, tasks.countIncompleteTasks(Arrays.asList(schedule("A1", "3"))));
    }

    @Test
    public void rejectsFieldsOverTheirByteLimits() {
        ScheduleKindEntity kind = new ScheduleKindEntity();
        kind.actionCd = "A1";
        kind.scheduleKbn = "あ"; // 2 bytes in Shift_JIS, the column takes 1
        kind.scheduleType = "0000000000";
        // -1 means the insert was refused.
        assertEquals(-1, new ScheduleKindDao(context).insertKind(kind));

        ScheduleTaskEntity task = new ScheduleTaskEntity();
        task.actionCd = "A1";
        task.scheduleKbn = "3";
        task.scheduleType = "0000000000";
        task.taskId = "T9";
        task.taskName = "x";
        // Two bytes, where the one-byte "1" is accepted; both insert and update refuse it.
        task.taskStatusFlg = "10";
        ScheduleTaskDao tasks = new ScheduleTaskDao(context);
        assertEquals(-1, tasks.insertTask(task));
        // An update is checked against the same limits.
        assertFalse(tasks.updateTask(task));
    }
}
