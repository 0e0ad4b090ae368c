package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.api.AbTestApi;
import app.api.OpinionApi;
import app.device.DeviceApiClient;
import app.remote.AbTestResponse;
import app.remote.OpinionResponse;
import app.remote.ResultStatus;
import com.google.gson.Gson;
import config.ApiConfig;
import json.Json;
import push.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in over plain HTTP: sign-in, a search by conditions, an entry read back; the
 * push and SDK servers through the app's own clients (EndpointWalkTest walks the app's endpoints).
 */
public class StubServerTest {
    private StubServer server;
    private final HttpClient http = HttpClient.newHttpClient();

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private String post(String path, String form) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(server.baseUrl() + "/" + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    private static String first(String xml, String tag) {
        int at = xml.indexOf("<" + tag + ">");
        return at < 0 ? null : xml.substring(at + tag.length() + 2, xml.indexOf("</" + tag + ">", at));
    }

    private static String bits(int... codes) {
        char[] bits = "0".repeat(119).toCharArray();
        for (int code : codes) {
            bits[code - 1] = '1';
        }
        return new String(bits);
    }

    private String signIn(String id, String password) throws Exception {
        String page = post("login_form_url", "login_id=" + id + "&password=" + password);
        String key = page.contains("reverse-sso-a") ? page.replaceAll("(?s).*\"reverse-sso-a\">([^<]*)<.*", "$1") : "none";
        return first(post("web_sso_url", "a=" + URLEncoder.encode(key, StandardCharsets.UTF_8)), "ssl_access_token");
    }

    @Test
    public void searchFiltersAndEntryShowsInLaterRead() throws Exception {
        assertEquals(null, signIn("rn0001", "wrong"));
        String token = signIn("rn0001", "pass0001");

        // bcd01 as the app sends it: one character per industry, "1" at 1 食品, 12 総合電機, 117 ソフトウェア
        String makers = post("pre_company_search_result_url", "bcd01=" + bits(1, 12) + "&start=1&number=10");
        String it = post("pre_company_search_result_url", "bcd01=" + bits(117) + "&start=1&number=10");
        assertTrue(makers.contains("<kokyaku_cd>100002</kokyaku_cd>") && makers.contains("<kokyaku_cd>100004</kokyaku_cd>"));
        assertFalse(makers.contains("<kokyaku_cd>100005</kokyaku_cd>"));
        assertEquals("2", first(makers, "results_available"));
        assertEquals("1", first(it, "results_available"));
        assertTrue(it.contains("<kokyaku_cd>100005</kokyaku_cd>"));

        String entry = "ssl_access_token=" + token + "&kokyaku_cd=100003&form_cd=E03";
        assertFalse(post("my_company_list_url", "ssl_access_token=" + token).contains("<kokyaku_cd>100003</kokyaku_cd>"));
        assertEquals("0", first(post("entry_register_url", entry), "return_code"));
        assertTrue(post("my_company_list_url", "ssl_access_token=" + token).contains("<kokyaku_cd>100003</kokyaku_cd>"));
        // a second entry to the same form, an unknown form, a missing field, no sign-in
        assertEquals("23", first(post("entry_register_url", entry), "return_code"));
        assertEquals("22", first(post("entry_register_url", entry.replace("E03", "E99")), "return_code"));
        assertEquals("11", first(post("entry_register_url", "ssl_access_token=" + token + "&kokyaku_cd=100003"), "return_code"));
        assertEquals("71", first(post("entry_register_url", "kokyaku_cd=100003&form_cd=E03"), "return_code"));
    }

    /** The company codes of an answer, in order, each once. */
    private static List<String> codes(String xml) {
        return java.util.regex.Pattern.compile("<kokyaku_cd>(\\d+)</kokyaku_cd>").matcher(xml).results()
                .map(m -> m.group(1)).distinct().toList();
    }

    @Test
    public void rankingKeysSeminarDaysAndEventWordsSelectFromTheData() throws Exception {
        // the ranking key's industry (m0: makers) selects and orders; a0 ranks every company
        assertEquals(List.of("100004", "100002"), codes(post("hadoop_list_url", "key=0_xxx_m048aaaa")));
        assertEquals(List.of("100005", "100001", "100002", "100003", "100004"), codes(post("hadoop_list_url", "key=0_xxx_a048aaaa")));
        // a company with no seminar day in the dates asked is left out
        assertEquals(List.of("100001", "100005"), codes(post("seminar_search_result_url", "ymd_from=20270215&start=1&number=10")));
        // a free word selects the event's booth companies, not the event
        String event = post("event_com_list_url", "event_cd=EV01&freeword=" + URLEncoder.encode("ひかり", StandardCharsets.UTF_8));
        assertEquals("EV01", first(event, "event_cd"));
        assertEquals(List.of("100005"), codes(event));
    }

    @Test
    public void pushDeviceAndSdkAnswerTheAppsClients() throws Exception {
        DeviceApiClient push = new DeviceApiClient(server.baseUrl() + "/pusna/");
        String device = "{\"appId\":\"app\",\"deviceId\":\"d1\"%s}";
        assertEquals(DeviceApiClient.ResultStatus.SUCCESS, push.register(info(device, ",\"push\":{\"token\":\"t1\"}")));
        assertEquals(DeviceApiClient.ResultStatus.SUCCESS, push.register(info(device, ",\"push\":{\"token\":\"t2\"}")));
        assertEquals(List.of("t2"), server.store.records.get("device").stream().map(d -> d.get("push.token")).toList());
        assertEquals(DeviceApiClient.ResultStatus.INVALID_REQUEST, push.register(info(device, "")));
        assertEquals(DeviceApiClient.ResultStatus.SUCCESS, push.unregister(info(device, "")));
        assertTrue(server.store.records.get("device").isEmpty());

        String base = ApiConfig.Endpoints.getBaseUrl();
        ApiConfig.Endpoints.setBaseUrl(server.baseUrl() + "/sds/");
        try {
            Map<String, Object> app = Map.of("appIdText", "jp.co.solnevan.android.rikunabi.twentysix", "appKey", "k", "validTestcase", "1");
            AbTestResponse.Results ab = Json.fromJson(new AbTestApi().postForm(null, app).body().string(), AbTestResponse.class).getResults();
            assertEquals(ResultStatus.OK, ab.getStatus());
            assertEquals(AbTestResponse.WriteFlag.ON, ab.getWriteFlg());
            assertEquals("[ testId = AB01 abTestVersionId = 3 testcaseName = home_pickup_b,  testId = SUGGEST_SWITCH abTestVersionId = 1 testcaseName = ENABLE]", ab.getAbtests().toString());
            assertEquals(ResultStatus.OK, opinion(Map.of("appIdText", "a", "appKey", "k", "opinionInfo", "使いやすい", "rate", "9")));
            assertEquals("使いやすい", server.store.records.get("opinion").get(0).get("opinionInfo"));
            assertEquals(ResultStatus.ERROR, opinion(Map.of("opinionInfo", "鍵なし")));
        } finally {
            ApiConfig.Endpoints.setBaseUrl(base);
        }
    }

    private static AppInfo info(String format, String push) {
        return new Gson().fromJson(String.format(format, push), AppInfo.class);
    }

    private static ResultStatus opinion(Map<String, Object> form) throws Exception {
        return Json.fromJson(new OpinionApi().postForm(null, form).body().string(), OpinionResponse.class).getResults().getStatus();
    }
}
