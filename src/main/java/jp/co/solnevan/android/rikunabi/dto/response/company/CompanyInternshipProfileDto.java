/*
 * Maps internship_profile to required catch and text strings, plus an optional video ID and image
 * that are null when absent. The catch element maps to internship_profile_catch because catch is a
 * reserved word in Java.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "internship_profile", strict = false)
public class CompanyInternshipProfileDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** インターンシップキャッチ */
    @Element(name = "catch")
    public String internship_profile_catch;

    /** インターンシップ本文 */
    @Element(name = "text")
    public String text;

	/** ビデオID */
	@Element(name = "video_id", required = false)
	public String videoId;

    /** 画像 */
    @Element(name = "img_l", required = false)
    public String imgL;
}
