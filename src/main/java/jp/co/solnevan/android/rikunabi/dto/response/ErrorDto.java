package jp.co.solnevan.android.rikunabi.dto.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * エラーDto.
 */
@Root(name = "error_parameter" , strict = false)
public class ErrorDto {
    /**
     *  エラー理由.
     */
    @Element(name = "reason")
    public String reason;

    /**
     *  パラメータ名.
     */
    @Element(name = "parameter")
    public String parameter;

    /**
     * 詳細メッセージ.
     */
    @Element(name = "detail", required = false)
    public String detail;
}
