package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.config.AppEndpoints;
import app.messages.LoginSessionManager;
import app.network.request.ApiRequest;
import app.network.request.ApiRequestFactory;
import app.network.request.ModelRequest;
import app.network.request.ParsedRequest;
import app.network.request.SuggestClient;
import app.parser.ResponseParser;
import http.FormBodyBuilder;
import jp.co.solnevan.android.rikunabi.dto.condition.*;
import jp.co.solnevan.android.rikunabi.dto.json.home.PanelAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.json.home.TextAdvertisementDto;
import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.campaign.CampaignInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.company.CompanyResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailDetailResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.CompanyMailListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.companymail.delete.DeleteCompanyMailResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisCalculateDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisQuestionDto;
import jp.co.solnevan.android.rikunabi.dto.response.diagnosis.RikunabiDiagnosisRecommendDto;
import jp.co.solnevan.android.rikunabi.dto.response.entry.EntryDetailResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.entry.EntryListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.entry.EntryRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.entryall.EntryAllRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.event.BoothEntryResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.event.DorviDexResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.event.EventListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.hadoop.list.HadoopListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseRecommendResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.hbase.HbaseWriteResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.DemoHomeInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeMPContentDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomePreSeisakuCompanyDto;
import jp.co.solnevan.android.rikunabi.dto.response.home.carousel.CarouselInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.kaobure.KaobureListInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.login.LoginAccessTokenResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.logout.ExpireAccessTokenResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.map.MapInfoResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.memo.RegisterCompanyMemoResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.messageblock.LoginJackMessageBlockUpdateDBResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.miniuniversalbdupdate.MiniUniversalDBUpdateResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.mirozo.MiroZoInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.mycompany.detail.MyCompanyDetailResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.mycompany.list.FullYearEntryCompanyListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.mycompany.list.MyCompanyListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.PersonalInfoNormalResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.personalized.PersonalizedResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.cancelbooking.PreCancelBookingISResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.reason.list.ReflectionReasonListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.reason.register.ReflectionReasonRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.register.ReflectionListRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.rship.RshipLoginResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.ScheduleInfoXml.ScheduleInfoDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.cancel.CancelSeminarResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.list.ScheduleListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.register.ScheduleEditDeleteResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.schedule.register.ScheduleRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.company.CompanySearchResultListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.PopularWordResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.company.PreCompanySearchResultListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.pre.internship.InternShipSearchResultListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.search.seminar.SeminarSearchResultListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarDetailResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarListResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminar.SeminarRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.seminarmode.SeminarModeResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.sso.SsoResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.survey.SurveyQuestionResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.EntryListDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.MainteLimitResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.system.SystemSettingResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.universal.UniversalDbRegisterResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.HistoryCompanyViewedResponseDto;
import jp.co.solnevan.android.rikunabi.dto.response.viewhistory.WebSeminarHistoryResponseDto;
import jp.co.solnevan.android.rikunabi.util.HttpsConnectionFactory;

/**
 * Every endpoint the app calls, built by the app's request factory from its conditions as its
 * callers fill them, sent and parsed by the app's request classes into the DTO the caller reads;
 * the signed-in user rn0001 makes the calls.
 */
@RunWith(RobolectricTestRunner.class)
public class EndpointWalkTest {

    /**
     * The application context is passed to every builder and condition.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Failures are collected rather than asserted one by one, so a single run lists every failing
     * endpoint.
     */
    private final List<String> faults = new ArrayList<>();

    /**
     * A builder that may throw checked exceptions, which with does through reflection.
     */
    private interface Build {
        Request build(Context c) throws Exception;
    }

    @Before
    public void start() throws IOException {
        // The server takes the port of the configured base URL, so the app's own endpoint URLs
        // reach it unchanged.
        server = StubServer.start(URI.create(AppConfig.getBaseUrl()).getPort());
    }

