/*
 * Adds the optional body element to the fields of BaseResponseDto; body stays null when the
 * response carries none.
 */
package jp.co.solnevan.android.rikunabi.dto.response.mycompany.list;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/**
 * 1社リスト 通年エントリー 取得リスポンス.
 */
public class FullYearEntryCompanyListResponseDto extends BaseResponseDto {

    @Element(name = "body", required = false)
    public FullYearEntryBodyDto body;
}
