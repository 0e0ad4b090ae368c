/*
 * Holds the pre_kaobure flag and its button display string, both optional raw strings.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "pre_kaobure", strict = false)
public class HomeInfoKaobureDto implements Serializable {
    @Element(name = "pre_kaobure_flg", required = false)
    public String preKaobureFlg;

    @Element(name = "button_ent_disp", required = false)
    public String buttonEntDisp;
}
