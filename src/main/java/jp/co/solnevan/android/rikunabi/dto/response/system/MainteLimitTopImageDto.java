/*
 * Wraps top_image, whose img child is required whenever the optional top_image element appears.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="top_image", strict=false)
public class MainteLimitTopImageDto implements Serializable{

	@Element(name="img")
	public String img;

}
