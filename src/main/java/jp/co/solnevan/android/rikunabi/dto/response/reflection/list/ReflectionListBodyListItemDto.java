/*
 * Holds one company entry of the reflection list. Simple XML fills the annotated public fields
 * from an item element. Unknown child elements are skipped because strict is false, and parsing
 * fails when a required element such as kokyaku_cd or company_name is absent. The object can also
 * pass between Android components as a Parcelable: writeToParcel writes thirty-eight values in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Only the scalar fields are parceled; the four last-year lists and reasonList are not
 * written, so a copy rebuilt from a Parcel has them null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.reflection.list;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 振り返りカレンダーセッションレスファサードの一覧取得インフルエンサーAPI用レスポンスDTOクラス
 * item Tag
 *
 */
@Root(name="item", strict=false)
public class ReflectionListBodyListItemDto implements Serializable, Parcelable {
    /**
     * Builds an entry by hand from only six values; every other String field stays null, and
     * isEntryChecked keeps its initializer value true because field initializers run before this
     * body.
     */
    public ReflectionListBodyListItemDto(
        String kokyakuCd, String companyName, String bcdMain, String appealImgB1, String prefecture1, String prefecture2) {
        // Values are stored as passed, so a null argument leaves that field null, just as a
        // missing optional XML element would.
        this.kokyakuCd = kokyakuCd;
        this.companyName = companyName;
        this.bcdMain = bcdMain;
        this.appealImgB1 = appealImgB1;
        this.prefecture1 = prefecture1;
        this.prefecture2 = prefecture2;
    }
	/** 企業コード　*/
	@Element(name="kokyaku_cd")
	public String kokyakuCd;
	/** 企業名　*/
	@Element(name="company_name")
	public String companyName;
	/** 企業名補足　*/
	@Element(name="company_name_supplement", required=false)
	public String companyNameSupplement;
	/** 企業名短縮　*/
	@Element(name="company_name_short")
	public String companyNameShort;
	/** 企業名かな　*/
	@Element(name="company_name_kana")
	public String companyNameKana;
	/** 業界コードメイン　*/
	@Element(name="bcd_main")
	public String bcdMain;
	/** 業界コードメイン　*/
	@Element(name="bcd_main_cd")
	public String bcdMainCd;
	/** 業界コードサブ1　*/
	@Element(name="bcd_sub_1", required=false)
	public String bcdSub1;
	/** 業界コードサブ1　*/
	@Element(name="bcd_sub_cd_1", required=false)
	public String bcdSubCd1;
	/** 業界コードサブ2　*/
	@Element(name="bcd_sub_2", required=false)
	public String bcdSub2;
	/** 業界コードサブ2　*/
	@Element(name="bcd_sub_cd_2", required=false)
	public String bcdSubCd2;
	/** 業界コードサブ3　*/
	@Element(name="bcd_sub_3", required=false)
	public String bcdSub3;
	/** 業界コードサブ3　*/
	@Element(name="bcd_sub_cd_3", required=false)
	public String bcdSubCd3;
	/** 業界コードサブ4　*/
	@Element(name="bcd_sub_4", required=false)
	public String bcdSub4;
	/** 業界コードサブ4　*/
	@Element(name="bcd_sub_cd_4", required=false)
	public String bcdSubCd4;
	/** マイページ内エントリーナビ　*/
	@Element(name="entry_nav")
	public String entryNav;
	/** 説明会・予約ナビ　*/
	@Element(name="ex_yoyaku_nav")
	public String exYoyakuNav;
	/** プレマイページ内エントリーナビ　*/
	@Element(name="pre_entry_nav", required=false)
	public String preEntryNav;
	/** プレ説明会・予約ナビ　*/
	@Element(name="pre_ex_yoyaku_nav")
	public String preExYoyakuNav;
	/** 返璋X付　*/
	@Element(name="reflection_date")
	public String reflectionDate;
	/** 訴璋Jメージバナー(B)1　*/
	@Element(name="appeal_img_b_1", required=false)
	public String appealImgB1;
	/** 訴璋Jメージバナー(M)1　*/
	@Element(name="appeal_img_m_1", required=false)
	public String appealImgM1;
	/** 訴璋Jメージバナー(S)1　*/
	@Element(name="appeal_img_s_1", required=false)
	public String appealImgS1;
	/** 都道府県1　*/
	@Element(name="prefecture_1")
	public String prefecture1;
	/** 都道府県コード1　*/
	@Element(name="prefecture_cd_1")
	public String prefectureCd1;
	/** 都道府県2　*/
	@Element(name="prefecture_2", required=false)
	public String prefecture2;
	/** 都道府県コード2　*/
	@Element(name="prefecture_cd_2", required=false)
	public String prefectureCd2;
	/** 拠点　*/
	@Element(name="base", required=false)
	public String base;
	/** インターン・仕分けフラグ　*/
	@Element(name="itn_rsv_flg", required=false)
	public String itnRsvFlg;
	/** インターン・仕分けステータス　*/
	@Element(name="itn_rsv_status", required=false)
	public String itnRsvStatus;
	/** インターン・仕分けエントリー受付期間　*/
	@Element(name="itn_entry_limit_ymd", required=false)
	public String itnEntryLimitYmd;
	/** その他見所　*/
	@Element(name="other_points", required=false)
	public String otherPoints;
	/** 採用DATAフラグ　*/
	@Element(name="adoption_data_flg", required=false)
	public String adoptionDataFlg;
	/** 注目就活生だれだガフラグ　*/
	@Element(name="attention_point_flg", required=false)
	public String attentionPointFlg;
	/** 部署職場配属有無フラグ　*/
	@Element(name="department_flg", required=false)
	public String departmentFlg;
	/** 1年目の目安月収　*/
	@Element(name="first_year_monthly_income_example", required=false)
	public String firstYearMonthlyIncomeExample;
	/** 企業給与体系　 ex)月給制,年俸制 */
	@Element(name="salary_system_name", required=false)
	public String salarySystemName;
	/** 今年の就活でのエントリー　許可:true 禁止:false */
	public boolean isEntryChecked = true;