    @After
    public void stop() {
        // Stopping after each test frees the port for the next start.
        server.stop();
    }

    /** A condition with the given public fields set, as the caller sets them before building. */
    private <C> C with(C condition, Object... fieldValues) throws ReflectiveOperationException {
        // fieldValues alternates field name and value; an odd count throws on the missing value.
        for (int i = 0; i < fieldValues.length; i += 2) {
            // getField finds public fields only, inherited ones included, and set throws if the
            // value doesn't fit the field's type.
            condition.getClass().getField((String) fieldValues[i]).set(condition, fieldValues[i + 1]);
        }
        // The same object is returned so a condition can be filled inline inside a lambda.
        return condition;
    }

    /** Sends through the app's request class of the caller and waits for its callback. */
    private Object call(Request request, Class<?> dto) throws InterruptedException {
        // One slot holds the result or the exception; the callbacks write it and the loop below
        // reads it.
        Object[] outcome = new Object[1];
        // Array DTOs go through ParsedRequest, KaobureListInfoDto through ModelRequest, and every
        // other DTO through ApiRequest, each as its caller sends it.
        if (dto.isArray()) {
            ParsedRequest.of(null, new ParsedRequest.ParsedCallback<Object>() {
                public void onSuccess(Object result) { outcome[0] = result; }
                // ParsedRequest reports any Exception; the other two report only IOException.
                public void onFailure(Request task, Exception e) { outcome[0] = e; }
            }, (Class<Object>) dto).execute(request);
        } else if (dto == KaobureListInfoDto.class) {
            ModelRequest.of(null, new ModelRequest.ModelCallback<Object>() {
                public void onSuccess(Object result) { outcome[0] = result; }
                public void onFailure(Request task, IOException e) { outcome[0] = e; }
            }, (Class<Object>) dto).execute(request);
        } else {
            ApiRequest.of(new ApiRequest.ApiCallback<BaseResponseDto>() {
                public void onSuccess2(BaseResponseDto result) { outcome[0] = result; }
                public void onFailure(Request task, IOException e) { outcome[0] = e; }
            }, (Class<BaseResponseDto>) dto).execute(request);
        }
        // Polls at most 400 times, idling the main looper so posted callbacks run, then sleeping 5
        // ms: about 2 s of sleep in all.
        for (int i = 0; i < 400 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Null when no callback came in time.
        return outcome[0];
    }

    private void walk(String name, Build build, Class<?> dto) throws Exception {
        // The build runs outside the fault list, so a builder that throws fails the test at once.
        Object result = call(build.build(context), dto);
        // No answer or an exception, a returnCode other than "0", and an empty array each count as
        // a fault.
        if (result == null || result instanceof Exception) {
            faults.add(name + ": " + (result == null ? "no answer" : result));
        } else if (result instanceof BaseResponseDto && !"0".equals(((BaseResponseDto) result).returnCode)) {
            faults.add(name + ": status " + ((BaseResponseDto) result).returnCode);
        } else if (result instanceof Object[] && ((Object[]) result).length == 0) {
            faults.add(name + ": empty");
        }
    }

    /** A feed the app reads with an HTTP connection as Shift_JIS and parses with ResponseParser. */
    private <T> T feed(String url, Class<T> dto) throws IOException {
        HttpURLConnection connection = HttpsConnectionFactory.open(context, new URL(url));
        // The URL is the assertion message, naming the feed that failed.
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole body is buffered before decoding, so no two-byte Shift_JIS character is
            // split between reads.
            in.transferTo(out);
            // With no DTO, only the status and a readable body are checked, and null is returned.
            return dto == null ? null : ResponseParser.forType(dto).parse(out.toString("shift_jis"));
        }
    }

