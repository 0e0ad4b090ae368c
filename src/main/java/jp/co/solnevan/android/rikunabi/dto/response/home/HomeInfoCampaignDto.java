/*
 * Holds the campaign's id, title, link and period as optional strings read from campaign.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ホーム情報 - キャンペーン情報
 */
@Root(name = "campaign", strict = false)
public class HomeInfoCampaignDto implements Serializable {
    @Element(name = "universal_id", required = false)
    public String universalId;

    @Element(name = "title", required = false)
    public String title;

    @Element(name = "url", required = false)
    public String url;

    /**
     * startdate and enddate stay unparsed strings; callers must interpret the format and handle
     * null.
     */
    @Element(name = "startdate", required = false)
    public String startDate;

    @Element(name = "enddate", required = false)
    public String endDate;
}
