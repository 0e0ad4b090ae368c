/*
 * Wraps the optional text child of information_area, leaving text null when the element has none.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="information_area", strict=false)
public class MainteLimitInformationAreaDto implements Serializable{

	@Element(name="text", required=false)
	public String text;

}
