package jp.co.solnevan.android.rikunabi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A tracked screen and a tracked action reach the analytics SDK with their values. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * Hits are read from the SDK's log lines under its tag; only lines starting with "track"
     * count.
     */
    private static List<String> sent() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdobeExperienceSDK")) {
            if (item.msg.startsWith("track")) {
                out.add(item.msg);
            }
        }
        return out;
    }

    @Test
    public void screenAndActionAreSentWithTheirValues() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> data = new HashMap<>();
        data.put("actionlabel", "SSOLogin");
        AnalyticsTracker.trackWithParams(context, LoginTracking.loginAction, data);
        AnalyticsTracker.track(context, SearchTrackingEvents.searchResultScreen);

        List<String> hits = sent();
        // Robolectric clears the log between tests, so only these two calls appear, in call order.
        assertEquals(2, hits.size());
        // The action label is appended to the action name after a colon, and a space comes before
        // the parameters.
        assertTrue(hits.get(0), hits.get(0).startsWith("trackAction Login:LoginAction:SSOLogin "));
        assertTrue(hits.get(0), hits.get(0).contains("&&events=event100") && hits.get(0).contains("&&c3=SSOLogin"));
        assertTrue(hits.get(1), hits.get(1).startsWith("trackState 企業検索結果一覧 ") && hits.get(1).contains("&&c11=企業検索"));
    }

    @Test
    public void actionWithoutDataIsDroppedWithoutFailing() {
        // Null data returns without throwing and sends nothing.
        AnalyticsTracker.trackWithParams(RuntimeEnvironment.getApplication(), LoginTracking.loginAction, null);
        assertEquals(0, sent().size());
    }
}
