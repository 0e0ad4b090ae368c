/*
 * Maps one internship course item. The display order, type kubun and five *_flg values are
 * primitive ints, and the course name, span and entry deadline are required strings. Each of these
 * must be present, and the ints must be numeric, or the read fails. The start date list is the
 * only optional member. Unlike the inline lists elsewhere, it is wrapped in a start_md_list
 * element whose item entries parse as CompanyStartPlaceTitleDto.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class CompanyInternshipCourseItemDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** コース表示順 */
    @Element(name = "disp_order")
    public int dispOrder;

    /** コースタイプ区分 */
    @Element(name = "internship_type_kbn")
    public int internshipTypeKbn;

    /** コース名 */
    @Element(name = "course_name")
    public String courseName;

    /** 期間 */
    @Element(name = "span")
    public String span;

    /** 開始日リスト */
    @ElementList(name = "start_md_list", data = true, required = false, type = CompanyStartPlaceTitleDto.class, entry = "item")
    public List<CompanyStartPlaceTitleDto> startPlaceTitleDto;

    /** エントリー締切日(文字列) */
    @Element(name = "entry_limit_md")
    public String entryLimitMd;

    /** スケジュールフラグ */
    @Element(name = "schedule_flg")
    public int scheduleFlg;

    /** フィードバックフラグ */
    @Element(name = "feedback_flg")
    public int feedbackFlg;

    /** 交通費フラグ */
    @Element(name = "expense_flg")
    public int expenseFlg;

    /** 報酬フラグ */
    @Element(name = "pay_flg")
    public int payFlg;

    /** 理系フラグ */
    @Element(name = "science_flg")
    public int scienceFlg;

}
