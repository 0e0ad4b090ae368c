/*
 * Body of the info response, which Simple XML binds with every flag kept as a raw string. Four
 * elements are required, so a body lacking any of them fails to parse. The two limit flags and the
 * URL may be null. The class is Serializable, so it can travel through Java serialization as a
 * whole.
 */
package jp.co.solnevan.android.rikunabi.dto.response.oes.info;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class OesInfoBodyDto implements Serializable {
    /**
     * オーエスがプレゼント権利を持っているかどうかのフラグ
     */
    @Element(name = "oes_practicable")
    public String oesPracticable;

    /**
     * リクナビ奨学支援オーエスプレゼント流し込み上限に達しているかどうかのフラグ
     */
    @Element(name = "rics_oes_limit", required = false)
    public String ricsOesLimit;

    /**
     * リクナビ奨学支援オーエスプレゼント流し込み期間であるかどうかのフラグ
     */
    @Element(name = "rics_oes_presentation")
    public String ricsOesPresentation;

    /**
     * オーエスプレゼント流し込み上限に達しているかどうかのフラグ
     */
    @Element(name = "seminar_oes_limit", required = false)
    public String seminarOesLimit;

    /**
     * オーエスプレゼント流し込み期間であるかどうかのフラグ
     */
    @Element(name = "seminar_oes_presentation")
    public String seminarOesPresentation;

    /**
     * セミナーの門外不出オーエスプレゼントを受け取る権利を持っているかどうかの判定フラグ
     */
    @Element(name = "seminar_oes_permission")
    public String seminarOesPermission;

    /**
     * セミナーの門外不出オーエスプレゼント流し込み用URL
     */
    @Element(name = "seminar_oes_apply_detail_url", required = false)
    public String seminarOesApplyDetailUrl;
}
