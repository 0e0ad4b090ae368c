/*
 * Builds and sends the request to the SSO endpoint, carrying one caller-supplied URL, and can be
 * carried in a Parcel. The Context constructor takes the SSL access token and request token secret
 * from the login store, then records the app version name, OS release and a creation-time stamp.
 * The caller sets url2 and calls requestSso. getParams returns the entries of buildSsoParams,
 * which always includes the url key and adds the header values only when non-empty.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.config.AppEndpoints;
import app.request.ApiRequest;
import login.LoginInfo;

public class SsoCondition extends ApiRequest implements Parcelable {

    /**
     * Copied from the login store in the Context constructor and sent as ssl_access_token when
     * non-empty.
     */
    public String sslAccessToken;
    /**
     * Target URL sent as the url parameter; it needs its own field because the inherited url field
     * already holds the app version name.
     */
    public String url2;

    public SsoCondition(Context context) {
    	LoginInfo loginInfo = super.getStore(context);
        // デフォルト値の設定
        this.sslAccessToken = loginInfo.getSslAccessToken();
        // The request token secret is stored in the inherited name field and is carried only
        // through the parcel, not in the parameters.
        this.name = loginInfo.getRequestTokenSecret();

        try {
        	// If the package lookup throws NameNotFoundException, url keeps its previous value,
        	// and application_version is omitted when that value is empty.
        	PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            this.url = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // バージョンが取得できなかった場合、デフォルトのまま
        }

        // The OS release is kept in method and sent as os_version.
        this.method = Build.VERSION.RELEASE;
        // The stamp is fixed at construction in yyyyMMddHHmmss form, not at send time.
        this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Override
    public List<Map.Entry<String, Object>> getParams() {
        // The entries follow the HashMap's unspecified iteration order.
        return new LinkedList<Map.Entry<String, Object>>(this.buildSsoParams().entrySet());
    }

    public HashMap<String, Object> buildSsoParams() {
        HashMap<String, Object> ret = new HashMap<String, Object>();
        // SSLアクセストークン
        if (StringUtils.isNotEmpty(this.sslAccessToken)) {
            ret.put("ssl_access_token", this.sslAccessToken);
        }
        // タイムスタンプ
        if (StringUtils.isNotEmpty(this.tag)) {
            ret.put("time_stamp", this.tag);
        }
        // アプリバージョン
        if (StringUtils.isNotEmpty(this.url)) {
            ret.put("application_version", this.url);
        }
        // OSバージョン
        if (StringUtils.isNotEmpty(this.method)) {
            ret.put("os_version", this.method);
        }
        //URL
        if (StringUtils.isNotEmpty(this.url2)) {
            ret.put("url", this.url2);
        } else {
        	// The url key is always present: an unset url2 is sent as an empty string rather than
        	// dropped.
        	ret.put("url", "");
        }

        // リクエストシグネチャ
        if (StringUtils.isNotEmpty(this.response)) {
            // The inherited response field is sent as request_signature only when it holds text.
            ret.put("request_signature", this.response);
        }

        return ret;
    }

    public void requestSso(Context context) {
        // Set url2 first, since execute is given only the context and the SSO endpoint.
        super.execute(context, AppEndpoints.SSO_URL);
    }

    /**
     * シリアル化のためのコンストラクタ
     * @param in 受信Parcel
     */
    public SsoCondition(Parcel in) {
        // 親クラスの変数
        this.name = in.readString();
        // Together with the name read above, reads follow writeToParcel: five inherited fields,
        // then sslAccessToken and url2.
        this.tag = in.readString();
        this.url = in.readString();
        this.method = in.readString();
        this.response = in.readString();

        // 本クラスの変数
        this.sslAccessToken = in.readString();
        this.url2 = in.readString();
    }

    /**
     * Restores instances through the Parcel constructor without repeating the login or version
     * lookups.
     */
    public static final Parcelable.Creator<SsoCondition> CREATOR = new Parcelable.Creator<SsoCondition>() {
        @Override
        public SsoCondition createFromParcel(Parcel in) {
            return new SsoCondition(in);
        }

        @Override
        public SsoCondition[] newArray(int size) {
            return new SsoCondition[size];
        }
    };

	@Override
	public int describeContents() {
		// Zero because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 親クラスの変数
        dest.writeString(this.name);
        dest.writeString(this.tag);
        dest.writeString(this.url);
        dest.writeString(this.method);
        dest.writeString(this.response);

        // 本クラスの変数
        dest.writeString(this.sslAccessToken);
        // Keep this order matched with the Parcel constructor.
        dest.writeString(this.url2);
	}
}
