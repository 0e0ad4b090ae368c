/*
 * Holds two optional display strings for the hadoop_ranking section, left unparsed for callers to
 * interpret.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "hadoop_ranking", strict = false)
public class HomeInfoHadoopRankingDto implements Serializable {
    @Element(name = "button_ent_disp", required = false)
    public String buttonEntDisp;

    @Element(name = "button_seminar_disp", required = false)
    public String buttonSeminarDisp;
}
