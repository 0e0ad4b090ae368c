/*
 * Holds one optional button_ent_disp string read from kn_entry_all.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "kn_entry_all", strict = false)
public class HomeInfoKNEntryAllDto implements Serializable {
    @Element(name = "button_ent_disp", required = false)
    public String buttonEntDisp;
}
