/*
 * Collects every section of the home screen response, each mapped to its own DTO, list or plain
 * value, and every element optional so a missing section leaves null. Nested objects that declare
 * required children still abort the whole parse when present but incomplete, for example
 * swipe_recommend or sorting_layout. Numeric settings use Integer so an absent value stays null
 * instead of defaulting to 0.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * ホーム情報 - body
 */
@Root(name = "body", strict = false)
public class HomeInfoBodyDto implements Serializable {
    @Element(name = "useful_contents", required = false)
    public HomeInfoUsefulContentsDto usefulContentsDto;

    /**
     * Entries are named item because HomeInfoAlertInfoDto declares that root; data=true only
     * affects serialization as CDATA.
     */
    @ElementList(name = "alert_info", type = HomeInfoAlertInfoDto.class, required = false, empty = true, data = true)
    public List<HomeInfoAlertInfoDto> alertInfoTopDtoList;

    @Element(name = "campaign", required = false)
    public HomeInfoCampaignDto campaignDto;

    @Element(name = "banner", required = false)
    public HomeInfoBannerDto bannerDto;

    /**
     * The element is swipe_recommend even though the field type is HomeInfoBravoDexDto; all five
     * of its children are required, so a partial block fails the whole response.
     */
    @Element(name = "swipe_recommend", required = false)
    public HomeInfoBravoDexDto bravoDexDto;

    /**
     * All six children of sorting_layout are required, so if the element appears it must be
     * complete or parsing fails.
     */
    @Element(name = "sorting_layout", required = false)
    public HomeInfoSortingLayoutDto sortingLayoutDto;

    @Element(name = "no_launch_push", required = false)
    public HomeInfoNoLaunchPushDto noLaunchPushDto;

    @Element(name = "keimou_img", required = false)
    public String keimouImg;

    @Element(name = "hadoop_ranking", required = false)
    public HomeInfoHadoopRankingDto hadoopRankingDto;

    @Element(name = "pre_kaobure", required = false)
    public HomeInfoKaobureDto kaobureDto;

    @Element(name = "kn_entry_all", required = false)
    public HomeInfoKNEntryAllDto knEntryAllDto;

    @Element(name = "kn_ent_not_rsv_seminar", required = false)
    public HomeInfoKNEntNotRsvSeminarDto knEntNotRsvSeminarDto;

    @Element(name = "pre_kn_is_not_entry", required = false)
    public HomeInfoKNISNotEntryDto knISNotEntryDto;

    // おすすめリスト
    @ElementList(name = "personalized_company_list", entry = "personalized_company_list", type = HomeInfoPersonalizedCompanyListItemDto.class,
            required = false, empty = true, data = true)
    public List<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyList;

    // とくせる用おすすめリスト
    @ElementList(name = "personalized_company_list_for_seminar", entry = "personalized_company_list_for_seminar",
            type = HomeInfoPersonalizedCompanyListItemDto.class, required = false, empty = true, data = true)
    public List<HomeInfoPersonalizedCompanyListItemDto> personalizedCompanyListForSeminar;

    /**
     * Kept as a string, unlike the Integer flags below; callers compare the text themselves.
     */
    @Element(name = "reflection_flg", required = false)
    public String reflectionFlg;

    /**
     * No type attribute is given, so the entry type comes from the generic parameter; absent list
     * leaves null.
     */
    @ElementList(name = "special_mp_contents_list", required = false)
    public List<HomeInfoSpecialMPContentsDto> specialMPContentsList;

    /**
     * Like the list above, its type is inferred from the generic parameter and it is null when the
     * element is missing.
     */
    @ElementList(name = "column_contents_list", required = false)
    public List<HomeInfoColumnBannerContentDto> columnBannerContentList;

    @ElementList(name = "low_priority_contents_list", type = HomeLowPriorityContentItemDto.class, required = false, empty = true, data = true)
    public List<HomeLowPriorityContentItemDto> lowPriorityDtoList;

    /**
     * Integer rather than int, so null means the element was absent, distinct from an explicit 0.
     */
    @Element(name = "hon_loginjack_flg", required = false)
    public Integer honLoginjackFlg;

    @Element(name = "pre_loginjack", required = false)
    public PreLoginJackDto preLoginJackDto;

    @Element(name = "is_period_notes", required = false)
    public String isPeriodNotes;

    @Element(name = "is_period_notes_srch", required = false)
    public String isPeriodNotesSrch;

    /**
     * Null when absent; callers must not unbox it without a null check.
     */
    @Element(name = "pre_review_dialog_threshold", required = false)
    public Integer preReviewDialogThreshold;

    @Element(name = "pre_introduction", required = false)
    public HomeInfoPreIntroductionDto preIntroductionDto;

    /**
     * Also nullable Integer; absent and 0 are different states.
     */
    @Element(name = "change_seminar_boundary", required = false)
    public Integer changeSeminarBoundary;

    @Element(name = "internship_search_image", required = false)
    public String internshipSearchImage;

    // 予約型インターン
    @Element(name = "pre_internship_notify_info", required = false)
    public HomeInfoBookingInternshipNotifyInfoDto bookingInternshipNotifyInfoDto;
}
