/*
 * Holds one search history record: a record id, the search type, company filters, personnel
 * figures, seminar and internship filters and two int flags, plus the inherited date used as the
 * update time. toContentValues writes every field under its column name, and readFromCursor reads
 * back whichever of those columns the cursor has. Both convert the update date to and from text
 * through DateFormatUtils. writeToParcel and the Parcel constructor copy all fields in one fixed
 * order, so the two lists must be changed together.
 */
package jp.co.solnevan.android.rikunabi.ds.appdata.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import jp.co.solnevan.android.rikunabi.util.DateFormatUtils;

import provider.DbRecord;

public class SearchHistoryEntity extends DbRecord implements Parcelable {

	/**
	 * Kept as a String and stored in the _id column, so the id travels as text in both
	 * ContentValues and the Parcel.
	 */
	public String recordId;
	
	/** 検索タイプ */
	public String searchType;

	/** ####################  以下詳細検索の履歴データ  #################**/

	public String companyCode;

	/** 希望勤務地:都道府県コード */
	public String hopeOfficeKen;

	/** 希望勤務地:都道府県コード(都道府県のみ検索) */
	public String hopeOfficeKenOnly;

	/** 本社:都道府県コード */
	public String mainOfficeKen;

	/**
	 * Stored under company_job01; like the other company filters it is kept as a String and never
	 * parsed here.
	 */
	public String companyJob;

	/** フリーワード */
	public String companyFreeword;

	/** 特集コード */
	public String treatTokucho;

	/** 従業員数 */
	public String employeeSize;

	/** 上場区分 */
	public String stock;

	/** 採用実績 */
	public String adopt;

	/**
	 * Stored under company_tech01 and read back with getString.
	 */
	public String tech;

	/** 雇用形態 */
	public String koyo;

	/**
	 * Stored under company_course01 and read back with getString.
	 */
	public String course;

	/**
	 * Stored under company_pr01 and read back with getString.
	 */
	public String pr;

	/** 卒年3割以上 */
	public String graduatedFlag;

	/** シニア採用 */
	public String seniorAdoptFlag;

	/** オープンエントリー・ES情報 */
	public String openEsFlag;

	/** 途中入社 */
	public String entFlag;

	/** 主側採用 */
	public String exrFlag;

	/**
	 * Stored under company_new_flg; like the other flag fields above it is a String rather than a
	 * boolean, so whatever text the row holds is kept unchanged.
	 */
	public String newFlag;

	/** 中小 */
	public String huFlag;

	// 就業・人事制度
	/** 平均残業時間 */
	public int avgOvertime;

	/** 平均年休日数 */
	public int avgPaidRest;

	/** 出産・育児退職率女性 */
	public int childcareWomenRate;

	/** 出産・育児退職率男性 */
	public int childcareMenRate;

	/** 三年以内離職率 */
	public int retention3Rate;

	/** 二年以内離職率 */
	public int retention2Rate;

	/** 一年以内離職率 */
	public int retention1Rate;

	/** 中途採用率(女性) */
	public int recWomenRate;

	/** 中途採用率(男性) */
	public int recMenRate;

	/** 平均勤続年数 */
	public int avgWorkingYear;

	/** 平均年齢 */
	public String avgAge;

	/** 女性役員比率 */
	public int womenExecutiveRate;

	/** 女性管理職比率 */
	public int womenManagerRate;

	// セミナー・イベント
	/** セミナー・イベント */
	public String seminarCode;

	/** 開始日 */
	public String seminarFromDate;

	/** 終了日 */
	public String seminarToDate;

	/** 開催都道府県 */
	public String seminarPlace;

	/**
	 * Stored under seminar_other and written last among the seminar fields in the Parcel, just
	 * before the internship fields.
	 */
	public String seminarOther;

	// インターンシップ
	/** インターンシップ : 開催月 */
	public String internMonth;

	/** インターンシップ : 開催日数 */
	public String internDays;

	/** インターンシップ : 応募制限 */
	public String internLimit;

	/** インターンシップ : 理系GJ */
	public String internRikei;

	/** インターンシップ : スケジュールの流動化 */
	public String internSchedule;

