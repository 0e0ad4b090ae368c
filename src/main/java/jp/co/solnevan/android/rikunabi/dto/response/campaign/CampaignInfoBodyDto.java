/*
 * Holds the body element of a campaign info response as five strings; start and end dates stay
 * unparsed text.
 */
package jp.co.solnevan.android.rikunabi.dto.response.campaign;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Unmapped child elements are ignored. Every mapped element is required, so a body lacking any one
 * of the five makes deserialization fail.
 */
@Root(name = "body", strict = false)
public class CampaignInfoBodyDto {

    @Element(name = "universal_id")
    public String universalId;                  // キャンペーンマスタID [NN]

    @Element(name = "title")
    public String title;                        // キャンペーン名 [NN]

    @Element(name = "url")
    public String url;                          // キャンペーンURL [NN]

    @Element(name = "enddate")
    public String endDate;                      // 応募期限 [NN]

    @Element(name = "startdate")
    public String startDate;                    // 開始日 [NN]
}
