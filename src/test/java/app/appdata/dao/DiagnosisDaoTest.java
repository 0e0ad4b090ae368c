package app.appdata.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisManageEntity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisManageEntity.DiagnosisStatus;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisQuestionAnswerEntity;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisCalculateDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisQuestionDto;

/** Diagnosis answers and their management row, written in provider batches. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisDaoTest {

    private static final String AUTHORITY = "jp.co.solnevan.android.rikunabi.twentysix.ds.appdata";
    private final Context context = RuntimeEnvironment.getApplication();

    /** Waits for a DAO load and returns what its callback received on the main thread. */
    static <E> List<E> await(AsyncTask<Void, Integer, List<E>> task, List<List<E>> sink) throws Exception {
        // get only covers the background work; the callback is posted to the main looper, which
        // runs only when idled.
        task.get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The first list the callback delivered; an empty sink throws IndexOutOfBoundsException.
        return sink.get(0);
    }

    private static String item(String no, String kbn) {
        // One question element: item("3", "9") gives q_no 3, q_kbn 9 and the answers A3 and B3.
        return "<question_list><q_no>" + no + "</q_no><q_kbn>" + kbn + "</q_kbn><q_a>A" + no + "</q_a><q_b>B" + no + "</q_b></question_list>";
    }

    @Test
    public void storesQuestionsAndAdvancesTheManageRowToComplete() throws Exception {
        // Three questions of kinds 1, 2 and 9; the 9 is read back as ERROR below.
        RikunabiDiagnosisQuestionDto questions = new Persister().read(RikunabiDiagnosisQuestionDto.class,
                "<results><return_code>0</return_code><body><edition_id>7</edition_id><question_list>"
                        + item("1", "1") + item("2", "2") + item("3", "9") + "</question_list></body></results>");
        RikunabiDiagnosisQuestionAnswerDao answers = new RikunabiDiagnosisQuestionAnswerDao(context);
        RikunabiDiagnosisManageDao manage = new RikunabiDiagnosisManageDao(context);
        // Both tables are emptied so the counts below don't include rows left by other tests.
        answers.delete(null, null);
        manage.delete(null, null);
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The manage row goes first, then one insert per question, all in one batch.
        ops.add(manage.buildInsertOperation(RikunabiDiagnosisManageEntity.fromQuestionBody(questions.body)));
        for (RikunabiDiagnosisQuestionAnswerEntity e : RikunabiDiagnosisQuestionAnswerEntity.toEntities(questions.body)) {
            ops.add(answers.buildInsertOperation(e));
        }
        // All of these inserts are applied together in a single batch.
        context.getContentResolver().applyBatch(AUTHORITY, ops);

        List<List<RikunabiDiagnosisQuestionAnswerEntity>> sink = new ArrayList<>();
        List<RikunabiDiagnosisQuestionAnswerEntity> stored = await(answers.loadAll((w, r) -> sink.add(r), null), sink);
        assertEquals(3, stored.size());
        assertEquals(RikunabiDiagnosisQuestionAnswerEntity.QuestionKind.Q_KBN2, stored.get(1).kind);
        assertEquals(RikunabiDiagnosisQuestionAnswerEntity.QuestionKind.ERROR, stored.get(2).kind);
        assertEquals("444", RikunabiDiagnosisQuestionAnswerEntity.toAnswerCodes(stored));

        RikunabiDiagnosisCalculateDto result = new Persister().read(RikunabiDiagnosisCalculateDto.class,
                "<results><return_code>0</return_code><body><edition_id>7</edition_id>"
                        + "<shindan_exam_finish_date>20250131235900</shindan_exam_finish_date><rst_match_culture>"
                        + "<rst_match_culture><code>a</code><comment>c1</comment></rst_match_culture>"
                        + "<rst_match_culture><code>k</code><comment>c2</comment></rst_match_culture>"
                        + "<rst_match_culture><code>l</code><comment>c3</comment></rst_match_culture>"
                        + "</rst_match_culture></body></results>");
        // Carries the finish date and three culture codes; the second code, "k", is checked at the
        // end.
        RikunabiDiagnosisManageEntity complete = RikunabiDiagnosisManageEntity.fromCalculateBody(result.body);
        // one step at a time: COMPLETE only replaces a row that is ANSWERED
        context.getContentResolver().applyBatch(AUTHORITY, new ArrayList<>(Arrays.asList(manage.buildUpdateOperation(complete))));
        List<List<RikunabiDiagnosisManageEntity>> manageSink = new ArrayList<>();
        // The update on its own has no effect: the row stays ON_GOING and the batch does not
        // throw.
        assertEquals(DiagnosisStatus.ON_GOING, await(manage.loadAll((w, r) -> manageSink.add(r), null), manageSink).get(0).status);

        ArrayList<ContentProviderOperation> advance = new ArrayList<>();
        // Order matters: the step taken from a stored answer comes first, then COMPLETE, in the
        // same batch.
        advance.add(manage.buildUpdateOperation(RikunabiDiagnosisManageEntity.fromQuestionAnswer(stored.get(0))));
        advance.add(manage.buildUpdateOperation(complete));
        context.getContentResolver().applyBatch(AUTHORITY, advance);
        manageSink.clear();
        RikunabiDiagnosisManageEntity row = await(manage.loadAll((w, r) -> manageSink.add(r), null), manageSink).get(0);
        assertEquals(DiagnosisStatus.COMPLETE, row.status);
        // 20250131235900 is shown as 2025年1月31日 23:59; the seconds are dropped.
        assertEquals("2025年1月31日 23:59", row.getFormattedFinishDate());
        // The lowercase code "k" maps to K.
        assertEquals(RikunabiDiagnosisManageEntity.DiagnosisIllust.K, RikunabiDiagnosisManageEntity.DiagnosisIllust.fromName(row.matchCulture2Code));
    }

    @Test
    public void failedWritesLeaveNothingBehind() throws Exception {
        RikunabiDiagnosisManageDao manage = new RikunabiDiagnosisManageDao(context);
        RikunabiDiagnosisManageEntity entity = new RikunabiDiagnosisManageEntity();
        entity.editionId = 8;
        entity.status = DiagnosisStatus.ON_GOING;
        entity.updateDate = new java.util.Date();
        // Counted first, so the check holds whatever rows earlier tests left behind.
        int before = manage.count(manage.getContentUri(), null, null);
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(manage.buildInsertOperation(entity));
        // A delete that expects 5 rows fails the batch after the insert has already run.
        ops.add(ContentProviderOperation.newDelete(manage.getContentUri()).withExpectedCount(5).build());
        assertThrows(OperationApplicationException.class, () -> context.getContentResolver().applyBatch(AUTHORITY, ops));
        // The count is unchanged: the insert was rolled back along with the failed delete.
        assertEquals(before, manage.count(manage.getContentUri(), null, null));

        // a status with no previous one cannot be an update
        assertThrows(IllegalStateException.class, () -> manage.buildUpdateOperation(entity));
        // A calculate body with no fields gives null instead of an entity.
        assertNull(RikunabiDiagnosisManageEntity.fromCalculateBody(new jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisCalculateBodyDto()));
        // The same entity can still be inserted directly, outside a batch.
        assertTrue(manage.insert(entity) >= 0);

        // a failing delete must not keep the provider's transaction open for other threads' loads
        assertThrows(android.database.sqlite.SQLiteException.class, () -> manage.delete("no_such_column = 1", null));
        List<List<RikunabiDiagnosisManageEntity>> sink = new ArrayList<>();
        // The load must still finish within 5 s after the failed delete, and it sees the one
        // inserted row.
        assertEquals(before + 1, await(manage.loadAll((w, r) -> sink.add(r), null), sink).size());
    }
}
