/*
 * Holds one optional button_seminar_disp string read from kn_ent_not_rsv_seminar.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "kn_ent_not_rsv_seminar", strict = false)
public class HomeInfoKNEntNotRsvSeminarDto implements Serializable {
    @Element(name = "button_seminar_disp", required = false)
    public String buttonSeminarDisp;
}
