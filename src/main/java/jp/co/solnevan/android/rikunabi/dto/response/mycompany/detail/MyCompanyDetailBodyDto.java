package jp.co.solnevan.android.rikunabi.dto.response.mycompany.detail;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 会社一覧詳細 DTO(body)
 *
 */
@Root(name = "body", strict = false)
public class MyCompanyDetailBodyDto {

	/** 顧客コード */
	@Element(name = "kokyaku_cd")
	public String kokyakuCd;

	/** 会社名 */
	@Element(name = "company_name")
	public String companyName;

	/** メモ */
	@Element(name = "memo", required = false)
	public String memo;

	/** 初回一括エントリー日時 */
	@Element(name = "first_all_entry_date")
	public String firstAllEntryDate;

	/** 反映フラグ */
	@Element(name = "reflection_flg")
	public String reflectionFlg;

	/** エントリー Nav */
	@Element(name = "entry_nav")
	public String entryNav;

	/** プレエントリー Nav */
	@Element(name = "pre_entry_nav")
	public String preEntryNav;

	/** EX予約 Nav */
	@Element(name = "ex_yoyaku_nav")
	public String exYoyakuNav;

	/** プレEX予約 Nav */
	@Element(name = "pre_ex_yoyaku_nav")
	public String preExYoyakuNav;

	/** 未読数 */
	@Element(name = "midoku_number")
	public String midokuNumber;

	/** メッセージ数 */
	@Element(name = "message_number")
	public String messageNumber;

	/** OESフラグ */
	@Element(name = "oes_flg")
	public String oesFlg;

	/** OES期限日時 */
	@Element(name = "oes_limit", required = false)
	public String oesLimit;

	/** 未読紐づけフラグ */
	@Element(name = "rship_midoku_flg")
	public String rshipMidokuFlg;

	/** エントリー紐づけフラグ */
	@Element(name = "rship_entry_flg")
	public String rshipEntryFlg;

	/** iWebエントリーフラグ */
	@Element(name = "iweb_entry_flg")
	public String iwebEntryFlg;

	/** エントリーアンケートフラグ */
	@Element(name = "entry_enquete_flg")
	public String entryEnqueteFlg;

	/** WES_URL */
	@Element(name = "rship_wes_url", required = false)
	public String rshipWesUrl;

	/** エントリー取消 URL */
	@Element(name = "entry_cancel_url", required = false)
	public String entryCancelUrl;

	/** 評価投票 URL */
	@Element(name = "rating_votes_url", required = false)
	public String ratingVotesUrl;

	/** SPIフラグ */
	@Element(name = "spi_flg")
	public String spiFlg;

	/** SPI期限日時 */
	@Element(name = "spi_limit", required = false)
	public String spiLimit;

	/** 直近のセミナー */
	@Element(name = "nearest_seminar", required = false)
	public String nearestSeminar;

	/** それ以外のセミナー有無 */
	@Element(name = "other_seminar")
	public String otherSeminar;

	/** メッセージブロックフラグ */
	@Element(name = "message_block_flg", required = false)
	public String messageBlockFlg;

	/** 本反映表示区分 */
	@Element(name = "hon_reflection_disp_kbn", required = false)
	public String honReflectionDispKbn;

	/** 会社名表示用 (短縮) */
	@Element(name = "company_name_short")
	public String companyNameShort;

	/** 会社名 (カナ) */
	@Element(name = "company_name_kana")
	public String companyNameKana;

	/** 主業種 */
	@Element(name = "bcd_main")
	public String bcdMain;

	/** 主業種コード */
	@Element(name = "bcd_main_cd")
	public String bcdMainCd;

	/** 副業種 1 */
	@Element(name = "bcd_sub_1", required = false)
	public String bcdSub1;

	/** 副業種コード 1 */
	@Element(name = "bcd_sub_cd_1", required = false)
	public String bcdSubCd1;

	/** 副業種 2 */
	@Element(name = "bcd_sub_2", required = false)
	public String bcdSub2;

	/** 副業種コード 2 */
	@Element(name = "bcd_sub_cd_2", required = false)
	public String bcdSubCd2;

	/** 副業種 3 */
	@Element(name = "bcd_sub_3", required = false)
	public String bcdSub3;

	/** 副業種コード 3 */
	@Element(name = "bcd_sub_cd_3", required = false)
	public String bcdSubCd3;

	/** 副業種 4 */
	@Element(name = "bcd_sub_4", required = false)
	public String bcdSub4;

	/** 副業種コード 4 */
	@Element(name = "bcd_sub_cd_4", required = false)
	public String bcdSubCd4;

	/** 勤務地 1 */
	@Element(name = "prefecture_1")
	public String prefecture1;

	/** 勤務地コード 1 */
	@Element(name = "prefecture_cd_1")
	public String prefectureCd1;

	/** 勤務地 2 */
	@Element(name = "prefecture_2", required = false)
	public String prefecture2;

	/** 勤務地コード 2 */
	@Element(name = "prefecture_cd_2", required = false)
	public String prefectureCd2;
}
