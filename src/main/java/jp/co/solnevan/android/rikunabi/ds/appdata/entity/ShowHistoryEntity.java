/*
 * Records one company the user viewed: its code, names, two prefectures, an image name, and the
 * inherited date as the operation time. toContentValues and readFromCursor map these by column
 * name and store the date as text through DateFormatUtils. writeToParcel and the Parcel
 * constructor copy the same fields in one fixed order, with the date as a Serializable.
 */
package jp.co.solnevan.android.rikunabi.ds.appdata.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import jp.co.solnevan.android.rikunabi.util.DateFormatUtils;

import provider.DbRecord;

public class ShowHistoryEntity extends DbRecord implements Parcelable {
	/** 企業コード */
	public String customerCode;

	/** 企業名 */
	public String companyName;

	/** 企業名複合 */
	public String companyNameSupplement;

	/**
	 * Stored in the bcd_main column and written to the Parcel between the name supplement and the
	 * first prefecture.
	 */
	public String bcdMain;

	/** 都道府県1 */
	public String prefecture1;

	/** 都道府県2 */
	public String prefecture2;

	/** 企業画像 */
	public String imageName;

	@Override
	public ContentValues toContentValues() {
		ContentValues v = new ContentValues();

		// 企業コード
		v.put("kokyaku_cd", customerCode);

		// 企業名
		v.put("company_name", companyName);

		// 企業名複合
		v.put("company_name_supplement", companyNameSupplement);

		v.put("bcd_main", bcdMain);

		// 都道府県1
		v.put("prefecture_1", prefecture1);

		// 都道府県2
		v.put("prefecture_2", prefecture2);

		// 企業画像
		v.put("img", imageName);

		// 操作日時
		v.put("update_date", DateFormatUtils.formatDateTime(date));

		return v;
	}

	/**
	 * Looks each column up by name and skips any the cursor lacks, so a query selecting only some
	 * columns leaves the other fields at their current values, which are null on a new instance.
	 */
	public void readFromCursor(Cursor c) {
		int index = -1;

		// 企業コード
		if ((index = c.getColumnIndex("kokyaku_cd")) >= 0) {
			customerCode = c.getString(index);
		}

		// 企業名
		if ((index = c.getColumnIndex("company_name")) >= 0) {
			companyName = c.getString(index);
		}

		// 企業名複合
		if ((index = c.getColumnIndex("company_name_supplement")) >= 0) {
			companyNameSupplement = c.getString(index);
		}

		if ((index = c.getColumnIndex("bcd_main")) >= 0) {
			bcdMain = c.getString(index);
		}

		// 都道府県1
		if ((index = c.getColumnIndex("prefecture_1")) >= 0) {
			prefecture1 = c.getString(index);
		}

		// 都道府県2
		if ((index = c.getColumnIndex("prefecture_2")) >= 0) {
			prefecture2 = c.getString(index);
		}

		// 企業画像
		if ((index = c.getColumnIndex("img")) >= 0) {
			imageName = c.getString(index);
		}

		// 操作日時
		if ((index = c.getColumnIndex("update_date")) >= 0) {
			date = DateFormatUtils.parseDateTime(c.getString(index));
		}

	}

	/**
	 * Parcelable
	 */

	public ShowHistoryEntity(Parcel parcel) {
		customerCode = parcel.readString();

		companyName = parcel.readString();

		companyNameSupplement = parcel.readString();

		bcdMain = parcel.readString();

		prefecture1 = parcel.readString();
		prefecture2 = parcel.readString();

		imageName = parcel.readString();

		// Cast back to Date because readSerializable returns a Serializable; this matches the
		// writeSerializable call that ends writeToParcel.
		date = (Date) parcel.readSerializable();
	}

	public ShowHistoryEntity() {
	}

	public static final Parcelable.Creator<ShowHistoryEntity> CREATOR = new Parcelable.Creator<ShowHistoryEntity>() {
		@Override
		public ShowHistoryEntity createFromParcel(Parcel in) {
			return new ShowHistoryEntity(in);
		}

		@Override
		public ShowHistoryEntity[] newArray(int size) {
			return new ShowHistoryEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcel constructor reads these eight values back in this exact order, so a new field
	 * must be added at the same position in both places.
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// 企業コード
		dest.writeString(customerCode);

		// 企業名
		dest.writeString(companyName);
		// 企業名複合

		dest.writeString(companyNameSupplement);

		dest.writeString(bcdMain);

		// 都道府県1
		dest.writeString(prefecture1);

		// 都道府県2
		dest.writeString(prefecture2);

		// 企業画像
		dest.writeString(imageName);

		dest.writeSerializable(date);
	}

}
