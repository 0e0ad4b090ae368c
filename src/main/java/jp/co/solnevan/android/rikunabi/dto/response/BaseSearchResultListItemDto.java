/*
 * Holds one search-result item read by Simple XML from an item element, with strict=false skipping
 * unknown children. Only kokyaku_cd, company_name, bcd_main, bcd_main_cd, prefecture_1 and
 * prefecture_cd_1 are required, so any other absent element leaves its field null. As a
 * Parcelable, writeToParcel flattens all 35 strings in one fixed order, and the protected Parcel
 * constructor reads them back in that order. CREATOR connects that constructor to Android's
 * unmarshalling, and the public no-argument constructor starts with every field null.
 */
package jp.co.solnevan.android.rikunabi.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 基本SearchResultListItemDto.
 */
@Root(name = "item" , strict = false)
public class BaseSearchResultListItemDto implements Parcelable {
    /** 会社コード */
    @Element(name = "kokyaku_cd")
    public String   kokyakuCd;

    /** 会社名 */
    @Element(name = "company_name")
    public String   companyName;

    /** 会社名補足 */
    @Element(name = "company_name_supplement", required = false)
    public String   companyNameSupplement;

    /** メイン業種名称 */
    @Element(name = "bcd_main")
    public String   bcdMain;

    /** メイン業種コード */
    @Element(name = "bcd_main_cd")
    public String   bcdMainCd;

    /** サブ業種名称1 */
    @Element(name = "bcd_sub_1", required = false)
    public String   bcdSub1;

    /** サブ業種コード1 */
    @Element(name = "bcd_sub_cd_1", required = false)
    public String   bcdSubCd1;

    /** サブ業種名称2 */
    @Element(name = "bcd_sub_2", required = false)
    public String   bcdSub2;

    /** サブ業種コード2　 */
    @Element(name = "bcd_sub_cd_2", required = false)
    public String   bcdSubCd2;

    /** サブ業種名称3 */
    @Element(name = "bcd_sub_3", required = false)
    public String   bcdSub3;

    /** サブ業種コード3 */
    @Element(name = "bcd_sub_cd_3", required = false)
    public String   bcdSubCd3;

    /** サブ業種名称4 */
    @Element(name = "bcd_sub_4", required = false)
    public String   bcdSub4;

    /** サブ業種コード4　 */
    @Element(name = "bcd_sub_cd_4", required = false)
    public String   bcdSubCd4;

    /** 都道府県1 */
    @Element(name = "prefecture_1")
    public String   prefecture1;

    /** 都道府県コード1　 */
    @Element(name = "prefecture_cd_1")
    public String   prefectureCd1;

    /** 都道府県2 */
    @Element(name = "prefecture_2", required = false)
    public String   prefecture2;

    /** 都道府県コード2　 */
    @Element(name = "prefecture_cd_2", required = false)
    public String   prefectureCd2;

    /** フリーワード 本文 */
    @Element(name = "freeword_hit_text", required = false)
    public String   freewordHitText;

    /** フリーワード タイトル　 */
    @Element(name = "freeword_hit_title", required = false)
    public String   freewordHitTitle;

    /** フリーワード リンクURL　 */
    @Element(name = "freeword_hit_link", required = false)
    public String   freewordHitLink;

    /** ナビURL 先エントリー */
    @Element(name = "pre_entry_nav", required = false)
    public String   preEntryNav;

    /** ナビURL 先予約 */
    @Element(name = "pre_ex_yoyaku_nav", required = false)
    public String   preExYoyakuNav;

    /** 先エントリー掲載フラグ */
    @Element(name = "pre_open_keisai_ent_flg", required = false)
    public String   preOpenKeisaiEntFlg;

    /** 先予約掲載フラグ */
    @Element(name = "pre_open_keisai_ex_flg", required = false)
    public String   preOpenKeisaiExFlg;

    /** ナビURL エントリー */
    @Element(name = "entry_nav", required = false)
    public String   entryNav;

    /** ナビURL 予約 */
    @Element(name = "ex_yoyaku_nav", required = false)
    public String   exYoyakuNav;

    /** エントリー掲載フラグ */
    @Element(name = "open_keisai_ent_flg", required = false)
    public String   openKeisaiEntFlg;

    /** 予約掲載フラグ */
    @Element(name = "open_keisai_ex_flg", required = false)
    public String   openKeisaiExFlg;

    /** 口コミフラグ */
    @Element(name = "reflection_flg", required = false)
    public String   reflectionFlg;

    /** 口コミ表示区分 */
    @Element(name = "hon_reflection_disp_kbn", required = false)
    public String   honReflectionDispKbn;

    /** PRフラグ */
    @Element(name = "photo_pr_flg", required = false)
    public String   photoPrFlg;

    /** PR画像URL（PC） */
    @Element(name = "photo_pr_img_pc", required = false)
    public String   photoPrImgPc;

    /** PR画像URL（SP） */
    @Element(name = "photo_pr_img_sp", required = false)
    public String   photoPrImgSp;

    /** PR遷移フラグ */
    @Element(name = "photo_pr_trans_flg", required = false)
    public String   photoPrTransFlg;

    /** リンク先URL */
    @Element(name = "photo_pr_link", required = false)
    public String   photoPrLink;

