/*
 * Defines a home analytics screen type whose parameter filling first copies extra's
 * home_mp_content_tab value into "&&v121", skipping this when extra is null, then defers to the
 * parent.
 */
package jp.co.solnevan.android.rikunabi.util;

import java.util.Map;

public final class HomeMpContentTabs {

    public static final AnalyticsTracker.ScreenType mpContentTab = new AnalyticsTracker.HomeMpContentTabImpl("MPコンテンツタブ", "ホーム") {
        @Override
        boolean fillParams(final Map<String, String> params, final Map<String, String> extra) {
            if (extra != null) {
                params.put("&&v121", extra.get("home_mp_content_tab"));
            }
            return super.fillParams(params, extra);
        }
    };
}
