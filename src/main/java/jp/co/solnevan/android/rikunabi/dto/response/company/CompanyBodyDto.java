/*
 * Maps the body element of a company detail response: flat scalar fields plus nested DTOs for
 * seminars, entry lists, profile, employment, internship data, ratings and more, each nested type
 * parsing its own sub-element. Only eleven elements are required: kokyaku_cd, the four *_exist_flg
 * flags, company_name, company_name_kana, prefecture_1, bcd_main, bcd_main_cd and prefecture_cd_1.
 * If any of them is missing, the Simple XML read fails; every other field keeps its default. Most
 * flags are Integer, so an absent element reads as null, distinct from an explicit 0. Counts and
 * dates such as favorite_count and the summary dates arrive as raw strings.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The non-strict root skips unmapped elements, so extra server fields do not break the parse.
 * Every nested DTO field is optional, so a section such as employ, model or internship_course may
 * be null and must be checked before its lists are read. Numbered groups such as appeal_*_1 to _3
 * and bcd_sub_1 to _4 with their codes are separate fields, not lists, so each slot is read by
 * name and is null when absent. rshipEntryFlg is a primitive int, so an absent rship_entry_flg and
 * an explicit 0 look the same.
 */
@Root(name = "body", strict = false)
public class CompanyBodyDto implements Serializable {
    /**
     * A fixed serialization id keeps serialized instances readable after compatible edits.
     */
    private static final long serialVersionUID = 1L;

    /** 顧客コード */
    @Element(name = "kokyaku_cd")
    public String kokyakuCd;

    /** Rikunabi本エントリー有り */
    @Element(name = "open_entry_exist_flg")
    public Integer openEntryExistFlg;

    /** Rikunabi本ワンタイム存在フラグ */
    @Element(name = "open_ex_exist_flg")
    public Integer openExExistFlg;

    /** Rikunabiプレエントリー存在フラグ */
    @Element(name = "open_pre_entry_exist_flg")
    public Integer openPreEntryExistFlg;

    /** Rikunabiプレワンタイム存在フラグ */
    @Element(name = "open_pre_ex_exist_flg")
    public Integer openPreExExistFlg;

    /** Rikunabi本エントリー導線 */
    @Element(name = "entry_nav", required = false)
    public Integer entryNav;

    /** Rikunabi本ワンタイム導線 */
    @Element(name = "ex_yoyaku_nav", required = false)
    public Integer exYoyakuNav;

    /** Rikunabiプレエントリー導線 */
    @Element(name = "pre_entry_nav", required = false)
    public Integer preEntryNav;

    /** Rikunabiプレワンタイム導線 */
    @Element(name = "pre_ex_yoyaku_nav", required = false)
    public Integer preExYoyakuNav;

    /** Rikunabiメッセージブロック可否 */
    @Element(name = "message_block_status", required = false)
    public Integer messageBlockStatus;

    /** rshipエントリーフラグ */
    @Element(name = "rship_entry_flg", required = false)
    public int rshipEntryFlg;

    /** お気に入り人数  */
    @Element(name = "favorite_count", required = false)
    public String favoriteCount;

    /** お気に入り表示区分  */
    @Element(name = "favorite_display_kbn", required = false)
    public String favoriteDisplayKbn;

    /** お気に入り集計開始日 */
    @Element(name = "favorite_summary_start_date", required = false)
    public String favoriteSummaryStartDate;

    /** お気に入り集計終了日 */
    @Element(name = "favorite_summary_end_date", required = false)
    public String favoriteSummaryEndDate;

	/** インターンシップ評価表示可否 */
	@Element(name = "itn_rating_disp_flg", required = false)
	public Integer itnRatingDispFlg;

	/** 反映可否 */
	@Element(name = "reflection_flg", required = false)
	public Integer reflectionFlg;

	/** 人物像 最終表示フラグ */
	@Element(name = "demand_last_disp_flg", required = false)
	public Integer demandLastDispFlg;

