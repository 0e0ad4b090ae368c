/*
 * Signs a POST request described by a QueryString with HMAC-SHA1 and returns the Base64 signature.
 * sign first sets the consumer secret from the request's requestName, builds a base string of the
 * method, normalized URL and parameters joined by '&', each URL-encoded, and then HMACs it. The
 * key is derived from the URL-encoded secret and cached in signingKey under a lock, and
 * setConsumerSecret resets it so the next signature uses the new secret. When the secret is empty,
 * getConsumerSecret loads the token secret from the saved login session instead.
 */
package app.messages;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import app.state.QueryString;
import login.LoginInfo;
import util.StringUtils;
import java.util.Base64;

public class OAuthSigner {

    private SecretKey signingKey = null;
    private String consumerSecret;
    private Context context;

    public OAuthSigner(Context context) {
        this.context = context;
    }

    private byte[] hmacSha1(String value) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        SecretKey signingKey;
        synchronized (this) {
            // The key is built lazily under the lock; the local copy lets the HMAC run outside the
            // lock while setConsumerSecret may reset the field.
            if (this.signingKey == null) {
                byte[] key = (URLEncoder.encode(getConsumerSecret(), "UTF-8")).getBytes("UTF-8");
                this.signingKey = new SecretKeySpec(key, "HmacSHA1");
            }
            signingKey = this.signingKey;
        }
        // A new Mac is created per call because Mac instances are not thread-safe, so concurrent
        // calls never share one.
        final Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        final byte[] text = value.getBytes("UTF-8");
        return mac.doFinal(text);
    }

    public static String buildSignatureBase(QueryString qs) throws UnsupportedEncodingException, URISyntaxException {
        String mParams = qs.buildQuery();
        String mRequestUrl = qs.baseUrl;

        // base サイン
        StringBuilder sb = new StringBuilder();

        // base URL 正規化
        sb.append(URLEncoder.encode("POST", "UTF-8"));
        sb.append('&');
        sb.append(URLEncoder.encode(OAuthSigner.normalizeUrl(mRequestUrl), "UTF-8"));
        sb.append('&');
        // The parameter string is URL-encoded as a whole, so its own '&' and '=' become %26 and
        // %3D and the two '&' separators above stay the only raw ones.
        sb.append(URLEncoder.encode(mParams, "UTF-8"));
        return sb.toString();

    }

    protected static String normalizeUrl(String url) throws URISyntaxException {
        URI uri = new URI(url);
        // A URL without a scheme or authority makes these calls throw NullPointerException, which
        // sign does not catch.
        String scheme = uri.getScheme().toLowerCase();
        String authority = uri.getAuthority().toLowerCase();

        boolean dropPort = (scheme.equals("http") && uri.getPort() == 80) || (scheme.equals("https") && uri.getPort() == 443);

        if (dropPort) {
            // find the last : in the authority
            int index = authority.lastIndexOf(":");
            // Guards against an authority with no colon, where lastIndexOf returns -1.
            if (index > 0) {
                authority = authority.substring(0, index);
            }
        }

        String path = uri.getRawPath();
        if (path == null || path.length() <= 0) {
            path = "/";
        }

        return scheme + "://" + authority + path;
    }

    protected String signString(String mBaseString) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        byte[] dummy =hmacSha1(mBaseString);
        // Base64 output is ASCII, so converting it to a String with the default charset keeps the
        // characters unchanged.
        dummy = Base64.getEncoder().encode(dummy);

        return new String(dummy);
    }

    public String sign(QueryString qs){
        // Resetting the secret here rebuilds the key on every sign call; an empty requestName
        // makes getConsumerSecret fall back to the session token secret.
        setConsumerSecret(qs.requestName);
        String StringSign = "";
        try{
            // Any encoding, URI or crypto failure is caught, leaving the empty string as the
            // returned signature.
            StringSign = signString(buildSignatureBase(qs));
        }catch(IOException e){
        } catch (URISyntaxException e) {
        } catch (GeneralSecurityException e) {
        }
        return StringSign;
    }

    public String getConsumerSecret() {
        // The loaded token secret is cached in the field, so the session is read only while the
        // secret is empty.
        if (StringUtils.isEmpty(this.consumerSecret)) {

            final LoginInfo loginSessionManager = LoginSessionManager.loadSession(this.context);
            this.consumerSecret = loginSessionManager.getTokenSecret();
        }

        return consumerSecret;

    }

    public void setConsumerSecret(String consumerSecret) {
        synchronized (this) {
            this.signingKey = null;
        }
        this.consumerSecret = consumerSecret;
    }

}
