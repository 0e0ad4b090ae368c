package jp.co.solnevan.android.rikunabi.util;

/**
 * The name the search condition screens use for {@link HttpsConnectionHelper}.
 */
public final class DialogListenerHolder extends HttpsConnectionHelper {
}