	/** 採用情報 最終表示フラグ */
	@Element(name = "employ_last_disp_flg", required = false)
	public Integer employLastDispFlg;

	/** 本反映表示区分 */
	@Element(name = "hon_reflection_disp_kbn", required = false)
	public Integer honReflectionDispKbn;

	/** IWEBエントリー利用有無 */
	@Element(name = "iweb_entry_flg", required = false)
	public Integer iweb_entry_flg;

	/** インターンシップ予約 status  */
	@Element(name = "itn_rsv_status", required = false)
	public Integer itnRsvStatus;

    /** インターンシップ予約フラグ */
    @Element(name = "itn_rsv_flg", required = false)
    public Integer itnRsvFlg;

	/** トップフリー画像 */
	@Element(name = "topfree_img", required = false)
	public String topfreeImg;

	/** トップフリー詳細リンク */
	@Element(name = "topfree_detail_href", required = false)
	public String topfreeDetailHref;

	/** ビデオID */
	@Element(name = "video_id", required = false)
	public String videoId;

    /** appeal_img_s_1 会社・業界紹介 小画像 未設定の場合省略 */
	@Element(name = "appeal_img_s_1", required = false)
    public String appealImgS1;

    /** appeal_img_s_2  会社・業界紹介 小画像 未設定の場合省略 */
	@Element(name = "appeal_img_s_2", required = false)
    public String appealImgS2;

    /** appeal_img_s_3 会社・業界紹介 小画像 未設定の場合省略 */
	@Element(name = "appeal_img_s_3", required = false)
    public String appealImgS3;

    /** appeal_category_1 会社・業界紹介 種類 */
	@Element(name = "appeal_category_1", required = false)
	public String appealCategory1;

    /** appeal_category_2 会社・業界紹介 種類 未設定の場合省略 */
	@Element(name = "appeal_category_2", required = false)
	public String appealCategory2;

	/** appeal_category_3 会社・業界紹介 種類 未設定の場合省略 */
	@Element(name = "appeal_category_3", required = false)
	public String appealCategory3;

	/** appeal_honbun_1 会社・業界紹介 本文 */
	@Element(name = "appeal_honbun_1", required = false)
	public String appealHonbun1;

	/** appeal_honbun_2 会社・業界紹介 本文 */
	@Element(name = "appeal_honbun_2", required = false)
	public String appealHonbun2;

	/** appeal_honbun_3 会社・業界紹介 本文 */
	@Element(name = "appeal_honbun_3", required = false)
	public String appealHonbun3;

	/** appeal_catch_1 会社・業界紹介 キャッチ 未設定の場合省略 */
	@Element(name = "appeal_catch_1", required = false)
	public String appealCatch1;

	/** appeal_catch_2 会社・業界紹介 キャッチ 未設定の場合省略 */
	@Element(name = "appeal_catch_2", required = false)
	public String appealCatch2;

	/** appeal_catch_3 会社・業界紹介 キャッチ 未設定の場合省略 */
	@Element(name = "appeal_catch_3", required = false)
	public String appealCatch3;

	/** appeal_img_b_1 会社・業界紹介 大画像 */
	@Element(name = "appeal_img_b_1", required = false)
	public String appealImgB1;

	/** appeal_img_b_2 会社・業界紹介 大画像 */
	@Element(name = "appeal_img_b_2", required = false)
	public String appealImgB2;

	/** appeal_img_b_3 会社・業界紹介 大画像 */
	@Element(name = "appeal_img_b_3", required = false)
	public String appealImgB3;

    /** セミナーリスト */
    @Element(name = "seminar_list", required = false)
    public CompanySeminarListDto seminarList;

    /** Rikunabiプレセミナーリスト */
    @Element(name = "pre_seminar_list", required = false)
    public CompanyPreSeminarListDto preSeminarList;

    /** Rikunabiプレエントリーリスト */
    @Element(name = "pre_entry_list", required = false)
    public CompanyPreEntryListDto preEntryList;

