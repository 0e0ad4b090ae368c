package jp.co.solnevan.android.rikunabi.dto.response.qass;

/**
 * 質アスセッションレスAPI のサジェストレスポンスDTOクラス
 * ワード配列part
 *
 */
public class SuggestWordDto {
    /** 候補1 */
    public String word;
    /** ABテストオプション */
    public String option;
}
