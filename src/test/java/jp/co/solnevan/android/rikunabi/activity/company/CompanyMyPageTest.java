package jp.co.solnevan.android.rikunabi.activity.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.messages.LoginSessionManager;
import jp.co.solnevan.android.rikunabi.activity.mypage.MemoActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.MyPageActivity;
import jp.co.solnevan.android.rikunabi.activity.mypage.ReflectionReasonEditActivity;
import jp.co.solnevan.android.rikunabi.dto.response.login.LoginAccessTokenBodyDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.list.ReflectionListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.dto.response.reflection.reason.list.ReflectionReasonListBodyListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import stubserver.StubServer;

/** The company page and My page screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CompanyMyPageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        calvizo.TestSupportKt.ensureWorkManager(context);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Integer.getInteger("rikunabi.server.port", 18080) + "/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String find(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(text, m.find());
        return m.group(1);
    }

    /** Signs in at the stand-in as the login page does and stores the session. */
    private void signIn() throws Exception {
        String key = find("reverse-sso-a\">(\\w+)<", post("login_form_url", "login_id=rn0001&password=pass0001"));
        String answer = post("web_sso_url", "a=" + key);
        LoginAccessTokenBodyDto token = new LoginAccessTokenBodyDto();
        token.accessToken = find("<access_token>([^<]+)<", answer);
        token.sslAccessToken = find("<ssl_access_token>([^<]+)<", answer);
        token.tokenSecret = find("<token_secret>([^<]+)<", answer);
        LoginSessionManager.saveSession(context, token, false);
    }

    private static boolean errorShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void companyPageShowsTheServersCompanyInItsTabs() throws Exception {
        StubServer server = StubServer.start();
        try {
            CompanyTopActivity activity = Robolectric.buildActivity(CompanyTopActivity.class,
                    CompanyTopActivity.createIntent(context, "100001", true)).setup().get();
            TabLayout tabs = activity.findViewById(R.id.company_top_tablayout);
            waitFor(() -> tabs.getTabCount() > 0);
            assertEquals("トップ", tabs.getTabAt(0).getText().toString());
            assertEquals("採用情報", tabs.getTabAt(1).getText().toString());
            waitFor(() -> activity.findViewById(R.id.company_top_tab_company_name_textview) != null);
            TextView name = activity.findViewById(R.id.company_top_tab_company_name_textview);
            assertEquals("ソルネ商事株式会社", name.getText().toString());

            ((ViewPager) activity.findViewById(R.id.company_top_viewpager)).setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(errorShown());
        } finally {
            server.stop();
        }
    }

    @Test
    public void companyPageReportsAnUnknownCompanyAndAMissingServer() throws Exception {
        StubServer server = StubServer.start();
        try {
            CompanyTopActivity activity = Robolectric.buildActivity(CompanyTopActivity.class,
                    CompanyTopActivity.createIntent(context, "999999", false)).setup().get();
            waitFor(CompanyMyPageTest::errorShown);
            assertTrue(errorShown());
            assertEquals(0, ((TabLayout) activity.findViewById(R.id.company_top_tablayout)).getTabCount());
        } finally {
            server.stop();
        }
        ShadowDialog.reset();
        CompanyTopActivity offline = Robolectric.buildActivity(CompanyTopActivity.class,
                CompanyTopActivity.createIntent(context, "100001", false)).setup().get();
        waitFor(CompanyMyPageTest::errorShown);
        assertTrue(errorShown());
        assertEquals(0, ((TabLayout) offline.findViewById(R.id.company_top_tablayout)).getTabCount());
    }

    private MemoActivity memo() {
        Intent intent = new Intent(context, MemoActivity.class).putExtra("kokyaku_cd", "100001").putExtra("memo", "");
        MemoActivity activity = Robolectric.buildActivity(MemoActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.memo_edittext)).setText("説明会に行く");
        activity.findViewById(R.id.memo_save_button).performClick();
        return activity;
    }

    @Test
    public void memoIsSavedAndReportsOkOnlyAfterTheServerAccepts() throws Exception {
        StubServer server = StubServer.start();
        try {
            // a session the server does not know: it refuses (71), the screen stays with an error
            LoginAccessTokenBodyDto stale = new LoginAccessTokenBodyDto();
            stale.accessToken = "stale";
            stale.sslAccessToken = "stale";
            stale.tokenSecret = "stale";
            LoginSessionManager.saveSession(context, stale, false);
            MemoActivity refused = memo();
            waitFor(CompanyMyPageTest::errorShown);
            assertTrue(errorShown());
            assertFalse(refused.isFinishing());

            signIn();
            MemoActivity saved = memo();
            waitFor(saved::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
        } finally {
            server.stop();
        }
    }

    @Test
    public void reflectionReasonsAreListedAndRegistered() throws Exception {
        StubServer server = StubServer.start();
        try {
            signIn();
            Intent intent = new Intent(context, ReflectionReasonEditActivity.class).putExtra("kokyaku_cd", "100001")
                    .putExtra("intent_extra_reflection_Reason_list", new java.util.ArrayList<>());
            ReflectionReasonEditActivity activity = Robolectric.buildActivity(ReflectionReasonEditActivity.class, intent).setup().get();
            LinearLayout buttons = activity.findViewById(R.id.reason_edit_button_layout);
            waitFor(() -> buttons.getChildCount() == 2);
            Button first = (Button) buttons.getChildAt(0);
            assertEquals("事業", first.getText().toString());

            first.performClick();
            waitFor(() -> "0".equals(((ReflectionReasonListBodyListItemDto) first.getTag()).ins_del_flg));
            activity.onBackPressed();
            Intent result = shadowOf(activity).getResultIntent();
            assertNotNull(result);
            assertEquals(1, ((java.util.List<?>) result.getSerializableExtra("intent_extra_reflection_Reason_list")).size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void myPageListsTheFavouriteCompanies() throws Exception {
        StubServer server = StubServer.start();
        try {
            signIn();
            String token = LoginSessionManager.loadSession(context).getSslAccessToken();
            post("reflection_register_url", "ssl_access_token=" + token + "&kokyaku_cd=100002&ins_del_flg=1");
            MyPageActivity activity = Robolectric.buildActivity(MyPageActivity.class).setup().get();
            waitFor(() -> activity.findViewById(R.id.reflection_listview) != null
                    && ((ListView) activity.findViewById(R.id.reflection_listview)).getAdapter() != null
                    && ((ListView) activity.findViewById(R.id.reflection_listview)).getAdapter().getCount() > 1);
            ListView list = activity.findViewById(R.id.reflection_listview);
            java.util.List<String> names = new java.util.ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof ReflectionListBodyListItemDto) {
                    names.add(((ReflectionListBodyListItemDto) list.getAdapter().getItem(i)).companyName);
                }
            }
            assertTrue(names.toString(), names.contains("みなと電機株式会社"));
        } finally {
            server.stop();
        }
    }
}
