package jp.co.solnevan.android.rikunabi.dto.response.diagnosis;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * リクナビ診断　集計　リスト
 */
@Root(name = "item", strict = false)
public class RikunabiDiagnosisCalculateItemDto implements Serializable {

    /** リクナビ診断　集計　コード */
    @Element(name = "code", required = false)
    public String code;

    /** リクナビ診断　集計　コメント */
    @Element(name = "comment", required = false)
    public String comment;

}
