/*
 * Response DTO that adds the recommendation body to the fields inherited from BaseResponseDto.
 */
package jp.co.solnevan.android.rikunabi.dto.response.hbase;

import jp.co.solnevan.android.rikunabi.dto.response.BaseResponseDto;

import org.simpleframework.xml.Element;

public class HbaseRecommendResponseDto extends BaseResponseDto {
    /**
     * Optional, so a response without a body still parses and leaves this null.
     */
    @Element(name = "body", required = false)
    public HbaseRecommendBodyDto body;
}