    /**
     * Signs in and fails the test unless the reverse SSO call returns "0".
     */
    private void signIn(String id, String password) throws Exception {
        // The sign-in page (a WebView in the app) hands a one-time key to the reverse SSO call.
        String page = ApiRequest.newClient().newCall(new Request.Builder().url(AppEndpoints.LOGIN_FORM_URL)
                .post(new FormBodyBuilder().add("login_id", id).add("password", password).build()).build())
                .execute().body().string();
        // (?s) lets .* span lines. If the marker is missing, nothing matches and replaceAll
        // returns the whole page as the key, so the check below fails.
        String key = page.replaceAll("(?s).*\"reverse-sso-a\">([^<]*)<.*", "$1");
        ReverseSSOAccessTokenCondition sso = with(new ReverseSSOAccessTokenCondition(context), "authKey", key);
        // A failed call throws here: an exception result fails the cast, and no answer fails at
        // token.returnCode.
        LoginAccessTokenResponseDto token = (LoginAccessTokenResponseDto) call(ApiRequestFactory.buildReverseSso(context, sso),
                LoginAccessTokenResponseDto.class);
        assertEquals("0", token.returnCode);
        // The session is saved before any endpoint call, so those calls go out as this user.
        LoginSessionManager.saveSession(context, token.body, false);
    }