	/** インターンシップ : インターンシップフィードバック */
	public String internFeedback;

	/** インターンシップ : 報酬 */
	public String internHoushu;

	/** インターンシップ : 評判度(全体) */
	public String internRatingAll;

	/** インターンシップ : インターンシップ申込みリンク */
	public String internshipFlag;

	/** 性格・価値観反映検索 */
	public String reflectionFlag;

	// 資料
	/** 総合案内フラグ */
	public int itnRsvFlag;

	/** １Ｄａｙ仕事体験フラグ */
	public int onedayRsvFlag;

	/**
	 * Builds one entry per field keyed by column name, so the put order here does not matter,
	 * unlike the Parcel order; int fields are always put, so a figure that was never set is stored
	 * as 0 rather than left out.
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues v = new ContentValues();

		// recordId is put under _id as given, so a null id goes in as a null value for that key.
		v.put("_id", recordId);
		v.put("search_type", searchType);

		// 詳細検索の履歴情報
		v.put("company_bcd01", companyCode);

		// The hope-office, prefecture-only and main-office filters are separate columns, so each
		// is saved and restored on its own.
		v.put("company_hopeofficeken01", hopeOfficeKen); // 希望勤務地
		v.put("company_hopeofficeken_only01", hopeOfficeKenOnly); // 希望勤務地(都道府県のみ指定)
		v.put("company_mainofficeken01", mainOfficeKen); // 本社
		v.put("company_job01", companyJob); // 取り扱い職種
		v.put("company_freeword", companyFreeword);
		v.put("company_treat_tokucho01", treatTokucho);

		v.put("company_avg_overtime", avgOvertime);
		v.put("company_avg_paid_rest", avgPaidRest);
		v.put("company_childcare_women_rate", childcareWomenRate);
		v.put("company_childcare_men_rate", childcareMenRate);
		v.put("company_retention3_rate", retention3Rate);
		v.put("company_retention2_rate", retention2Rate);
		v.put("company_retention1_rate", retention1Rate);
		v.put("company_rec_women_rate", recWomenRate);
		v.put("company_rec_men_rate", recMenRate);
		v.put("company_avg_working_year", avgWorkingYear);
		v.put("company_avg_age", avgAge);
		// The key spelling company_women_exective_rate must match the one used in readFromCursor,
		// or the value is written but never read back.
		v.put("company_women_exective_rate", womenExecutiveRate);
		v.put("company_women_manager_rate", womenManagerRate);
		v.put("company_employee_size01", employeeSize);
		v.put("company_stock01", stock);
		v.put("company_adopt01", adopt);
		v.put("company_tech01", tech);
		v.put("company_koyo01", koyo);
		v.put("company_course01", course);
		v.put("company_pr01", pr);
		v.put("company_graduated_flg", graduatedFlag);
		v.put("company_senior_adopt_flg", seniorAdoptFlag);
		v.put("company_open_es_flg", openEsFlag);
		v.put("company_ent_flg", entFlag);
		v.put("company_exr_flg", exrFlag);
		v.put("company_new_flg", newFlag);
		v.put("company_hu_flg", huFlag);

		v.put("seminar_bcd01", seminarCode);
		v.put("seminar_ymd_from", seminarFromDate);
		v.put("seminar_ymd_to", seminarToDate);
		v.put("seminar_placeken01", seminarPlace);
		v.put("seminar_other", seminarOther);

		v.put("intern_kaisaimonth", internMonth);
		v.put("intern_kaisaidays", internDays);
		v.put("intern_limit", internLimit);
		v.put("intern_rikei", internRikei);
		v.put("intern_schedule", internSchedule);
		v.put("intern_feedback", internFeedback);
		v.put("intern_houshu", internHoushu);
		v.put("intern_rating_all", internRatingAll);
		v.put("internship_flg", internshipFlag);
		v.put("reflection_flg", reflectionFlag);

		v.put("itn_rsv_flg", itnRsvFlag);
		v.put("oneday_rsv_flg", onedayRsvFlag);

		// The inherited date is turned into text here and parsed back by
		// DateFormatUtils.parseDateTime in readFromCursor, so both calls must agree on one format.
		v.put("update_date", DateFormatUtils.formatDateTime(date));

		return v;
	}

	/**
	 * Looks each column up by name; getColumnIndex gives -1 for a missing one, so only columns
	 * present in the cursor are copied and the rest keep their current values. Example: a cursor
	 * with just _id and search_type sets those two fields and leaves every filter at null or 0 on
	 * a new instance.
	 */
	public void readFromCursor(Cursor c) {
		int index = -1;
		if ((index = c.getColumnIndex("_id")) >= 0) {
			recordId = c.getString(index);
		}
		if ((index = c.getColumnIndex("search_type")) >= 0) {
			searchType = c.getString(index);
		}

		// 詳細検索の履歴情報
		if ((index = c.getColumnIndex("company_bcd01")) >= 0) {
			companyCode = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_hopeofficeken01")) >= 0) { //希望勤務地
			hopeOfficeKen = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_hopeofficeken_only01")) >= 0) { //希望勤務地(都道府県のみ指定)
			hopeOfficeKenOnly = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_mainofficeken01")) >= 0) { //本社
			mainOfficeKen = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_job01")) >= 0) { // 取り扱い職種
			companyJob = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_freeword")) >= 0) {
			companyFreeword = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_treat_tokucho01")) >= 0) {
			treatTokucho = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_employee_size01")) >= 0) {
			employeeSize = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_stock01")) >= 0) {
			stock = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_adopt01")) >= 0) {
			adopt = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_tech01")) >= 0) {
			tech = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_koyo01")) >= 0) {
			koyo = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_course01")) >= 0) {
			course = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_pr01")) >= 0) {
			pr = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_graduated_flg")) >= 0) {
			graduatedFlag = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_senior_adopt_flg")) >= 0) {
			seniorAdoptFlag = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_open_es_flg")) >= 0) {
			openEsFlag = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_ent_flg")) >= 0) {
			entFlag = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_exr_flg")) >= 0) {
			exrFlag = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_new_flg")) >= 0) {
			newFlag = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_hu_flg")) >= 0) {
			huFlag = c.getString(index);
		}

		// The work and personnel figures are ints, so they are read with getInt to match the int
		// values toContentValues puts.
		if ((index = c.getColumnIndex("company_avg_overtime")) >= 0) {
			avgOvertime = c.getInt(index);
		}
		if ((index = c.getColumnIndex("company_avg_paid_rest")) >= 0) {
			avgPaidRest = c.getInt(index);
		}
		if ((index = c.getColumnIndex("company_childcare_women_rate")) >= 0) {
			childcareWomenRate = c.getInt(index);
		}
		if ((index = c.getColumnIndex("company_childcare_men_rate")) >= 0) {
			childcareMenRate = c.getInt(index);
		}
		if ((index = c.getColumnIndex("company_retention3_rate")) >= 0) {
			retention3Rate = c.getInt(index);
		}
		if ((index = c.getColumnIndex("company_retention2_rate")) >= 0) {
			retention2Rate = c.getInt(index);
		}
		if ((index = c.getColumnIndex("company_retention1_rate")) >= 0) {
			retention1Rate = c.getInt(index);
		}
		if ((index = c.getColumnIndex("company_rec_women_rate")) >= 0) {
			recWomenRate = c.getInt(index);
		}
		if ((index = c.getColumnIndex("company_rec_men_rate")) >= 0) {
			recMenRate = c.getInt(index);
		}
		if ((index = c.getColumnIndex("company_avg_working_year")) >= 0) {
			avgWorkingYear = c.getInt(index);
		}
		// company_avg_age is the one String among these figures, so it uses getString while its
		// neighbours use getInt.
		if ((index = c.getColumnIndex("company_avg_age")) >= 0) {
			avgAge = c.getString(index);
		}
		if ((index = c.getColumnIndex("company_women_exective_rate")) >= 0) {
			womenExecutiveRate = c.getInt(index);
		}
		if ((index = c.getColumnIndex("company_women_manager_rate")) >= 0) {
			womenManagerRate = c.getInt(index);
		}

		if ((index = c.getColumnIndex("seminar_bcd01")) >= 0) {
			seminarCode = c.getString(index);
		}
		if ((index = c.getColumnIndex("seminar_ymd_from")) >= 0) {
			seminarFromDate = c.getString(index);
		}
		if ((index = c.getColumnIndex("seminar_ymd_to")) >= 0) {
			seminarToDate = c.getString(index);
		}
		if ((index = c.getColumnIndex("seminar_placeken01")) >= 0) {
			seminarPlace = c.getString(index);
		}
		if ((index = c.getColumnIndex("seminar_other")) >= 0) {
			seminarOther = c.getString(index);
		}

		if ((index = c.getColumnIndex("intern_kaisaimonth")) >= 0) {
			internMonth = c.getString(index);
		}
		if ((index = c.getColumnIndex("intern_kaisaidays")) >= 0) {
			internDays = c.getString(index);
		}
		if ((index = c.getColumnIndex("intern_limit")) >= 0) {
			internLimit = c.getString(index);
		}
		if ((index = c.getColumnIndex("intern_rikei")) >= 0) {
			internRikei = c.getString(index);
		}
		if ((index = c.getColumnIndex("intern_schedule")) >= 0) {
			internSchedule = c.getString(index);
		}
		if ((index = c.getColumnIndex("intern_feedback")) >= 0) {
			internFeedback = c.getString(index);
		}
		if ((index = c.getColumnIndex("intern_houshu")) >= 0) {
			internHoushu = c.getString(index);
		}
		if ((index = c.getColumnIndex("intern_rating_all")) >= 0) {
			internRatingAll = c.getString(index);
		}
		if ((index = c.getColumnIndex("internship_flg")) >= 0) {
			internshipFlag = c.getString(index);
		}
		if ((index = c.getColumnIndex("reflection_flg")) >= 0) {
			reflectionFlag = c.getString(index);
		}

		// The two trailing flags are ints, read with getInt, unlike the String flags above.
		if ((index = c.getColumnIndex("itn_rsv_flg")) >= 0) {
			itnRsvFlag = c.getInt(index);
		}
		if ((index = c.getColumnIndex("oneday_rsv_flg")) >= 0) {
			onedayRsvFlag = c.getInt(index);
		}

		// The stored text is parsed back into the inherited date; when the column is absent, the
		// date keeps its current value.
		if ((index = c.getColumnIndex("update_date")) >= 0) {
			date = DateFormatUtils.parseDateTime(c.getString(index));
		}
	}

