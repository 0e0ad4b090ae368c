package jp.co.solnevan.android.rikunabi.dto.response.diagnosis;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * リクナビ診断　問題　Bodyのレスポンスデータ
 */
@Root(name = "body", strict = false)
public class RikunabiDiagnosisQuestionBodyDto implements Serializable {

    /** リクナビ診断　問題ID　*/
    @Element(name = "edition_id", required = false)
    public String editionId;

    /** リクナビ診断　問題　リスト*/
    @ElementList(entry = "question_list", type = RikunabiDiagnosisQuestionItemDto.class, inline = false,
            data = true, required = false, empty = true, name = "question_list")
    public List<RikunabiDiagnosisQuestionItemDto> questionList;

}
