package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;

import app.messages.ErrorMessages;
import app.messages.LoginSessionManager;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import jp.co.solnevan.android.rikunabi.dto.condition.EntryListCondition;
import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.entry.EntryListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.login.LoginAccessTokenBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.EntryListDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import stubserver.StubServer;

/** ApiRequest against the backend stand-in: parsed answer, HTTP error and error status. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    /**
     * Application context shared by the session store, the request factory and the dialogs.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    /** What the callback received, and on which thread. */
    private static class Outcome<T extends BaseResponseDto> implements ApiRequest.ApiCallback<T> {
        T result;
        IOException failure;
        Thread thread;

        @Override
        public void onSuccess2(T result) {
            this.result = result;
            thread = Thread.currentThread();
        }

        @Override
        public void onFailure(Request task, IOException exception) {
            failure = exception;
            thread = Thread.currentThread();
        }
    }

    @Before
    public void startServerAndSignIn() throws IOException {
        // A fresh stub server for each test, stopped again in stopServer.
        server = StubServer.start();
        LoginAccessTokenBodyDto token = new LoginAccessTokenBodyDto();
        token.accessToken = "acc";
        token.sslAccessToken = "ssl";
        token.tokenSecret = "secret";
        // Requests are built from the stored session, so one is saved before every test.
        LoginSessionManager.saveSession(context, token, false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static <T extends BaseResponseDto> Outcome<T> send(Request request, Class<T> type) throws InterruptedException {
        Outcome<T> outcome = new Outcome<>();
        ApiRequest.of(outcome, type).execute(request);
        // Up to 200 rounds of 25 ms, about 5 s. Each round runs the pending main-looper tasks,
        // because a callback posted to the main thread is only delivered then.
        for (int i = 0; i < 200 && outcome.thread == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("no callback", outcome.thread);
        // Both callbacks must arrive on the main looper's thread, never on the network thread.
        assertSame(Looper.getMainLooper().getThread(), outcome.thread);
        return outcome;
    }

    /**
     * kokyakuCd picks the stub server's answer: "100001" gives a normal list, "999999" gives
     * return code 25.
     */
    private Outcome<EntryListResponseDto> entryList(String kokyakuCd) throws InterruptedException {
        EntryListCondition condition = new EntryListCondition(context);
        condition.kokyakuCd = kokyakuCd;
        condition.start = "1";
        condition.number = "100";
        return send(ApiRequestFactory.buildEntryList(context, condition), EntryListResponseDto.class);
    }

    /** The message the error dialog of a screen shows for the codes (major 61: entry screens). */
    private static String dialogMessage(int minor, String inquiryCode) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup() builds the views, since the appcompat AlertDialog
        // needs an AppCompat theme.
        controller.get().setTheme(R.style.AppTheme);
        AlertDialog dialog = ErrorMessages.createErrorDialog(controller.setup().get(), minor, 61, inquiryCode);
        dialog.show();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void requestIsSentParsedAndCalledBackOnTheMainThread() throws Exception {
        Outcome<EntryListResponseDto> outcome = entryList("100001");
        assertNull(outcome.failure);
        assertEquals("0", outcome.result.returnCode);
        assertEquals("100001", outcome.result.body.kokyakuCd);
    }

    @Test
    public void serverErrorStatusReachesTheCallbackAndItsMessage() throws Exception {
        Outcome<EntryListResponseDto> outcome = entryList("999999");
        // An error status in the body still comes through onSuccess2 as a parsed result; only the
        // returnCode tells it apart.
        assertEquals("25", outcome.result.returnCode);
        assertEquals("予期しないエラーが発生しました。この企業は掲載を終了した可能性があります。",
                dialogMessage(Integer.parseInt(outcome.result.returnCode), outcome.result.toiawaseCd));
    }

    @Test
    public void httpErrorReachesOnFailureAndTheNetworkMessage() throws Exception {
        // the stand-in answers 404 "not found" for a path it does not serve
        Request request = ApiRequestFactory.buildEntryList(context);
        // Only the path changes; the method, headers and body of the built request stay the same.
        request = request.newBuilder().url(request.urlString() + "_unserved").build();
        Outcome<EntryListDto> outcome = send(request, EntryListDto.class);
        assertNull(outcome.result);
        assertNotNull(outcome.failure);
        // Minor code -1 with no inquiry code gives the general network message.
        assertEquals("通信に失敗しました。時間をおいて再度お試しください。", dialogMessage(-1, null));
    }
}
