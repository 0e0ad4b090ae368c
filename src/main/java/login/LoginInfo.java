package login;

import android.text.TextUtils;

/**
 * ログインセッション（SessionDbHelperのテーブル1行分）
 */
public class LoginInfo {

    private String accessToken;
    private String sslAccessToken;
    private String tokenSecret;
    private String autoLoginFlag;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSslAccessToken() {
        return sslAccessToken;
    }

    public void setSslAccessToken(String sslAccessToken) {
        this.sslAccessToken = sslAccessToken;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    public String getAutoLoginFlag() {
        return autoLoginFlag;
    }

    public void setAutoLoginFlag(String autoLoginFlag) {
        this.autoLoginFlag = autoLoginFlag;
    }

    /**
     * 会員としてログインしているか（保存されたアクセストークンがあるか）
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(accessToken);
    }

    // The names the request conditions call: the token secret that signs requests, and login state.
    public String getName() {
        return tokenSecret;
    }

    public String getRequestTokenSecret() {
        return tokenSecret;
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isMember() {
        return isLoggedIn();
    }
}
