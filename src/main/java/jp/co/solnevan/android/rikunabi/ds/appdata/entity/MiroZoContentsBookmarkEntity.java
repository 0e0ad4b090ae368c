/*
 * Holds one bookmarked content item and moves it between a database row, ContentValues and a
 * Parcel. Saving goes through MiroZoBookmarkColumns.toContentValues, while loading goes through
 * readFromCursor by fixed column position. Passing the item between components goes through
 * writeToParcel and the Parcel constructor, which must handle the six fields in the same order.
 */
package jp.co.solnevan.android.rikunabi.ds.appdata.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import provider.DbRecord;

import appdata.columns.MiroZoBookmarkColumns;

/**
 * Bookmark of a content item. Columns are converted by MiroZoBookmarkColumns, but
 * readFromCursor reads them by position.
 */
public class MiroZoContentsBookmarkEntity extends DbRecord implements Parcelable {

	/** コンテンツID */
	public String contentsId = null;

	/** コンテンツタイトル */
	public String contentsTitle = null;

	/** コンテンツURL */
	public String contentsUrl = null;

	/** コンテンツカテゴリ */
	public String contentsCategory = null;

	/** ブックマークした日付 */
	public Date bookmarkDate = null;

	/** ブックマーク済かどうか */
	public boolean bookmarked = false;

	public MiroZoContentsBookmarkEntity() {
	}

	@Override
	public ContentValues toContentValues() {
		return MiroZoBookmarkColumns.toContentValues(this);

	}

	/**
	 * Reads columns 0 to 5 by position, so the query's projection must list id, title, URL,
	 * category, date in epoch milliseconds and the flag in exactly that order; a reordered query
	 * fills the wrong fields.
	 */
	public void readFromCursor(Cursor cursor) {
		contentsId = cursor.getString(0);
		contentsTitle = cursor.getString(1);
		contentsUrl = cursor.getString(2);
		contentsCategory = cursor.getString(3);
		bookmarkDate = new Date(cursor.getLong(4));
		// Only the stored value 1 counts as bookmarked; 0, 2 or any other number gives false.
		bookmarked = cursor.getInt(5) == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// コンテンツID
		dest.writeString(contentsId);

		// コンテンツタイトル
		dest.writeString(contentsTitle);

		// コンテンツURL
		dest.writeString(contentsUrl);

		// コンテンツカテゴリ
		dest.writeString(contentsCategory);

		// ブックマークした日付
		dest.writeLong(bookmarkDate != null ? bookmarkDate.getTime() : -1);

		// ブックマーク済かどうか
		dest.writeInt(bookmarked ? 1 : 0);
	}

	protected MiroZoContentsBookmarkEntity(Parcel parcel) {
		// コンテンツID
		contentsId = parcel.readString();

		// コンテンツタイトル
		contentsTitle = parcel.readString();

		// コンテンツURL
		contentsUrl = parcel.readString();

		// コンテンツカテゴリ
		contentsCategory = parcel.readString();

		// ブックマークした日付
		long date = parcel.readLong();
		// -1 is the marker writeToParcel writes for a null date, so null survives the round trip;
		// a Date of exactly -1 ms also comes back as null.
		bookmarkDate = date != -1 ? new Date(date) : null;

		// ブックマーク済かどうか
		bookmarked = parcel.readInt() == 1;
	}

	public static final Parcelable.Creator<MiroZoContentsBookmarkEntity> CREATOR = new Creator<MiroZoContentsBookmarkEntity>() {

		@Override
		public MiroZoContentsBookmarkEntity createFromParcel(Parcel in) {
			return new MiroZoContentsBookmarkEntity(in);
		}

		@Override
		public MiroZoContentsBookmarkEntity[] newArray(int size) {
			return new MiroZoContentsBookmarkEntity[size];
		}
	};

}