	/**
	 * Parcelable
	 */

	public SearchHistoryEntity(Parcel parcel) {
		// Reads the fields in exactly the order writeToParcel writes them, Strings and ints alike;
		// reading one out of place makes every later value land in the wrong field.
		recordId = parcel.readString();
		searchType = parcel.readString();

		companyCode = parcel.readString();
		hopeOfficeKen = parcel.readString();
		hopeOfficeKenOnly = parcel.readString();
		mainOfficeKen = parcel.readString();
		companyJob = parcel.readString();
		companyFreeword = parcel.readString();

		treatTokucho = parcel.readString();
		employeeSize = parcel.readString();
		stock = parcel.readString();
		adopt = parcel.readString();
		tech = parcel.readString();
		koyo = parcel.readString();
		course = parcel.readString();
		pr = parcel.readString();
		graduatedFlag = parcel.readString();
		seniorAdoptFlag = parcel.readString();
		openEsFlag = parcel.readString();
		entFlag = parcel.readString();
		exrFlag = parcel.readString();
		newFlag = parcel.readString();
		huFlag = parcel.readString();

		avgOvertime = parcel.readInt();
		avgPaidRest = parcel.readInt();
		childcareWomenRate = parcel.readInt();
		childcareMenRate = parcel.readInt();
		retention3Rate = parcel.readInt();
		retention2Rate = parcel.readInt();
		retention1Rate = parcel.readInt();
		recWomenRate = parcel.readInt();
		recMenRate = parcel.readInt();
		avgWorkingYear = parcel.readInt();
		// avgAge is a String among int fields, so this readString must stay at this position to
		// mirror the writeString in writeToParcel.
		avgAge = parcel.readString();
		womenExecutiveRate = parcel.readInt();
		womenManagerRate = parcel.readInt();
		seminarCode = parcel.readString();
		seminarFromDate = parcel.readString();
		seminarToDate = parcel.readString();
		seminarPlace = parcel.readString();
		seminarOther = parcel.readString();

		internMonth = parcel.readString();
		internDays = parcel.readString();
		internLimit = parcel.readString();
		internRikei = parcel.readString();
		internSchedule = parcel.readString();
		internFeedback = parcel.readString();
		internHoushu = parcel.readString();
		internRatingAll = parcel.readString();
		internshipFlag = parcel.readString();
		reflectionFlag = parcel.readString();

		itnRsvFlag = parcel.readInt();
		onedayRsvFlag = parcel.readInt();

		// The date was written with writeSerializable, so it is read back as a Serializable and
		// cast to Date.
		date = (Date) parcel.readSerializable();
	}

