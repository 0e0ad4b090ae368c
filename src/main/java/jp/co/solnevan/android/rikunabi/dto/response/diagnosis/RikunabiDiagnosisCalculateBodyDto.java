package jp.co.solnevan.android.rikunabi.dto.response.diagnosis;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * リクナビ診断　集計　Bodyのレスポンスデータ
 */
@Root(name = "body", strict = false)
public class RikunabiDiagnosisCalculateBodyDto implements Serializable {

    /** リクナビ診断　問題ID　*/
    @Element(name = "edition_id", required = false)
    public String editionId;

    /** 診断完了日 */
    @Element(name = "shindan_exam_finish_date", required = false)
    public String shindanExamFinishDate;

    /** リクナビ診断　集計　リスト*/
    @ElementList(entry = "rst_match_culture", type = RikunabiDiagnosisCalculateItemDto.class, inline = false,
            data = true, required = false, empty = true, name = "rst_match_culture")
    public List<RikunabiDiagnosisCalculateItemDto> rstMatchCulture;

}
