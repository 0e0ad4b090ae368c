/*
 * Adds the optional body to BaseResponseDto; check body for null before reading its list.
 */
package jp.co.solnevan.android.rikunabi.dto.response.mycompany.list;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

/**
 * 1社リスト 取得リスポンス.
 */
public class MyCompanyListResponseDto extends BaseResponseDto {

    @Element(name = "body", required = false)
    public MyCompanyBodyDto body;
}