	/**
	 * Leaves every String field null and every int field 0 until values are assigned or read from
	 * a cursor.
	 */
	public SearchHistoryEntity() {
	}

	/**
	 * Lets Android rebuild the entity from a Parcel through the Parcel constructor and create
	 * typed arrays of it.
	 */
	public static final Parcelable.Creator<SearchHistoryEntity> CREATOR = new Parcelable.Creator<SearchHistoryEntity>() {
		@Override
		public SearchHistoryEntity createFromParcel(Parcel in) {
			return new SearchHistoryEntity(in);
		}

		@Override
		public SearchHistoryEntity[] newArray(int size) {
			return new SearchHistoryEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This write order is the contract the Parcel constructor reads by; it differs from the put
	 * order in toContentValues, which is keyed by name and so does not depend on order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(recordId);
		dest.writeString(searchType);

		dest.writeString(companyCode);
		dest.writeString(hopeOfficeKen);
		dest.writeString(hopeOfficeKenOnly);
		dest.writeString(mainOfficeKen);
		dest.writeString(companyJob);
		dest.writeString(companyFreeword);
		dest.writeString(treatTokucho);
		dest.writeString(employeeSize);
		dest.writeString(stock);
		dest.writeString(adopt);
		dest.writeString(tech);
		dest.writeString(koyo);
		dest.writeString(course);
		dest.writeString(pr);
		dest.writeString(graduatedFlag);
		dest.writeString(seniorAdoptFlag);
		dest.writeString(openEsFlag);
		dest.writeString(entFlag);
		dest.writeString(exrFlag);
		dest.writeString(newFlag);
		dest.writeString(huFlag);

		dest.writeInt(avgOvertime);
		dest.writeInt(avgPaidRest);
		dest.writeInt(childcareWomenRate);
		dest.writeInt(childcareMenRate);
		dest.writeInt(retention3Rate);
		dest.writeInt(retention2Rate);
		dest.writeInt(retention1Rate);
		dest.writeInt(recWomenRate);
		dest.writeInt(recMenRate);
		dest.writeInt(avgWorkingYear);
		// The String avgAge is written between ints, mirroring its read position in the Parcel
		// constructor.
		dest.writeString(avgAge);
		dest.writeInt(womenExecutiveRate);
		dest.writeInt(womenManagerRate);
		dest.writeString(seminarCode);
		dest.writeString(seminarFromDate);
		dest.writeString(seminarToDate);
		dest.writeString(seminarPlace);
		dest.writeString(seminarOther);

		dest.writeString(internMonth);
		dest.writeString(internDays);
		dest.writeString(internLimit);
		dest.writeString(internRikei);
		dest.writeString(internSchedule);
		dest.writeString(internFeedback);
		dest.writeString(internHoushu);
		dest.writeString(internRatingAll);
		dest.writeString(internshipFlag);
		dest.writeString(reflectionFlag);

		dest.writeInt(itnRsvFlag);
		dest.writeInt(onedayRsvFlag);

		// Written last as a Serializable, so the Parcel constructor must read it last with
		// readSerializable.
		dest.writeSerializable(date);
	}

}
