package jp.co.solnevan.android.rikunabi.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * URL を外部のブラウザ（またはその URL を扱うアプリ）で開く
 */
public final class UrlLauncher {

    private UrlLauncher() {
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A context that is not an Activity has no task to start into, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("UrlLauncher", "no app opens " + url);
        }
    }

    public static void open(Context context, String url) {
        openUrl(context, url);
    }
}
