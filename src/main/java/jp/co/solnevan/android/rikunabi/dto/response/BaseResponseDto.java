package jp.co.solnevan.android.rikunabi.dto.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Base Response Data Class <br>
 */
@Root(name = "results" , strict = false)
public class BaseResponseDto {

    /** 戻りコード */
    @Element(name = "return_code")
    public String returnCode;

    /** 問い合わせコード */
    @Element(name = "toiawase_cd", required = false)
    public String toiawaseCd;

    /** エラーパラメータ */
    @Element(name = "error_parameter_list", required = false)
    public ErrorListDto error;

}
