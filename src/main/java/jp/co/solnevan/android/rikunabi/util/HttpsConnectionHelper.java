package jp.co.solnevan.android.rikunabi.util;

import android.content.Context;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * The name some screens use for {@link HttpsConnectionFactory}.
 */
public class HttpsConnectionHelper extends HttpsConnectionFactory {

    /**
     * This only forwards to open, so both names return the same kind of connection.
     */
    public static HttpsURLConnection openConnection(Context context, URL url) throws IOException {
        return open(context, url);
    }
}
