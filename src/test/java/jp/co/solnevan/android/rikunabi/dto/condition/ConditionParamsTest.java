package jp.co.solnevan.android.rikunabi.dto.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.LinkedList;

import app.config.AppEndpoints;
import app.messages.LoginSessionManager;
import app.messages.OAuthSigner;
import app.state.QueryString;
import jp.co.solnevan.android.rikunabi.dto.response.login.LoginAccessTokenBodyDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/** Request conditions fill token, time stamp, versions and the signature from the login state. */
@RunWith(RobolectricTestRunner.class)
public class ConditionParamsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setVersionName() {
        // The version assertion in the first test expects exactly this value, so it has to be set
        // before any condition is built.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "26.1.0";
    }

    /**
     * This removes request_signature from the caller's map, so callers must read the signature
     * before calling it.
     */
    private static String signatureOf(Context context, String url, String secret, HashMap<String, Object> params) {
        params.remove("request_signature");
        return new OAuthSigner(context).sign(new QueryString(url, secret, new LinkedList<>(params.entrySet())));
    }

    @Test
    public void guestAndMemberConditionsCarryTheirTokensAndSignature() {
        CompanyCondition guest = new CompanyCondition(context);
        guest.customerCode = "K001";
        guest.send(context);
        HashMap<String, Object> params = guest.buildParams();
        assertEquals(context.getString(R.string.nonmember_token), params.get("nonmember_token"));
        assertFalse(params.containsKey("ssl_access_token"));
        assertEquals("K001", params.get("kokyaku_cd"));
        assertTrue(((String) params.get("time_stamp")).matches("\\d{14}"));
        assertEquals("26.1.0", params.get("application_version"));
        assertTrue(params.containsKey("os_version"));
        // This is read before signatureOf strips it from params.
        String guestSignature = (String) params.get("request_signature");
        assertEquals(signatureOf(context, AppEndpoints.companyTopUrl, context.getString(R.string.request_token_secret), params), guestSignature);

        LoginAccessTokenBodyDto token = new LoginAccessTokenBodyDto();
        token.accessToken = "access-1";
        token.sslAccessToken = "ssl-1";
        token.tokenSecret = "member-secret";
        // Once a session is saved, conditions sign with the stored token secret instead of
        // request_token_secret.
        LoginSessionManager.saveSession(context, token, false);
        ExpireAccessTokenCondition member = new ExpireAccessTokenCondition(context);
        member.sendRequest(context);
        params = member.toMap();
        assertEquals("access-1", params.get("ssl_access_token"));
        String memberSignature = (String) params.get("request_signature");
        assertEquals(signatureOf(context, AppEndpoints.expireAccessTokenUrl, "member-secret", params), memberSignature);
        // A non-empty signature keeps the equality check from passing when both sides are empty.
        assertNotEquals("", memberSignature);
    }

    @Test
    public void versionLookupFailureLeavesTheVersionOut() {
        // Removing the package makes the version lookup fail, so the condition must leave url
        // unset and omit application_version.
        shadowOf(context.getPackageManager()).removePackage(context.getPackageName());
        MapInfoCondition condition = new MapInfoCondition(context);
        assertNull(condition.url);
        assertFalse(condition.getParams().toString().contains("application_version"));
    }
}
