/*
 * Binds the recommendation response body: two optional company lists, their result counts, a list
 * code and a default-list flag.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalized;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The counts and list code are required, and the counts are primitive ints that cannot be null, so
 * parsing fails if any of those elements is missing.
 */
@Root(name = "body", strict = false)
public class PersonalizedBodyDto {

    //おすすめ企業一覧
    @Element(name = "personalized_company_list", required =false)
    public PersonalizedCompanyListDto personalizedCompanyList;

    //ピックアップ企業リスト
    @Element(name = "pickup_company_list", required = false)
    public PersonalizedPickupCompanyListDto pickupCompanyList;

    // Hadoopリストコード
    @Element(name = "hadoop_list_cd")
    public String hadoopListCd;

    //おすすめ企業リスト件数
    @Element(name = "personalized_results_returned")
    public int personalizedResultsReturned;

    //ピックアップ企業件数
    @Element(name = "pickup_results_returned")
    public int pickupResultsReturned;

    //デフォルト企業リストフラグ
    @Element(name = "default_company_list_flg")
    public String defaultCompanyListFlg;
}