    /* (非 Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors; every field written is a plain
        // string.
        return 0;
    }

    /* (非 Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence of writeString calls is the whole wire format, and no field names are
        // stored. Each call lines up by position with a readString in the Parcel constructor.
        // Adding, removing or reordering a field on one side only shifts every later value into
        // the wrong field.
        dest.writeString(this.kokyakuCd);
        dest.writeString(this.companyName);
        dest.writeString(this.companyNameSupplement);
        dest.writeString(this.bcdMain);
        dest.writeString(this.bcdMainCd);
        // The four bcdSub and bcdSubCd slots go out alternating, bcdSub1 then bcdSubCd1 and so on
        // up to 4. They are read back in the same alternation.
        dest.writeString(this.bcdSub1);
        dest.writeString(this.bcdSubCd1);
        dest.writeString(this.bcdSub2);
        dest.writeString(this.bcdSubCd2);
        dest.writeString(this.bcdSub3);
        dest.writeString(this.bcdSubCd3);
        dest.writeString(this.bcdSub4);
        dest.writeString(this.bcdSubCd4);
        // Prefecture slot 1, required in the XML, comes before the optional slot 2, each written
        // as name then code.
        dest.writeString(this.prefecture1);
        dest.writeString(this.prefectureCd1);
        dest.writeString(this.prefecture2);
        dest.writeString(this.prefectureCd2);
        dest.writeString(this.freewordHitText);
        dest.writeString(this.freewordHitTitle);
        dest.writeString(this.freewordHitLink);
        // The pre-prefixed nav and flag fields are written before their unprefixed counterparts
        // that start at entryNav. Both groups must keep the same order on both sides so similar
        // values are not swapped.
        dest.writeString(this.preEntryNav);
        dest.writeString(this.preExYoyakuNav);
        dest.writeString(this.preOpenKeisaiEntFlg);
        dest.writeString(this.preOpenKeisaiExFlg);
        dest.writeString(this.entryNav);
        dest.writeString(this.exYoyakuNav);
        dest.writeString(this.openKeisaiEntFlg);
        dest.writeString(this.openKeisaiExFlg);
        dest.writeString(this.reflectionFlg);
        dest.writeString(this.honReflectionDispKbn);
        dest.writeString(this.photoPrFlg);
        dest.writeString(this.photoPrImgPc);
        dest.writeString(this.photoPrImgSp);
        dest.writeString(this.photoPrTransFlg);
        // Parcel.writeString accepts null and readString returns it, so optional fields missing
        // from the XML come back as null rather than empty strings.
        dest.writeString(this.photoPrLink);
    }

    /**
     * CREATOR invokes this constructor. It reads exactly the 35 strings writeToParcel wrote, in
     * the same order, and leaves the parcel positioned just past them.
     */
    protected BaseSearchResultListItemDto(Parcel in) {
        this.kokyakuCd = in.readString();
        this.companyName = in.readString();
        this.companyNameSupplement = in.readString();
        this.bcdMain = in.readString();
        this.bcdMainCd = in.readString();
        this.bcdSub1 = in.readString();
        this.bcdSubCd1 = in.readString();
        this.bcdSub2 = in.readString();
        this.bcdSubCd2 = in.readString();
        this.bcdSub3 = in.readString();
        this.bcdSubCd3 = in.readString();
        this.bcdSub4 = in.readString();
        this.bcdSubCd4 = in.readString();
        this.prefecture1 = in.readString();
        this.prefectureCd1 = in.readString();
        this.prefecture2 = in.readString();
        this.prefectureCd2 = in.readString();
        this.freewordHitText = in.readString();
        this.freewordHitTitle = in.readString();
        this.freewordHitLink = in.readString();
        this.preEntryNav = in.readString();
        this.preExYoyakuNav = in.readString();
        this.preOpenKeisaiEntFlg = in.readString();
        this.preOpenKeisaiExFlg = in.readString();
        this.entryNav = in.readString();
        this.exYoyakuNav = in.readString();
        this.openKeisaiEntFlg = in.readString();
        this.openKeisaiExFlg = in.readString();
        this.reflectionFlg = in.readString();
        this.honReflectionDispKbn = in.readString();
        this.photoPrFlg = in.readString();
        this.photoPrImgPc = in.readString();
        this.photoPrImgSp = in.readString();
        this.photoPrTransFlg = in.readString();
        // photoPrLink is last on both sides. A field appended after it in both methods keeps every
        // earlier position unchanged.
        this.photoPrLink = in.readString();
    }

    /**
     * Leaves every field null until parsing or the caller fills it.
     */
    public BaseSearchResultListItemDto() {}

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * parcel.
     */
    public static final Creator<BaseSearchResultListItemDto> CREATOR = new Creator<BaseSearchResultListItemDto>() {
        @Override
        public BaseSearchResultListItemDto createFromParcel(Parcel source) {
            // Reading starts at the parcel's current position, so the parcel must be positioned at
            // this object's first string.
            return new BaseSearchResultListItemDto(source);
        }

        @Override
        public BaseSearchResultListItemDto[] newArray(int size) {
            // newArray only allocates; every slot starts null until the caller fills it.
            return new BaseSearchResultListItemDto[size];
        }
    };
}
