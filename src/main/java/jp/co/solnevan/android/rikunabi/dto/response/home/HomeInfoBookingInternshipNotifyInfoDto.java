/*
 * Receives the title and content of the internship notice in the home response.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "pre_internship_notify_info", strict = false)
public class HomeInfoBookingInternshipNotifyInfoDto implements Serializable {
    @Element(name = "title", required = false)
    public String title;

    /**
     * Required, so a pre_internship_notify_info element without content fails the whole home
     * parse.
     */
    @Element(name = "content")
    public String content;
}