	/** 昨年の就活状況・プレカル用　部署リスト　*/
	@ElementList(required=false, name="last_year_department_list", entry="item", data = true, empty = true, type = ReflectionListLastYearDepartmentListItemDto.class)
	public List<ReflectionListLastYearDepartmentListItemDto> lastYearDepartmentList;
	/** 昨年の就活状況・プレカル用　業務アイコンリスト　*/
	@ElementList(required=false, name="last_year_job_icon_list", entry="item", data = true, empty = true, type = ReflectionListLastYearJobIconListItemDto.class)
	public List<ReflectionListLastYearJobIconListItemDto> lastYearJobIconList;
	/** 昨年の就活状況・プレカル用　採用地域リスト　*/
	@ElementList(required=false, name="last_work_loc_list", entry="item", data = true, empty = true, type = ReflectionListLastWorkLocListItemDto.class)
	public List<ReflectionListLastWorkLocListItemDto> lastWorkLocList;
	/** 昨年の就活状況・プレカル用　お気に入り理由サマリーリスト　*/
	@ElementList(required=false, name="favorite_reason_summary_last_list", entry="item", data = true, empty = true, type = ReflectionListFavoriteReasonSummaryLastListItemDto.class)
	public List<ReflectionListFavoriteReasonSummaryLastListItemDto> favoriteReasonSummaryLastList;
	/** エントリーした理由一覧　*/
	@Element(required=false, name="reason_list")
	public ReflectionListReasonListDto reasonList;


	/** writeするもの **/
	@Override
	public void writeToParcel(Parcel parcel, int flag)
	{
		// The write order is a contract with the Parcel constructor: each readString there takes
		// the next value written here, so adding, removing or reordering a line on one side
		// without the other shifts every later field by one slot.
		parcel.writeString(this.kokyakuCd);
		parcel.writeString(this.companyName);
		parcel.writeString(this.companyNameSupplement);
		parcel.writeString(this.companyNameShort);
		parcel.writeString(this.companyNameKana);
		parcel.writeString(this.bcdMain);
		parcel.writeString(this.bcdMainCd);
		parcel.writeString(this.bcdSub1);
		parcel.writeString(this.bcdSubCd1);
		parcel.writeString(this.bcdSub2);
		parcel.writeString(this.bcdSubCd2);
		parcel.writeString(this.bcdSub3);
		parcel.writeString(this.bcdSubCd3);
		parcel.writeString(this.bcdSub4);
		parcel.writeString(this.bcdSubCd4);
		parcel.writeString(this.entryNav);
		parcel.writeString(this.exYoyakuNav);
		parcel.writeString(this.preEntryNav);
		parcel.writeString(this.preExYoyakuNav);
		parcel.writeString(this.reflectionDate);
		parcel.writeString(this.appealImgB1);
		parcel.writeString(this.appealImgM1);
		parcel.writeString(this.appealImgS1);
		parcel.writeString(this.prefecture1);
		parcel.writeString(this.prefectureCd1);
		parcel.writeString(this.prefecture2);
		parcel.writeString(this.prefectureCd2);
		parcel.writeString(this.base);
		parcel.writeString(this.itnRsvFlg);
		parcel.writeString(this.itnRsvStatus);
		parcel.writeString(this.itnEntryLimitYmd);
		// The boolean is written as a single byte, 1 for true and 0 for false, between
		// itnEntryLimitYmd and otherPoints; its position, not a name, identifies it on read.
		parcel.writeByte((byte) (this.isEntryChecked ? 1 : 0));
		parcel.writeString(this.otherPoints);
		parcel.writeString(this.adoptionDataFlg);
		parcel.writeString(this.attentionPointFlg);
		parcel.writeString(this.departmentFlg);
		parcel.writeString(this.firstYearMonthlyIncomeExample);
		// salarySystemName is the last value written, so a new field must be appended on both
		// sides at matching positions.
		parcel.writeString(this.salarySystemName);
	}


