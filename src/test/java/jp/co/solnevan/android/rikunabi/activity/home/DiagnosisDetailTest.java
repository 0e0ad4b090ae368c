package jp.co.solnevan.android.rikunabi.activity.home;

import static calvizo.TestSupportKt.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.parser.ResponseParser;
import jp.co.solnevan.android.rikunabi.dto.condition.RikunabiDiagnosisCalculateCondition;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisCalculateDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisCalculateItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import stubserver.StubServer;

/** The diagnosis result follows the answers sent, and its detail screen shows the text of each type. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisDetailTest {

    /**
     * The same application context serves the request, the parsed result and the detail screen.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        calvizo.TestSupportKt.ensureWorkManager(context);
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends the answers as the diagnosis does and opens the detail screen of the result; returns the first type's trend text. */
    private String firstTrend(String answers) throws Exception {
        RikunabiDiagnosisCalculateCondition condition = new RikunabiDiagnosisCalculateCondition(context);
        // Both calls use the same edition, so only the answers differ between the two results.
        condition.editionId = "7";
        condition.answerList = answers;
        // The request is built by the app's own factory and sent synchronously, so the server sees
        // the form the diagnosis screen would send.
        String body = ApiRequest.newClient().newCall(ApiRequestFactory.buildDiagnosisCalculate(context, condition)).execute().body().string();
        ArrayList<String> codes = new ArrayList<>();
        ArrayList<String> comments = new ArrayList<>();
        // The codes and comments lists stay index-aligned, one entry per matched type in response
        // order.
        for (RikunabiDiagnosisCalculateItemDto item : ResponseParser.forType(RikunabiDiagnosisCalculateDto.class).parse(body).body.rstMatchCulture) {
            codes.add(item.code);
            comments.add(item.comment);
        }
        RikunabiDiagnosisDetailActivity detail = Robolectric.buildActivity(RikunabiDiagnosisDetailActivity.class,
                RikunabiDiagnosisDetailActivity.createIntent(context, "診断結果", "", codes, comments,
                        RikunabiDiagnosisDetailActivity.ItemPosition.FIRST_ITEM)).setup().get();
        TextView trend = detail.findViewById(R.id.rikunabi_diagnosis_item1).findViewById(R.id.trend);
        TextView advice = detail.findViewById(R.id.rikunabi_diagnosis_item3).findViewById(R.id.advice);
        // The trend is read only after the third item's advice has text, so the first item's text
        // is read once the detail has filled its items.
        waitFor(() -> advice.getText().length() > 0);
        return trend.getText().toString();
    }

    @Test
    public void twoAnswerSetsGiveTwoResultsWithTheirTypeTexts() throws Exception {
        // yes to the first two questions, "A" to the third; then the opposite answers
        String bold = firstTrend("330");
        String careful = firstTrend("003");
        assertEquals("新しいことに進んで取り組みます", bold);
        // This fails if the result ignores the answers and always returns the same type.
        assertNotEquals(bold, careful);
        assertEquals("決まったことを確実にこなします", careful);
    }
}
