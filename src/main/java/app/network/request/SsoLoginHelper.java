/*
 * Opens a target URL either directly or through a single sign-on step. start opens the URL
 * unchanged when mode is "0", when no session key is stored, or when the URL is absolute on a host
 * not in the configured list. It reports an error code when offline. Otherwise it sends an SSO
 * request through ApiRequest. On success, SsoCallback signs the session key, the server's
 * registration time and the relative path with SHA-256 and passes the built SSO API URL to the
 * SsoListener. sessionKey is written only by start and read by sign, so the callback depends on
 * start having run first.
 */
package app.network.request;

import android.content.Context;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;
import jp.co.solnevan.android.rikunabi.dto.condition.SsoCondition;
import jp.co.solnevan.android.rikunabi.dto.response.sso.SsoResponseDto;
import jp.co.solnevan.android.rikunabi.util.RnWebViewUtil;

import app.config.AppConfig;
import app.messages.LoginSessionManager;
import network.NetworkUtil;
import util.StringUtils;

import com.squareup.okhttp.Request;

public class SsoLoginHelper {
    /**
     * These four prefixes (http and https on the two configured hosts, each followed by /2026) let
     * normalizeUrl decide whether an absolute URL is internal, and are then cut off to leave a
     * path.
     */
    private static final String httpUrl = "http://" + AppConfig.getHost() + "/2026";
    private static final String httpsUrl = "https://" + AppConfig.getHost() + "/2026";
    private static final String httpAltUrl = "http://" + AppConfig.getRngHost() + "/2026";
    private static final String httpsAltUrl = "https://" + AppConfig.getRngHost() + "/2026";
    /**
     * Base of the URL handed to the listener on SSO success; the signature is appended straight
     * after a=.
     */
    private static final String ssoApiUrl = "https://" + AppConfig.getHost() + "/2026/sso/api/?a=";

    private SsoListener listener;
    /**
     * normalizeUrl rewrites this into a path. sign and the SSO request both read this same field,
     * so the signed path equals the one sent.
     */
    private String url;
    private String mode;
    private String sessionKey;

    /**
     * コンストラクタ
     *
     * @param listener
     * @param url
     * @param mode
     */
    public SsoLoginHelper(SsoListener listener, String url, String mode){
        this.listener = listener;
        this.url = RnWebViewUtil.identity(url);
        this.mode = mode;
    }

