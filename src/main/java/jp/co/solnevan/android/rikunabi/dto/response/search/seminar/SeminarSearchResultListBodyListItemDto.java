/*
 * Maps one company entry in seminar search results, adding short and kana company names, a my-page
 * flag, the first appeal texts and images, and a list of seminar dates to the fields inherited
 * from BaseSearchResultListItemDto.
 */
package jp.co.solnevan.android.rikunabi.dto.response.search.seminar;

import jp.co.solnevan.android.rikunabi.dto.response.BaseSearchResultListItemDto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class SeminarSearchResultListBodyListItemDto extends BaseSearchResultListItemDto {
    
    /**
     * company_name_short, company_name_kana and mypage_flg are mandatory, so an item missing any
     * of them makes the whole response fail to parse.
     */
    @Element(name = "company_name_short")
    public String companyNameShort;

    @Element(name = "company_name_kana")
    public String companyNameKana;

    @Element(name = "mypage_flg")
    public String mypageFlg;

    /**
     * The six appeal fields are optional and each stays null when its element is absent.
     */
    @Element(name = "appeal_category_1", required = false)
    public String appealCategory1;
    
    @Element(name = "appeal_catch_1", required = false)
    public String appealCatch1;
    
    @Element(name = "appeal_honbun_1", required = false)
    public String appealHonbun1;
    
    @Element(name = "appeal_img_s_1", required = false)
    public String appealImgS1;
    
    @Element(name = "appeal_img_m_1", required = false)
    public String appealImgM1;
    
    @Element(name = "appeal_img_b_1", required = false)
    public String appealImgB1;

    /**
     * Matched against the element name seminar_info_list given here; the nested class's own root
     * name is not used when it is read as a field.
     */
    @Element(name = "seminar_info_list", required = false)
    public SeminarSearchResultListSeminarInfoListDto seminarInfoListDto;
    
}
