/*
 * Response for the reflection-reason list: the shared base response fields plus an optional body
 * that leads to the items.
 */
package jp.co.solnevan.android.rikunabi.dto.response.reflection.reason.list;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class ReflectionReasonListResponseDto extends BaseResponseDto {

    @Element(name = "body", required = false)
    public ReflectionReasonListBodyDto body;

}
