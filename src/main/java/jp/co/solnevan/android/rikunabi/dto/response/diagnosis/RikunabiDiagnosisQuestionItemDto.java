package jp.co.solnevan.android.rikunabi.dto.response.diagnosis;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * リクナビ診断　問題　リスト
 */
@Root(name = "item", strict = false)
public class RikunabiDiagnosisQuestionItemDto implements Serializable {

    /** リクナビ診断　問題番号　*/
    @Element(name = "q_no", required = false)
    public String qNo;
    /** リクナビ診断　設問区分　*/
    @Element(name = "q_kbn", required = false)
    public String qKbn;
    /** リクナビ診断　設問文　A　*/
    @Element(name = "q_a", required = false)
    public String qA;
    /** リクナビ診断　設問文　B　*/
    @Element(name = "q_b", required = false)
    public String qB;

}