    /**
     * URLが、リクナビ配下のURLなら相対パスに
     * @return trueなら正常変換。falseなら変換失敗
     */
    private boolean normalizeUrl (){
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if(url.indexOf(httpUrl) > -1
                    || url.indexOf(httpsUrl) > -1
                    || url.indexOf(httpAltUrl) > -1
                    || url.indexOf(httpsAltUrl) > -1) { // 絶対パスがリクナビ配下
                url = url.replaceAll(httpUrl, "")
                        .replaceAll(httpsUrl, "")
                        .replaceAll(httpAltUrl, "")
                        .replaceAll(httpsAltUrl, "");
                // Stripping the prefix can leave a path without a leading slash, so one is added
                // to keep the form the relative branch also produces.
                if (!url.startsWith("/")) url = "/" + url;
            } else { // リクナビ以外の絶対パス
                return false;
            }
        } else { // 相対パス
            if (!url.startsWith("/")) url = "/" + url;
        }
        return true;
    }

    /**
     * 署名生成
     * sessionKey + \t + 登録日時 + \t + 飛び先URL
     * @param registTime
     * @return
     */
    private String sign(String registTime){
        // sessionKey is non-empty here only because start returns early when it is empty. For key
        // k, time t and path /mypage the hashed text is k, tab, t, tab, /mypage.
        StringBuilder buffer = new StringBuilder(sessionKey);
        buffer.append("\t");
        buffer.append(registTime);
        buffer.append("\t");
        buffer.append(url);
        return sha256Hex(buffer.toString());
    }

    /**
     * 署名生成のためのsha256Hash
     * @param message
     * @return
     */
    private String sha256Hex(String message) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            // getBytes without an argument uses the platform default charset, so non-ASCII
            // characters in the key or path are encoded that way before hashing.
            sha.update(message.getBytes());
            byte[] digest = sha.digest();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xff turns a signed byte into 0 to 255. A lone hex digit is given a
                // leading 0, so 0x0a gives 0a and the 32-byte digest gives exactly 64 characters.
                String hexString = Integer.toHexString(digest[i]&0xff);
                if(hexString.length() == 1) sb.append('0');
                sb.append(hexString);
            }
        } catch (NoSuchAlgorithmException e) {
            // SHA-256はある
        }
        return sb.toString();
    }

    /**
     * 外部URLをWebViewで開く
     * @param activity
     */
    public void start(final RnActivity activity){
        // modeが"0"の場合はSSOを使用しない。
        if(StringUtils.equals("0", mode)) {
            listener.openUrl(url);
            return;
        }
        // The application context serves the session, network and request-building calls. The
        // activity itself goes to ApiRequest, so the reply is dropped if it is finishing.
        Context context = activity.getApplicationContext();

        // SSOに必要なキーを取得
        sessionKey = LoginSessionManager.loadSession(context).getTokenSecret();

        // sessionKeyが取得できなかったら、普通に開く。
        if(StringUtils.isEmpty(sessionKey)){
            listener.openUrl(url);
            return;
        }
        // ネットワーク状態チェック
        if (NetworkUtil.isNetworkAvailable(context)) {

            // URLを相対パスに変換。変換失敗している場合、普通に開く。
            if (normalizeUrl()) {

                // リクエスト作成
                SsoCondition condition = new SsoCondition(context);
                // The normalized path is sent, the same value that sign later hashes.
                condition.url2 = url;
                // SsoCallback keeps this helper as its owner so it can reach sign and the listener
                // once the reply arrives.
                ApiRequest.ofActivity(activity, new SsoCallback(this, context), SsoResponseDto.class).execute(ApiRequestFactory.buildSso(context, condition));
            } else {
                // 普通に開く
                listener.openUrl(url);
            }
        } else {
            // オフラインエラー
            listener.reportError(1002);
        }
    }

    /**
     * Static nested class with an explicit owner reference; being nested lets it call the owner's
     * private sign method.
     */
    private static class SsoCallback implements ApiRequest.ApiCallback<SsoResponseDto> {
        SsoLoginHelper owner;
        Context context;
        public SsoCallback(SsoLoginHelper owner, Context context){
            this.owner = owner;
            this.context = context;
        }

        @Override
        public void onSuccess2(SsoResponseDto result) {
            // returnCode arrives as text and must be numeric for parseInt.
            int returnCode = Integer.parseInt(result.returnCode);
            // Code 0 builds the SSO URL, code 96 reports the code together with toiawaseCd, and
            // any other code is reported alone.
            if(returnCode == 0){
                String sign = owner.sign(result.body.registTime);
                String autoLogin = LoginSessionManager.hasAutoLoginFlag(context) ? "1" : "0";
                StringBuilder buffer = new StringBuilder();
                buffer.append(ssoApiUrl);
                buffer.append(sign);
                buffer.append("&b=");
                buffer.append(result.body.keyEnc);
                buffer.append("&c=");
                // Example: signature s, key e and the auto-login flag set give ssoApiUrl followed
                // by s&b=e&c=1.
                buffer.append(autoLogin);

                owner.listener.openUrl(buffer.toString());
            } else if(returnCode == 96) {
                owner.listener.reportError(returnCode, result.toiawaseCd);
            } else {
                owner.listener.reportError(returnCode);
            }
        }

        @Override
        public void onFailure(Request task, IOException exception) {
            // Transport failures are reported as -1, so they are kept apart from any code returned
            // by the server.
            owner.listener.reportError(-1);
        }
    }

    /**
     * Receives either a URL to open or an error code. The only call here with an extra string
     * passes toiawaseCd for code 96.
     */
    public interface SsoListener {
        void openUrl(String url);
        void reportError(int returnCode, String... params);
    }
}
