package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.config.AppConfig;
import app.config.AppEndpoints;
import app.network.request.ApiRequestFactory;
import com.squareup.okhttp.Request;
import okio.Buffer;
import app.messages.AppPreferences;
import app.messages.LoginSessionManager;
import app.network.request.SuggestClient;
import jp.co.solnevan.android.rikunabi.dto.condition.HistoryCompanyCondition;
import jp.co.solnevan.android.rikunabi.dto.response.login.LoginAccessTokenBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.qass.SuggestResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingVacationPeriodDto;
import login.LoginInfo;

/** Session storage, request signing and the suggest call of the network-session part. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSessionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void signIn(boolean autoLogin) {
        LoginAccessTokenBodyDto token = new LoginAccessTokenBodyDto();
        token.accessToken = "acc";
        token.sslAccessToken = "ssl";
        // The '&' in the secret shows that the key is URL-encoded before signing: "secret&1"
        // becomes "secret%261".
        token.tokenSecret = "secret&1";
        LoginSessionManager.saveSession(context, token, autoLogin);
    }

    @Test
    public void sessionIsStoredReplacedAndCleared() {
        assertFalse(LoginSessionManager.hasSession(context));
        signIn(false);
        // Saving a second time with autoLogin true must replace the first session, not add to it.
        signIn(true);
        LoginInfo info = LoginSessionManager.loadSession(context);
        assertEquals("ssl", info.getSslAccessToken());
        assertEquals("secret&1", info.getTokenSecret());
        assertTrue(info.isLoggedIn());
        // the second save replaced the first: one row, with the auto-login flag
        assertTrue(LoginSessionManager.hasAutoLoginFlag(context));

        LoginSessionManager.clearSession(context);
        assertFalse(LoginSessionManager.hasSession(context));
        // After clearing, loadSession still returns an object, with a null access token.
        assertNull(LoginSessionManager.loadSession(context).getAccessToken());
    }

    @Test
    public void conditionIsSignedWithTheStoredSecret() throws Exception {
        signIn(false);
        HistoryCompanyCondition condition = new HistoryCompanyCondition(context);
        condition.exKokyakuCd = "100001";
        condition.request(context);

        // TreeMap sorts by key, so the rebuilt query lists the parameters in key order.
        TreeMap<String, Object> params = new TreeMap<>();
        for (Map.Entry<String, Object> e : condition.getParams()) {
            params.put(e.getKey(), e.getValue());
        }
        // The signature is taken out first because it is not part of the text it signs.
        String signature = (String) params.remove("request_signature");
        assertEquals("ssl", params.get("ssl_access_token"));
        assertEquals(condition.url, params.get("application_version"));

        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        // Base string: method, encoded URL and encoded sorted query, joined by '&'.
        String base = "POST&" + enc(AppEndpoints.companyHistorySearchUrl) + "&" + enc(query.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(enc("secret&1").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // Expected value: standard Base64 of the 20-byte HMAC-SHA1 digest.
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        assertEquals(expected, signature);
    }

    @Test
    public void factoryPostsTheSignedFormWithCookieAndUserAgent() throws Exception {
        signIn(false);
        HistoryCompanyCondition condition = new HistoryCompanyCondition(context);
        condition.exKokyakuCd = "100001";
        // request() is not called here; the factory signs the condition itself, filling
        // condition.tag and condition.response.
        Request request = ApiRequestFactory.buildHistoryCompany(context, condition);

        assertEquals(AppConfig.COMPANY_HISTORY_SEARCH_URL, request.urlString());
        assertEquals("POST", request.method());
        // The cookie holds exactly two digits after the name.
        assertTrue(request.header("cookie").matches("rn_hnktnuh=\\d{2}"));
        assertTrue(request.header("User-Agent").startsWith("Android(rikunabi_application;Version/"));
        Buffer body = new Buffer();
        request.body().writeTo(body);
        String form = body.readUtf8();
        // The form begins with the token and the time stamp, then the other fields and the
        // signature.
        assertTrue(form, form.startsWith("ssl_access_token=ssl&time_stamp=" + condition.tag));
        assertTrue(form, form.contains("&ex_kokyaku_cd=100001&request_signature="
                + URLEncoder.encode(condition.response, "UTF-8").replace("+", "%20")));
        assertFalse(condition.response.isEmpty());
    }

    @Test
    public void preferencesKeepVacationPeriodsAsJson() {
        // With nothing stored, an empty list comes back, not null.
        assertTrue(AppPreferences.getVacationPeriod(context).isEmpty());
        SystemSettingVacationPeriodDto period = new SystemSettingVacationPeriodDto();
        period.periodTitle = "年末年始";
        period.periodStart = "20261228";
        period.periodEnd = "20270104";
        AppPreferences.setVacationPeriod(context, java.util.Collections.singletonList(period));
        SystemSettingVacationPeriodDto read = AppPreferences.getVacationPeriod(context).get(0);
        assertEquals("年末年始", read.periodTitle);
        assertEquals("20270104", read.periodEnd);
    }

    @Test
    public void failedVersionLookupLeavesApplicationVersionOut() {
        // An unknown package name makes the version lookup fail; the condition must then leave
        // application_version out instead of throwing.
        Context unknownPackage = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "no.such.package";
            }
        };
        HistoryCompanyCondition condition = new HistoryCompanyCondition(unknownPackage);
        for (Map.Entry<String, Object> e : condition.getParams()) {
            assertFalse(e.getKey().equals("application_version"));
        }
    }

    @Test
    public void suggestWordsComeFromTheServerAndAnOfflineServerGivesNone() throws Exception {
        // The stub listens on the port of the configured base URL, so the client's requests reach
        // it.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", java.net.URI.create(AppConfig.getBaseUrl()).getPort()), 0);
        server.createContext("/url_qass", exchange -> {
            byte[] body = ("{\"Words\":[{\"Word\":\"営業\",\"Additions\":{\"Option\":\"職種\"}},{\"Word\":\"営業事務\"}],"
                    + "\"q\":\"" + exchange.getRequestURI().getRawQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SuggestResponseDto result;
        try {
            result = SuggestClient.fetchSuggestions(context, "営業", false, false);
        } finally {
            // Stopped in finally so the port is freed even if the fetch throws; the second fetch
            // below relies on it being down.
            server.stop(0);
        }
        assertEquals(2, result.words.size());
        assertEquals("営業", result.words.get(0).word);
        assertEquals("職種", result.words.get(0).option);
        // A word without Additions gets a null option.
        assertNull(result.words.get(1).option);

        // With no server, the fetch gives an empty word list rather than an exception.
        assertEquals(0, SuggestClient.fetchSuggestions(context, "営業", false, false).words.size());
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
