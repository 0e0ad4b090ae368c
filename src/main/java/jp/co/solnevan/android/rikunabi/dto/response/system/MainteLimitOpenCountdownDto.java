/*
 * Holds open_countdown, with a required date parsed as Long (non-numeric text fails the read) and
 * optional text.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="open_countdown", strict=false)
public class MainteLimitOpenCountdownDto implements Serializable{

	@Element(name="date")
	public Long date;
	@Element(name="text",required=false)
	public String text;

}
