package tutorial;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker;
import jp.co.solnevan.android.rikunabi.util.BravoDexTrackingItems;

/**
 * 今日の気になる企業（スワイプ）のチュートリアルと操作の計測。
 */
public class TutorialHelper {

    public static void showTutorial(Context context) {
        AdobeAnalyticsTracker.track(context, BravoDexTrackingItems.tutorialStart);
    }

    public static void hideTutorial(Context context) {
        AdobeAnalyticsTracker.track(context, BravoDexTrackingItems.tutorialClose);
    }

    /** position: 画面に出ていたカードの番号（1始まり）。 */
    public static void sendCloseLog(Context context, int position) {
        Map<String, String> params = new HashMap<>();
        // Sent as a decimal string: position 3 becomes "3".
        params.put("actionlabel", String.valueOf(position));
        AdobeAnalyticsTracker.trackWithParams(context, BravoDexTrackingItems.close, params);
    }

    /** swiped: スワイプによる操作なら true、ボタンなら false。 */
    public static void sendDenyLog(Context context, boolean swiped) {
        // Swipe and button denials are counted under different tracking items.
        AdobeAnalyticsTracker.track(context, swiped ? BravoDexTrackingItems.swipeReflectionNoInterest : BravoDexTrackingItems.reflectionNoInterest);
    }

    /** registered: 気になる登録に成功したか（"result" に 1 / 0 で送る）。 */
    public static void sendRegisterLog(Context context, boolean swiped, String kokyakuCd, boolean registered) {
        Map<String, String> params = new HashMap<>();
        // The company code is the action label; HashMap also accepts a null code.
        params.put("actionlabel", kokyakuCd);
        params.put("result", registered ? "1" : "0");
        // Both items get the same params; only the item differs between swipe and button.
        AdobeAnalyticsTracker.trackWithParams(context, swiped ? BravoDexTrackingItems.swipeReflectionAdd : BravoDexTrackingItems.reflectionAdd, params);
    }

    public static void onDialogClosed(Context context) {
        // Uses close2, which is a different item from the close sent by sendCloseLog.
        AdobeAnalyticsTracker.track(context, BravoDexTrackingItems.close2);
    }

    public static void onResultListOpened(Context context) {
        AdobeAnalyticsTracker.track(context, BravoDexTrackingItems.reflectionList);
    }
}
