package jp.co.solnevan.android.rikunabi.dto.response.qass;

import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

/**
 * 質アスセッションレスAPI のサジェストレスポンスDTOクラス
 *
 */
public class SuggestResponseDto extends BaseResponseDto {

    /** ワード配列 */
    public List<SuggestWordDto> words;
}