    /** 会社名*/
    @Element(name = "company_name")
    public String companyName;

    /** 会社名カナ*/
	@Element(name = "company_name_kana")
	public String companyNameKana;

    /** 会社略称*/
	@Element(name = "company_name_short", required = false)
    public String companyNameShort;

    /** 会社名補足*/
	@Element(name = "company_name_supplement", required = false)
    public String companyNameSupplement;

    /** 都道府県1*/
	@Element(name = "prefecture_1")
	public String prefecture1;

    /** 都道府県2*/
	@Element(name = "prefecture_2", required = false)
	public String prefecture2;

    /** メイン業種*/
	@Element(name = "bcd_main")
	public String bcdMain;

    /** メイン業種コード*/
	@Element(name = "bcd_main_cd")
	public String bcdMainCd;

    /** 会社紹介*/
	@Element(name = "company_profile", required = false)
	public String companyProfile;

    /** 会社プロフィール */
	@Element(name = "profile", required = false)
	public CompanyProfileDto profile;

	/** 都道府県コード1 */
	@Element(name = "prefecture_cd_1")
	public String prefectureCd1;

	/** 都道府県コード2 */
	@Element(name = "prefecture_cd_2", required = false)
	public String prefectureCd2;

	/** 人物像 */
	@Element(name = "model", required = false)
	public CompanyModelDto model;

	/** エントリーリスト */
	@Element(name = "entry_list", required = false)
	public CompanyEntryListDto entryList;

	/** 採用情報 */
	@Element(name = "employ", required = false)
	public CompanyEmployDto employ;

	/** 業種詳細1番目 */
	@Element(name = "bcd_sub_1", required = false)
	public String bcdSub1;

	/** 業種詳細2番目 */
	@Element(name = "bcd_sub_2", required = false)
	public String bcdSub2;

	/** 業種詳細3番目 */
	@Element(name = "bcd_sub_3", required = false)
	public String bcdSub3;

	/** 業種詳細4番目 */
	@Element(name = "bcd_sub_4", required = false)
	public String bcdSub4;

	/** 業種詳細１コード */
	@Element(name = "bcd_sub_cd_1", required = false)
	public String bcdSubCd1;

	/** 業種詳細２コード */
	@Element(name = "bcd_sub_cd_2", required = false)
	public String bcdSubCd2;

	/** 業種詳細３コード */
	@Element(name = "bcd_sub_cd_3", required = false)
	public String bcdSubCd3;

	/** 業種詳細４コード */
	@Element(name = "bcd_sub_cd_4", required = false)
	public String bcdSubCd4;

	/** インターンシップ評価 */
	@Element(name = "itn_rating", required = false)
    public CompanyItnRatingDto companyItnRatingDto;

	/** 採用実績 */
	@Element(name = "actual_recruitment", required = false)
    public CompanyActualRecruitmentDto actualRecruitment;

	/** 求める人物像 */
	@Element(name = "demand", required = false)
    public CompanyDemandDto demand;

	/** 選考基準 */
	@Element(name = "choose_judge", required = false)
	public CompanyChooseJudgeDto chooseJudge;

	/** 問い合わせ先 */
	@Element(name = "contact", required = false)
	public String contact;

	/** インターンシップ サマリ情報 */
	@Element(name = "internship_summary", required = false)
	public CompanyInternshipSummaryDto internshipSummary;

	/** インターンシップ 企業概要 */
	@Element(name = "internship_profile", required = false)
	public CompanyInternshipProfileDto internshipProfile;

	/** インターンシップ コース情報 */
	@Element(name = "internship_course", required = false)
	public CompanyInternshipCourseDto internshipCourse;

    /** 採用対象学科リスト */
    @Element(name = "employ_target_gakka_list", required = false)
    public CompanyEmployTargetGakkaListDto employTargetGakka;

    /** 仕事概要 */
    @Element(name = "work_outline", required = false)
	public String workOutline;
}
