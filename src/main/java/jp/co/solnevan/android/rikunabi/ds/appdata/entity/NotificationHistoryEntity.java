/*
 * Holds one notification-history row made up of twelve string fields, with no conversion of any
 * value. It copies the row between a Parcel, ContentValues for writing and a Cursor for reading.
 * Column names are the snake_case forms of the field names, and toContentValues and readFromCursor
 * use the same twelve names. The Parcel path depends only on order, so writeToParcel and the
 * protected Parcel constructor must list the fields identically.
 */
package jp.co.solnevan.android.rikunabi.ds.appdata.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import provider.DbRecord;

public class NotificationHistoryEntity extends DbRecord implements Parcelable {

	public String data;
	public String alert;
	public String isc;
	public String url;
	public String hadoopFileNumber;
	public String kokyakuCd;					//顧客コード
	/**
	 * The date is kept as the raw string; nothing in this class parses or formats it.
	 */
	public String notificationDate;
	public String contentsTitle;				//コンテンツタイトル
	public String kininaruButton;				//気になるボタンフラグ
	public String seminarButton;				//セミナーボタンフラグ
	public String entryButton;					//エントリーボタンフラグ
	public String sid;					        //プッシュ通知のシリアル番号

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(data);
		dest.writeString(alert);
		dest.writeString(isc);
		dest.writeString(url);
		dest.writeString(hadoopFileNumber);
		dest.writeString(kokyakuCd);
		dest.writeString(notificationDate);
		dest.writeString(contentsTitle);
		dest.writeString(kininaruButton);
		dest.writeString(seminarButton);
		dest.writeString(entryButton);
		dest.writeString(sid);
	}

    /**
     * Android uses this creator to rebuild instances from a Parcel; it is the only path into the
     * protected constructor.
     */
    public static final Creator<NotificationHistoryEntity> CREATOR = new Creator<NotificationHistoryEntity>() {

		@Override
		public NotificationHistoryEntity createFromParcel(Parcel parcel) {
			return new NotificationHistoryEntity(parcel);
		}

		@Override
		public NotificationHistoryEntity[] newArray(int size) {
			return new NotificationHistoryEntity[size];
		}
    };

    /**
     * The read order mirrors writeToParcel exactly, from data first to sid last.
     */
    protected NotificationHistoryEntity(Parcel parcel) {
    	this.data = parcel.readString();
    	this.alert = parcel.readString();
    	this.isc = parcel.readString();
    	this.url = parcel.readString();
    	this.hadoopFileNumber = parcel.readString();
    	this.kokyakuCd = parcel.readString();
    	this.notificationDate = parcel.readString();
    	this.contentsTitle = parcel.readString();
    	this.kininaruButton = parcel.readString();
    	this.seminarButton = parcel.readString();
    	this.entryButton = parcel.readString();
    	this.sid = parcel.readString();
    }

    public NotificationHistoryEntity() {
    	// do nothing.
    }

	@Override
	public ContentValues toContentValues() {

		// Every field is put even when it is null, so a null field stores SQL NULL instead of
		// leaving the column out.
		ContentValues contentValues = new ContentValues();

		contentValues.put("data", data);
		contentValues.put("alert", alert);
		contentValues.put("isc", isc);
		contentValues.put("url", url);
		contentValues.put("hadoop_file_number", hadoopFileNumber);
		contentValues.put("kokyaku_cd", kokyakuCd);
		contentValues.put("notification_date", notificationDate);
		contentValues.put("contents_title", contentsTitle);
		contentValues.put("kininaru_button", kininaruButton);
		contentValues.put("seminar_button", seminarButton);
		contentValues.put("entry_button", entryButton);
		contentValues.put("sid", sid);

		return contentValues;
	}

	/**
	 * Each lookup is done by name, and a column absent from the projection leaves its field
	 * unchanged, so a cursor that selects only some columns fills only those fields.
	 */
	public void readFromCursor(Cursor c) {
		int idx;
		idx = c.getColumnIndex("data");
		if(idx >= 0) data = c.getString(idx);

		idx = c.getColumnIndex("alert");
		if(idx >= 0) alert = c.getString(idx);

		idx = c.getColumnIndex("isc");
		if(idx >= 0) isc = c.getString(idx);

		idx = c.getColumnIndex("url");
		if(idx >= 0) url = c.getString(idx);

		idx = c.getColumnIndex("hadoop_file_number");
		if(idx >= 0) hadoopFileNumber = c.getString(idx);

		idx = c.getColumnIndex("kokyaku_cd");
		if(idx >= 0) kokyakuCd = c.getString(idx);

		idx = c.getColumnIndex("notification_date");
		if(idx >= 0) notificationDate = c.getString(idx);

		idx = c.getColumnIndex("contents_title");
		if(idx >= 0) contentsTitle = c.getString(idx);

		idx = c.getColumnIndex("kininaru_button");
		if(idx >= 0) kininaruButton = c.getString(idx);

		idx = c.getColumnIndex("seminar_button");
		if(idx >= 0) seminarButton = c.getString(idx);

		idx = c.getColumnIndex("entry_button");
		if(idx >= 0) entryButton = c.getString(idx);

		idx = c.getColumnIndex("sid");
		if(idx >= 0) sid = c.getString(idx);
	}

}
