package jp.co.solnevan.android.rikunabi.util;

/**
 * The name most screens use for {@link AdobeAnalyticsTracker}: its track methods and tracker types
 * are reached through this class too. The nested items are the trackers under the names the
 * screen constant holders give them.
 */
public abstract class AnalyticsTracker extends AdobeAnalyticsTracker {

    /** An action: page name and action name, sent as "pageName:category:actionLabel". */
    public static class ActionItem extends LabeledTracker {
        /**
         * Both values go unchanged to LabeledTracker. None of these nested classes adds behaviour,
         * so what is sent is decided by the parent tracker.
         */
        public ActionItem(String pageName, String actionName) {
            super(pageName, actionName);
        }
    }

    /** A page view: screen name and category. */
    public static class HomeMpContentTabImpl extends PageViewTracker {
        public HomeMpContentTabImpl(String pageName, String category) {
            super(pageName, category);
        }
    }

    /** A push expression: an action that also sends the push id. */
    public static class ExpressionItem extends PushTracker {
        /**
         * The push id is attached by PushTracker. This constructor takes only the two names.
         */
        public ExpressionItem(String pageName, String actionName) {
            super(pageName, actionName);
        }
    }

    /** A click counted as event21. */
    public static class ClickItem extends Event21Tracker {
        public ClickItem(String pageName, String actionName) {
            super(pageName, actionName);
        }
    }

    /** Leaving a result list: also sends how far the list was scrolled. */
    public static class ExitItem extends ScrollRatioTracker {
        public ExitItem(String pageName, String actionName) {
            super(pageName, actionName);
        }
    }
}
