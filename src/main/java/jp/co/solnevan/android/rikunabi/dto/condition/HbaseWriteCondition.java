/*
 * Sends an id and a data string to the Hbase write endpoint, with the stored access token,
 * version, OS release and timestamp. The Context constructor reads the token and secret from
 * LoginInfo without a login check. The caller sets writeId and writeData before calling
 * sendRequest. toMap sends each value only when it is non-empty, and the Parcel pair copies eight
 * strings in one fixed order.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import exception.VersionException;
import network.NetworkUtil;
import app.config.AppEndpoints;
import app.request.ApiRequest;
import login.LoginInfo;

/**
 * Hbase書き込みリクエストCondition
 */
public class HbaseWriteCondition extends ApiRequest implements Parcelable {

	// アクセストークン
	public String accessToken;
	
	/**
	 * Sent as write_id, and only when non-empty.
	 */
	public String writeId;
	
	/**
	 * Sent under the key data, and only when non-empty. An unset value sends no data key at all,
	 * unlike the recommend request, which sends an empty string.
	 */
	public String writeData;
	
	/**
	 * コンストラクタ
	 * @param context
	 */
	public HbaseWriteCondition(Context context){
		// There is no login check. An empty stored token drops ssl_access_token, while the token
		// secret always goes into name.
		LoginInfo info = super.getStore(context);
		accessToken = info.getAccessToken();
		name = info.getTokenSecret();
        try{
            // If NetworkUtil throws VersionException, url stays unset and application_version is
            // not sent.
            this.url = NetworkUtil.getAppVersion(context);
        } catch (VersionException e) {
        }
		this.method = Build.VERSION.RELEASE;

		// The 14-digit construction time, for example ending "140509" at 14:05:09 device time, is
		// reused for every send.
		this.tag = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
	}
	
    /**
     * Copies toMap's entries into a new list; HashMap iteration gives no fixed order.
     */
    @Override
    public List<Map.Entry<String, Object>> getParams() {
        List<Map.Entry<String, Object>> list = new LinkedList<Map.Entry<String, Object>>(toMap().entrySet());
        return list;
    }
    
    /**
     * キーと値のマップに変換
     *
     * @return パラメータ
     */
    public HashMap<String, Object> toMap() {

        HashMap<String, Object> params = new HashMap<String, Object>();

        if(
            !TextUtils.isEmpty(accessToken)
        ){
            params.put("ssl_access_token", accessToken);
        }
        if(!TextUtils.isEmpty(tag)){
            params.put("time_stamp", tag);
        }
        if(!TextUtils.isEmpty(url)){
            params.put("application_version", url);
        }
        if(!TextUtils.isEmpty(method)){
            params.put("os_version", method);
        }
        if(!TextUtils.isEmpty(writeId)){
            params.put("write_id", writeId);
        }
        if(!TextUtils.isEmpty(writeData)){
            params.put("data", writeData);
        }
        // request_signature is added only when response is non-empty; nothing here sets it.
        if(!TextUtils.isEmpty(response)){
            params.put("request_signature", response);
        }

        return params;
    }
    
	/**
	 * リクエスト送信
	 *
	 * @param context コンテキスト
	 */
	public void sendRequest(Context context){
		// writeId and writeData must be set before this call to be included.
		super.execute(context, AppEndpoints.hbaseWriteUrl);
	}
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings must be read back in this exact order by the Parcel constructor, since
        // values are matched by position.
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(url);
        dest.writeString(method);
        dest.writeString(response);
        dest.writeString(accessToken);
        dest.writeString(writeId);
        dest.writeString(writeData);
    }

    public static final Creator<HbaseWriteCondition> CREATOR = new Creator<HbaseWriteCondition>() {
        @Override
        public HbaseWriteCondition createFromParcel(Parcel in) {
            return new HbaseWriteCondition(in);
        }

        @Override
        public HbaseWriteCondition[] newArray(int size) {
            return new HbaseWriteCondition[size];
        }
    };

    /**
     * Protected, so outside this package and its subclasses the object is rebuilt only through
     * CREATOR. LoginInfo is not read again, so the parceled token and timestamp are kept.
     */
    protected HbaseWriteCondition(Parcel in) {
        name = in.readString();
        tag = in.readString();
        url = in.readString();
        method = in.readString();
        response = in.readString();
        accessToken = in.readString();
        writeId = in.readString();
        writeData = in.readString();
    }

}
