/*
 * Common body of the personal info response, which Simple XML parses and PersonalInfoNormalBodyDto
 * extends with more elements. Only coded_kaiin_id is required; every other field stays null when
 * its element is absent. Counts and flags use Integer rather than int, so a missing element reads
 * as null instead of 0.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalinfo;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class PersonalInfoBodyDto {
    /**
     * Not inline, so the items sit under a rst_match_culture wrapper. data true only makes values
     * be written as CDATA. The field is null if the wrapper is missing.
     */
    @ElementList(name = "rst_match_culture", entry = "item", type = PersonalInfoRstMatchCultureListItemDto.class,
            data = true, empty = true, required = false)
    public List<PersonalInfoRstMatchCultureListItemDto> rstMatchCulture;

    @Element(name = "coded_kaiin_id")
    public String codedKaiinId;

    @Element(name = "gakka_grp_cd", required = false)
    public String gakkaGrpCd;

    @Element(name = "gakka_grp_name", required = false)
    public String gakkaGrpName;

    @Element(name = "gakko_cd", required = false)
    public String gakkoCd;

    @Element(name = "first_name", required = false)
    public String firstName;

    @Element(name = "shindan_exam_finish_date", required = false)
    public String shindanExamFinishDate;

    /**
     * Null-check these Integer fields before unboxing them, or auto-unboxing throws.
     */
    @Element(name = "spi_exam_flg", required = false)
    public Integer spiExamFlg;

    @Element(name = "last_week_login_cnt", required = false)
    public Integer lastWeekLoginCnt;

    @Element(name = "last_week_entry_cnt", required = false)
    public Integer lastWeekEntryCnt;

    @Element(name = "last_week_ex_cnt", required = false)
    public Integer lastWeekExCnt;

    @Element(name = "total_login_cnt", required = false)
    public Integer totalLoginCnt;

    @Element(name = "total_entry_cnt", required = false)
    public Integer totalEntryCnt;

    @Element(name = "total_ex_cnt", required = false)
    public Integer totalExCnt;

    @Element(name = "family_name", required = false)
    public String familyName;

    @Element(name = "last_login_date_kbn", required = false)
    public String lastLoginDateKbn;

    @Element(name = "favorite_noentry_flg", required = false)
    public Integer favoriteNoentryFlg;

    @Element(name = "favorite_cnt", required = false)
    public Integer favoriteCnt;

    @Element(name = "favorite_not_org_cnt", required = false)
    public Integer favoriteNotOrgCnt;

    @Element(name = "gakko_name", required = false)
    public String gakkoName;

    @Element(name = "pc_mail_abnormal_flg", required = false)
    public Integer pcMailAbnormalFlg; //0:正常/1:異常

    @Element(name = "mobile_mail_abnormal_flg", required = false)
    public Integer mobileMailAbnormalFlg; //0:正常/1:異常

    @Element(name = "pre_area", required = false)
    public String preArea;

    /**
     * Bound to the list element, whose item children hold universal_id and universal_value pairs.
     */
    @Element(name = "list", required = false)
    public PersonalInfoListDto list;
}
