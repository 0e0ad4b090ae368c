/*
 * Same parameter filling as HomeMpContentTabs, copying extra's home_mp_content_tab value into
 * "&&v121" when extra is non-null, but under the screen name "MPコンテンツタブ2".
 */
package jp.co.solnevan.android.rikunabi.util;

import java.util.Map;

public final class HomeMpContentTabsAlt {

    public static final AnalyticsTracker.ScreenType mpContentTabAlt = new AnalyticsTracker.HomeMpContentTabImpl("MPコンテンツタブ2", "ホーム") {
        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> extra) {
            if (extra != null) {
                params.put("&&v121", extra.get("home_mp_content_tab"));
            }
            return super.fillParams(params, extra);
        }
    };
}