	/** contructorの宣言 **/
	public ReflectionListBodyListItemDto() { }

	/** readで戻すもの **/
	protected ReflectionListBodyListItemDto(Parcel parcel)
	{
		// Reads the thirty-eight values in exactly the order writeToParcel wrote them; the four
		// last-year lists and reasonList are not restored and stay null.
		this.kokyakuCd = parcel.readString();
		this.companyName = parcel.readString();
		this.companyNameSupplement = parcel.readString();
		this.companyNameShort = parcel.readString();
		this.companyNameKana = parcel.readString();
		this.bcdMain = parcel.readString();
		this.bcdMainCd = parcel.readString();
		this.bcdSub1 = parcel.readString();
		this.bcdSubCd1 = parcel.readString();
		this.bcdSub2 = parcel.readString();
		this.bcdSubCd2 = parcel.readString();
		this.bcdSub3 = parcel.readString();
		this.bcdSubCd3 = parcel.readString();
		this.bcdSub4 = parcel.readString();
		this.bcdSubCd4 = parcel.readString();
		this.entryNav = parcel.readString();
		this.exYoyakuNav = parcel.readString();
		this.preEntryNav = parcel.readString();
		this.preExYoyakuNav = parcel.readString();
		this.reflectionDate = parcel.readString();
		this.appealImgB1 = parcel.readString();
		this.appealImgM1 = parcel.readString();
		this.appealImgS1 = parcel.readString();
		this.prefecture1 = parcel.readString();
		this.prefectureCd1 = parcel.readString();
		this.prefecture2 = parcel.readString();
		this.prefectureCd2 = parcel.readString();
		this.base = parcel.readString();
		this.itnRsvFlg = parcel.readString();
		this.itnRsvStatus = parcel.readString();
		this.itnEntryLimitYmd = parcel.readString();
		// Any nonzero byte restores true; since the written byte is 1 or 0, the original flag
		// comes back and overrides the true set by the field initializer.
		this.isEntryChecked = parcel.readByte() != 0;
		this.otherPoints = parcel.readString();
		this.adoptionDataFlg = parcel.readString();
		this.attentionPointFlg = parcel.readString();
		this.departmentFlg = parcel.readString();
		this.firstYearMonthlyIncomeExample = parcel.readString();
		// Reading stops after salarySystemName, the sixth string after the flag byte; reading one
		// value more than was written would consume data that follows in the same Parcel.
		this.salarySystemName = parcel.readString();
	}

	/**
	 * Returns 0 because no file descriptors are written; every parceled value is a String or a
	 * byte.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}
	/** parce型で戻すもの **/
	public static final Parcelable.Creator<ReflectionListBodyListItemDto> CREATOR = new Parcelable.Creator<ReflectionListBodyListItemDto>() {
		// Android looks up this static CREATOR to rebuild the object, and createFromParcel hands
		// the Parcel to the protected constructor, which must consume values in write order.
		@Override public ReflectionListBodyListItemDto createFromParcel(Parcel source) {
			return new ReflectionListBodyListItemDto(source);
		}
		// Allocates an array of the requested size with every slot null, used when a Parcel holds
		// an array of these entries.
		@Override public ReflectionListBodyListItemDto[] newArray(int size) {
			return new ReflectionListBodyListItemDto[size];
		}
	};
}
