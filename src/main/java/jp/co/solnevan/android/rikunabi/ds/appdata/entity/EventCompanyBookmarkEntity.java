/*
 * Holds one event-company bookmark row and copies it between a Parcel, ContentValues for writing
 * and a Cursor for reading. Besides its three string fields it carries the inherited date field,
 * which is stored in the "update_date" column as a string produced by DateFormatUtils and parsed
 * back on read. writeToParcel and the Parcel constructor must process the four values in the same
 * order.
 */
package jp.co.solnevan.android.rikunabi.ds.appdata.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import jp.co.solnevan.android.rikunabi.util.DateFormatUtils;

import provider.DbRecord;

public class EventCompanyBookmarkEntity extends DbRecord implements Parcelable {

	public String eventCd;
	public String kokyakuCd;
	public String eventDate;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(eventCd);
		dest.writeString(kokyakuCd);
		dest.writeString(eventDate);
		// The date is written last as a Serializable and read back last in the Parcel constructor
		// with a cast to Date.
		dest.writeSerializable(date);
	}

    public static final Parcelable.Creator<EventCompanyBookmarkEntity> CREATOR = new Parcelable.Creator<EventCompanyBookmarkEntity>() {

		@Override
		public EventCompanyBookmarkEntity createFromParcel(Parcel source) {
			return new EventCompanyBookmarkEntity(source);
		}

		@Override
		public EventCompanyBookmarkEntity[] newArray(int size) {
			return new EventCompanyBookmarkEntity[size];
		}
    };

    public EventCompanyBookmarkEntity(Parcel source) {
		this.eventCd = source.readString();
		this.kokyakuCd = source.readString();
		this.eventDate = source.readString();
		this.date = (Date) source.readSerializable();
    }

    public EventCompanyBookmarkEntity() {

    }

	@Override
	public ContentValues toContentValues() {

		ContentValues contentValues = new ContentValues();
		contentValues.put("event_cd", eventCd);
		contentValues.put("kokyaku_cd", kokyakuCd);
		contentValues.put("event_date", eventDate);
		// The date is stored as formatted text, not as a number; readFromCursor reverses this with
		// parseDateTime.
		contentValues.put("update_date", DateFormatUtils.formatDateTime(date));
		return contentValues;
	}

	/**
	 * Any column missing from the cursor's projection is skipped, and its field keeps its current
	 * value, so partial projections are allowed.
	 */
	public void readFromCursor(Cursor c) {

		int idx;
		idx = c.getColumnIndex("event_cd");
		if(idx >= 0) {
			this.eventCd = c.getString(idx);
		}
		idx = c.getColumnIndex("kokyaku_cd");
		if(idx >= 0) {
			this.kokyakuCd = c.getString(idx);
		}
		idx = c.getColumnIndex("event_date");
		if(idx >= 0) {
			this.eventDate = c.getString(idx);
		}
		idx = c.getColumnIndex("update_date");
		if (idx >= 0) {
			date = DateFormatUtils.parseDateTime(c.getString(idx));
		}
	}
}
