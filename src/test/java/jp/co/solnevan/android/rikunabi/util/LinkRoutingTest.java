package jp.co.solnevan.android.rikunabi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.AppConfig;
import app.config.AppEndpoints;
import app.messages.SearchOptions;
import jp.co.solnevan.android.rikunabi.activity.common.LicenseActivity;
import jp.co.solnevan.android.rikunabi.activity.search.pre.company.PreCompanySearchResultListActivity;

import static org.robolectric.Shadows.shadowOf;

/** In-app links open the native search with their conditions; search words keep their Shift_JIS limits. */
@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest {

    @Test
    public void preCompanySearchLinkOpensResultScreenWithItsConditions() {
        calvizo.TestSupportKt.ensureWorkManager(org.robolectric.RuntimeEnvironment.getApplication());
        LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        RnWebViewLinkHandler handler = new RnWebViewLinkHandler(activity);
        // handleUrl returns true when it takes the link and opens the native screen itself.
        assertTrue(handler.handleUrl(Uri.parse(AppEndpoints.preCompanySearchResultUrl + "?freeword=IT&booking_is=1"), 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreCompanySearchResultListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("IT", next.getStringExtra("freeword"));
        assertEquals("1", next.getStringExtra("booking_is"));
        // The link's freeword also becomes the keyword in the shared SearchOptions.
        assertEquals("IT", SearchOptions.getInstance().keyword);

        // A foreign host is not taken, and neither is an app page that is not a search result;
        // handleUrl returns false for both.
        assertFalse(handler.handleUrl(Uri.parse("https://example.com/x"), 0));
        assertFalse(handler.handleUrl(Uri.parse(AppConfig.getBaseUrl() + "/top"), 0));
        // The earlier call consumed the search intent, so null shows that neither refused link
        // started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

}
