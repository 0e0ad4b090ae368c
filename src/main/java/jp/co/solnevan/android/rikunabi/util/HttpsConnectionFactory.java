package jp.co.solnevan.android.rikunabi.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * サーバーのファイルを読む接続を開く。サーバーが http のとき（このマシンのテスト用サーバーなど）は、
 * その接続を HttpsURLConnection として扱えるよう包む。
 */
public class HttpsConnectionFactory {

    /**
     * url must be http or https. Any other connection type fails the cast to HttpURLConnection.
     */
    public static HttpsURLConnection open(Context context, URL url) throws IOException {
        URLConnection connection = url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            return (HttpsURLConnection) connection;
        }
        return new PlainConnection(url, (HttpURLConnection) connection);
    }

    /** http の接続に委ねる。証明書はない */
    private static class PlainConnection extends HttpsURLConnection {
        /**
         * Only the methods overridden here reach the delegate. A request method, header, timeout
         * or output set on the wrapper is not forwarded.
         */
        private final HttpURLConnection delegate;

        PlainConnection(URL url, HttpURLConnection delegate) {
            super(url);
            this.delegate = delegate;
        }

        @Override
        public void connect() throws IOException {
            delegate.connect();
        }

        @Override
        public void disconnect() {
            delegate.disconnect();
        }

        @Override
        public boolean usingProxy() {
            return delegate.usingProxy();
        }

        @Override
        public int getResponseCode() throws IOException {
            return delegate.getResponseCode();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return delegate.getInputStream();
        }

        @Override
        public String getHeaderField(String name) {
            return delegate.getHeaderField(name);
        }

        @Override
        public URL getURL() {
            return delegate.getURL();
        }

        /**
         * There is no TLS session, so there is no cipher suite and no local certificate.
         */
        @Override
        public String getCipherSuite() {
            return null;
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return null;
        }

        @Override
        public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
            // This throws rather than returning an empty array, so callers that read server
            // certificates see an http connection as unverified.
            throw new SSLPeerUnverifiedException("not https");
        }
    }
}