    @Test
    public void everyEndpointAnswersWhatItsCallerParses() throws Exception {
        // Sign-in must stay first; no call before it has a session.
        signIn("rn0001", "pass0001");
        // reads
        walk("version", c -> ApiRequestFactory.buildSystemSetting(c), SystemSettingResponseDto.class);
        walk("maintenance", ApiRequestFactory::buildMainteLimitRequest, MainteLimitResponseDto.class);
        walk("home info", c -> ApiRequestFactory.buildFormattedByKey(c, "default_default"), HomeInfoDto.class);
        // Home info and demo home info read the same response into two DTOs.
        walk("demo home info", c -> ApiRequestFactory.buildFormattedByKey(c, "default_default"), DemoHomeInfoDto.class);
        walk("campaign", c -> ApiRequestFactory.buildCampaignInfo(c, "U01"), CampaignInfoDto.class);
        walk("home contents", c -> ApiRequestFactory.buildFormattedByTwoKeys(c, "a", "b"), HomeMPContentDto.class);
        walk("kaobure", c -> ApiRequestFactory.buildKaobureList(c, "1"), KaobureListInfoDto.class);
        walk("pre seisaku", ApiRequestFactory::buildPreSeisakuCompanyRequest, HomePreSeisakuCompanyDto.class);
        walk("mirozo", c -> ApiRequestFactory.buildOptionalKeywordRequest(c, ""), MiroZoInfoDto.class);
        walk("schedule info", ApiRequestFactory::buildScheduleInfoRequest, ScheduleInfoDto.class);
        walk("seminar mode", ApiRequestFactory::buildSeminarMode, SeminarModeResponseDto.class);
        walk("entry info", c -> ApiRequestFactory.buildEntryList(c), EntryListDto.class);
        walk("panel ads", ApiRequestFactory::buildHomeAdvertisementPanel, PanelAdvertisementDto[].class);
        walk("text ads", ApiRequestFactory::buildHomeAdvertisementText, TextAdvertisementDto[].class);
        walk("account", c -> ApiRequestFactory.buildPersonalInfo(c, new PersonalInfoCondition(c)), PersonalInfoNormalResponseDto.class);
        // Paging fields are strings: 30 results starting at position 1.
        walk("pre company search", c -> ApiRequestFactory.buildPreCompanySearchResultList(c,
                with(new PreCompanySearchResultListCondition(c), "start", "1", "number", "30")), PreCompanySearchResultListResponseDto.class);
        walk("company search", c -> ApiRequestFactory.buildCompanySearchResultList(c,
                with(new CompanySearchResultListCondition(c), "start", "1", "number", "30")), CompanySearchResultListResponseDto.class);
        walk("internship search", c -> ApiRequestFactory.buildInternShipSearchResultList(c,
                with(new InternShipSearchResultListCondition(c), "start", "1", "number", "30")), InternShipSearchResultListResponseDto.class);
        walk("seminar search", c -> ApiRequestFactory.buildSeminarSearchResultList(c,
                with(new SeminarSearchResultListCondition(c), "start", "1", "number", "30")), SeminarSearchResultListResponseDto.class);
        walk("ranking", c -> ApiRequestFactory.buildHadoopList(c, with(new HadoopListCondition(c), "listKey", "1")), HadoopListResponseDto.class);
        walk("personalized", c -> ApiRequestFactory.buildPersonalized(c, new PersonalizedCondition(c)), PersonalizedResponseDto.class);
        walk("recommend", c -> ApiRequestFactory.buildHbaseRecommend(c, new HbaseRecommendCondition(c)), HbaseRecommendResponseDto.class);
        walk("history", c -> ApiRequestFactory.buildHistoryCompany(c, new HistoryCompanyCondition(c)), HistoryCompanyResponseDto.class);
        walk("viewed", c -> ApiRequestFactory.buildHistoryCompanyViewed(c, new HistoryCompanyViewedCondition(c)), HistoryCompanyViewedResponseDto.class);
        walk("web seminars", ApiRequestFactory::buildWebSeminarHistory, WebSeminarHistoryResponseDto.class);
        walk("company", c -> ApiRequestFactory.buildCompany(c, with(new CompanyCondition(c), "customerCode", "100001")), CompanyResponseDto.class);
        walk("map", c -> ApiRequestFactory.createMapInfoRequest(c, with(new MapInfoCondition(c), "kokyakuCd", "100001")), MapInfoResponseDto.class);
        walk("seminars", c -> ApiRequestFactory.buildSeminarList(c, with(new SeminarListCondition(c), "kokyakuCd", "100001")), SeminarListResponseDto.class);
        walk("seminar", c -> ApiRequestFactory.buildSeminarDetail(c,
                with(new SeminarDetailCondition(c), "kokyakuCd", "100001", "formCd", "S01")), SeminarDetailResponseDto.class);
        walk("entries", c -> ApiRequestFactory.buildEntryList(c, with(new EntryListCondition(c), "kokyakuCd", "100001")), EntryListResponseDto.class);
        walk("entry", c -> ApiRequestFactory.buildEntryDetail(c,
                with(new EntryDetailCondition(c), "kokyakuCd", "100001", "formCd", "E01")), EntryDetailResponseDto.class);
        walk("events", c -> ApiRequestFactory.buildEventList(c, new EventListCondition(c)), EventListResponseDto.class);
        walk("booths", c -> ApiRequestFactory.buildDorviDex(c, with(new DorviDexCondition(c), "eventCd", "EV01", "searchCondition", "00")),
                DorviDexResponseDto.class);
        walk("my companies", c -> ApiRequestFactory.buildMyCompanyList(c, new MyCompanyListCondition(c)), MyCompanyListResponseDto.class);
        walk("my company", c -> ApiRequestFactory.buildMyCompanyDetail(c, with(new MyCompanyDetailCondition(c), "kokyakuCd", "100005")),
                MyCompanyDetailResponseDto.class);
        walk("all years", c -> ApiRequestFactory.buildFullYearEntryCompany(c, new FullYearEntryCompanyCondition(c)),
                FullYearEntryCompanyListResponseDto.class);
        walk("bookmarks", c -> ApiRequestFactory.buildReflectionList(c, new ReflectionListCondition(c)), ReflectionListResponseDto.class);
        walk("reasons", c -> ApiRequestFactory.buildReflectionReasonList(c, new ReflectionReasonListCondition(c)), ReflectionReasonListResponseDto.class);
        walk("messages", c -> ApiRequestFactory.buildCompanyMailList(c, new CompanyMailListCondition(c)), CompanyMailListResponseDto.class);
        walk("schedule", c -> ApiRequestFactory.buildScheduleList(c, new ScheduleListCondition(c)), ScheduleListResponseDto.class);
        walk("questions", c -> ApiRequestFactory.buildDiagnosisQuestion(c, new RikunabiDiagnosisQuestionCondition(c)), RikunabiDiagnosisQuestionDto.class);
        walk("diagnosis result", c -> ApiRequestFactory.buildUpperCaseRequestP(c, "a"), RikunabiDiagnosisRecommendDto.class);
        walk("rship", c -> ApiRequestFactory.buildRshipLogin(c, with(new RshipLoginCondition(c), "customerCode", "100001")), RshipLoginResponseDto.class);
        walk("sso", c -> ApiRequestFactory.buildSso(c, with(new SsoCondition(c), "url2", AppEndpoints.companyDetailUrl)), SsoResponseDto.class);
        // what the app posts
        walk("diagnosis", c -> ApiRequestFactory.buildDiagnosisCalculate(c,
                with(new RikunabiDiagnosisCalculateCondition(c), "answerList", "1a,2b")), RikunabiDiagnosisCalculateDto.class);
        walk("mail", c -> ApiRequestFactory.buildCompanyMailDetail(c,
                with(new CompanyMailDetailCondition(c), "achievementId", "M001")), CompanyMailDetailResponseDto.class);
        walk("event mail", c -> ApiRequestFactory.buildCompanyMailEventDetail(c,
                with(new CompanyMailEventDetailCondition(c), "achievementId", "M002")), CompanyMailDetailResponseDto.class);
        walk("mail delete", c -> ApiRequestFactory.buildDeleteCompanyMail(c,
                with(new DeleteCompanyMailCondition(c), "jissekiId", "M002")), DeleteCompanyMailResponseDto.class);
        walk("entry register", c -> ApiRequestFactory.buildRegisterEntry(c, with(new RegisterEntryCondition(c),
                "kokyakuCd", "100003", "formCd", "E03", "kmFormInfoHstId", "H203", "answerList", new ArrayList<>())), EntryRegisterResponseDto.class);
        // Several customer codes go in one comma-separated field.
        walk("entry all", c -> ApiRequestFactory.buildRegisterEntryAll(c,
                with(new RegisterEntryAllCondition(c), "kokyakuCd", "100001,100002")), EntryAllRegisterResponseDto.class);
        walk("seminar register", c -> ApiRequestFactory.buildRegisterSeminar(c, with(new RegisterSeminarCondition(c),
                "customerCode", "100001", "formCode", "S01", "formInfoHistoryId", "H101", "seminarId", "9001",
                "answerList", new ArrayList<>())), SeminarRegisterResponseDto.class);
        // The cancel uses the action code of the first stored booking, read after the registration
        // above, so the two calls must keep this order.
        String booking = server.store.records.get("booking").get(0).get("action_cd");
        walk("seminar cancel", c -> ApiRequestFactory.buildCancelSeminar(c,
                with(new CancelSeminarCondition(c), "actionCode", booking)), CancelSeminarResponseDto.class);
        walk("event entry", c -> ApiRequestFactory.buildEventEntry(c, with(new EventEntryCondition(c), "eventCode", "EV01")), BaseResponseDto.class);
        walk("booth entry", c -> ApiRequestFactory.buildBoothEntry(c,
                with(new BoothEntryCondition(c), "boothCode", "B01", "customerCode", "100001")), BoothEntryResponseDto.class);
        walk("bookmark", c -> ApiRequestFactory.buildReflectionListRegister(c,
                with(new ReflectionListRegisterCondition(c), "kokyakuCd", "100001", "insDelFlg", "1")), ReflectionListRegisterResponseDto.class);
        walk("reason", c -> ApiRequestFactory.buildReflectionReasonRegister(c, with(new ReflectionReasonRegisterCondition(c),
                "kokyakuCd", "100005", "reasonId", "R1", "insDelFlg", "1")), ReflectionReasonRegisterResponseDto.class);
        walk("memo", c -> ApiRequestFactory.buildRegisterCompanyMemo(c,
                with(new RegisterCompanyMemoCondition(c), "kokyakuCd", "100001", "memo", "OB訪問")), RegisterCompanyMemoResponseDto.class);
        walk("internship cancel", c -> ApiRequestFactory.buildPreCancelBookingIs(c,
                with(new PreCancelBookingISCondition(c), "kokyakuCd", "100004")), PreCancelBookingISResponseDto.class);
        walk("schedule add", c -> ApiRequestFactory.buildScheduleRegister(c, with(new ScheduleRegisterCondition(c),
                "registTitle", "面接", "registDate", "20270112")), ScheduleRegisterResponseDto.class);
        // Edit runs before delete on the same action code 7001.
        walk("schedule edit", c -> ApiRequestFactory.buildScheduleEdit(c, with(new ScheduleEditCondition(c),
                "actionCode", "7001", "registTitle", "OB訪問（変更）", "registDate", "20270111")), ScheduleEditDeleteResponseDto.class);
        walk("schedule delete", c -> ApiRequestFactory.buildScheduleDelete(c,
                with(new ScheduleDeleteCondition(c), "actionCode", "7001")), ScheduleEditDeleteResponseDto.class);
        walk("hbase write", c -> ApiRequestFactory.buildHbaseWrite(c, with(new HbaseWriteCondition(c), "writeId", "1")), HbaseWriteResponseDto.class);
        walk("universal", c -> ApiRequestFactory.buildUniversalDbRegister(c,
                with(new UniversalDbRegisterCondition(c), "universalId", "U01", "universalValue", "1")), UniversalDbRegisterResponseDto.class);
        walk("mini universal", c -> ApiRequestFactory.buildMiniUniversalDbUpdate(c, new MiniUniversalDBUpdateCondition(c)),
                MiniUniversalDBUpdateResponseDto.class);
        walk("survey", c -> ApiRequestFactory.buildSurveyQuestionBasic(c, new SurveyQuestionBasicCondition(c)), SurveyQuestionResponseDto.class);
        walk("survey answers", c -> ApiRequestFactory.buildSurveyQuestionFunction(c,
                with(new SurveyQuestionFunctionCondition(c), "answerList", new ArrayList<>())),
                SurveyQuestionResponseDto.class);
        walk("message block", c -> ApiRequestFactory.buildLoginMessageBlockUpdate(c, new LoginJackMessageBlockUpdateDBCondition(c)),
                LoginJackMessageBlockUpdateDBResponseDto.class);
        // Sign-out comes last because it expires the session token the calls above use.
        walk("sign out", c -> ApiRequestFactory.buildExpireAccessToken(c, new ExpireAccessTokenCondition(c)), ExpireAccessTokenResponseDto.class);
        // Comparing with an empty list prints every recorded fault when the test fails.
        assertEquals(List.of(), faults);

        // read with an HTTP connection: the feeds (Shift_JIS) and the files whose status alone counts
        assertEquals("商社", feed(AppEndpoints.POPULAR_WORDS_URL, PopularWordResponseDto.class).fwList.get(0));
        // Two URLs serve the popular words, and both must parse to the same first word.
        assertEquals("商社", feed(AppEndpoints.popListXmlUrl, PopularWordResponseDto.class).fwList.get(0));
        assertEquals(3, feed(AppEndpoints.GROUP_LOGO_XML_URL, CarouselInfoDto.class).itemList.size());
        // Files whose status alone counts are read with a null DTO.
        feed(String.format(AppEndpoints.homeAppXmlUrl, "jack_default"), null);
        feed(String.format(AppEndpoints.oyakudachiLocaleXmlUrl, "x"), null);
        // This request goes through a plain client, and only its HTTP code is checked.
        assertEquals(200, ApiRequest.newClient().newCall(ApiRequestFactory.buildUpperCaseRequestN(context, "a")).execute().code());
        // The suggestions for the one-character prefix must include 商社.
        assertTrue(SuggestClient.fetchSuggestions(context, "商", false, false).words.stream().anyMatch(w -> w.word.equals("商社")));
    }
}
