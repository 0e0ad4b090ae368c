package jp.co.solnevan.android.rikunabi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import app.config.AppConfig;
import app.config.AppEndpoints;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil.JobSearchParams;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Link parsing and URL rules, browser launches, text highlighting, value listeners, Adjust events
 * and the connection factory.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilJobsTest {

    @Test
    public void appLinkCarriesSearchConditionsAndSsoToken() {
        // freeword is percent-encoded UTF-8, avg_age appears twice, and a carries the SSO token.
        Uri uri = Uri.parse(AppEndpoints.preCompanySearchResultUrl
                + "?bcd01=01&freeword=%E5%96%B6%E6%A5%AD&avg_age=2a&avg_age=3b&a=TOKEN1");
        JobSearchParams params = RnWebViewUtil.parseJobSearchParams(uri);
        assertEquals(JobSearchParams.ResultCode.REQUEST_SEARCH_PRE_COMPANY, params.request);
        assertEquals("営業", params.freeword);
        assertEquals("01", params.bcd01);
        // Both values of the repeated avg_age are kept.
        assertEquals(2, params.avgAge.size());
        // A parameter absent from the link stays null.
        assertNull(params.job01);
        RnWebViewUtil.SsoRequest sso = RnWebViewUtil.parseSsoRequest(uri);
        // The same link is read both as a search request and as an SSO request.
        assertEquals(JobSearchParams.ResultCode.REQUEST_REVERSE_SSO, sso.result);
        assertEquals("TOKEN1", sso.value);

        // A literal a=error is reported as an error, not taken as a token.
        assertEquals(JobSearchParams.ResultCode.PARAM_A_ERROR,
                RnWebViewUtil.parseSsoRequest(Uri.parse(AppConfig.getBaseUrl() + "/top?a=error")).result);
        // An app-host link without search parameters gives NONE; null is returned only for foreign
        // hosts.
        assertEquals(JobSearchParams.ResultCode.NONE,
                RnWebViewUtil.parseJobSearchParams(Uri.parse(AppConfig.getBaseUrl() + "/top")).request);
    }

    @Test
    public void foreignLinksAreNotHandledInApp() {
        Uri other = Uri.parse("https://example.com/precompanysearchresulturl?a=TOKEN1");
        assertNull(RnWebViewUtil.parseJobSearchParams(other));
        assertNull(RnWebViewUtil.parseSsoRequest(other));
        assertFalse(RnWebViewUtil.isAllowedUrl("https://example.com/"));
        // A mailto link naming the app host is refused, as a foreign host is, and null gives false
        // instead of throwing.
        assertFalse(RnWebViewUtil.isAllowedUrl("mailto:" + AppEndpoints.webHost));
        assertFalse(RnWebViewUtil.isAllowedUrl(null));
        assertTrue(RnWebViewUtil.isAllowedUrl(AppConfig.getBaseUrl() + "/top"));
    }

    @Test
    public void vosCodeIsAddedOnlyWhenGiven() {
        assertEquals(AppConfig.getBaseUrl() + "/top?x=1&vos=abc", RnWebViewUtil.addVosParam(AppConfig.getBaseUrl() + "/top?x=1", "abc"));
        // An empty code leaves the URL as it was.
        assertEquals(AppConfig.getBaseUrl() + "/top", RnWebViewUtil.addVosParam(AppConfig.getBaseUrl() + "/top", ""));
    }

    @Test
    public void externalUrlOpensInBrowserIntent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UrlLauncher.openUrl(activity, "https://example.com/a");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/a", started.getDataString());

        Application app = RuntimeEnvironment.getApplication();
        UrlLauncher.open(app, "https://example.com/b");
        Intent fromApp = shadowOf(app).getNextStartedActivity();
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, since
        // there is no activity task to join.
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void firstMatchIsHighlightedAndNoMatchKeepsText() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("abcabc");
        // Only the first "bc", characters 1 to 3, is coloured; the second one at 4 stays plain.
        TextHighlighter.highlightTextWithSize(view, "bc", Color.RED, 30);
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(3, text.getSpanEnd(spans[0]));

        TextView plain = new TextView(RuntimeEnvironment.getApplication());
        plain.setText("abc");
        TextHighlighter.highlightTextColor(plain, "zz", Color.RED);
        // With no match the text is not wrapped in a spanned string.
        assertFalse(plain.getText() instanceof Spanned);
    }

    @Test
    public void observedValueNotifiesEachListenerOnce() {
        final List<Integer> seen = new ArrayList<>();
        ObservableValue.ValueListener<Integer> listener = new ObservableValue.ValueListener<Integer>() {
            @Override
            public void onValueChanged(Integer value) {
                seen.add(value);
            }
        };
        ObservableValue<Integer> value = new ObservableValue<>(1, listener);
        // The listener is given to the constructor and added again, yet it is called once; the
        // initial value 1 calls nothing.
        value.addListener(listener);
        value.setValue(5);
        assertEquals(1, seen.size());
        assertEquals(Integer.valueOf(5), value.getValue());
    }

    @Test
    public void adjustEventSendsItsToken() {
        AdjustTracker.TrackingEvent.LOGIN_SUCCESS.track();
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Adjust");
        // Only the last Adjust log line is checked, since earlier events may share the tag.
        assertEquals("trackEvent v965wn", sent.get(sent.size() - 1).msg);
    }

    @Test
    public void serverFileIsReadOverPlainHttpAsHttpsConnection() throws Exception {
        // Port 0 lets the system pick a free port.
        StubServer server = StubServer.start(0);
        try {
            HttpsURLConnection connection = HttpsConnectionFactory.open(RuntimeEnvironment.getApplication(),
                    new URL(server.baseUrl() + "/pop_list_xml_url"));
            connection.connect();
            assertEquals(200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                assertTrue(in.read() >= 0);
            }
            connection.disconnect();
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }
}
