/*
 * Extends the common personal info body with more optional elements, which Simple XML parses in
 * the same pass as the inherited ones. Nothing here is required, so any of these fields may be
 * null.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalinfo;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class PersonalInfoNormalBodyDto extends PersonalInfoBodyDto{

    @Element(name = "itn_rsv_batch_status", required = false)
    public String itnRsvBatchStatus;

    @Element(name = "mini_universal", required = false)
    public PersonalInfoMiniUniversalDto miniUniversal;

    // 学生アンケート機能
    @Element(name = "stu_enquete", required = false)
    public StuEnquete stuEnquete;

    @Element(name = "itn_rsv_yoyaku_status", required = false)
    public Integer itnRsvYoyakuStatus;

    /**
     * A wrapper element with item children, not inline; the field is null when the wrapper is
     * absent.
     */
    @ElementList(name = "favorited_not_rsv_seminar_list", entry = "item", type = FavoritedNotRsvSeminarListItemDto.class,
            data = true, empty = true, required = false)
    public List<FavoritedNotRsvSeminarListItemDto> favoritedNotRsvSeminarList;

    @Element(name = "modal_highload_flg", required = false)
    public Integer modalHighloadFlg;

    @Element(name = "action_uu_kbn", required = false)
    public String actionUuKbn;

    /**
     * A nested block whose ikkatsu_flg and response_count are required once the element itself is
     * present.
     */
    @Element(name = "favorite_noentry", required = false)
    public PersonalInfoFavoriteNoentry favoriteNoentry;

    @Element(name = "stu_seminar_mode", required = false)
    public Integer stuSeminarMode;

    @Element(name = "personalize", required = false)
    public PersonalInfoPersonalizeDto personalize;
}
