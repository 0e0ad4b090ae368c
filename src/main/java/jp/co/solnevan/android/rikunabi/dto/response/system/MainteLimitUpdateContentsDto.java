/*
 * Maps update_contents; title and text are both required once that optional element is present in
 * the body.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="update_contents", strict=false)
public class MainteLimitUpdateContentsDto implements Serializable{

	@Element(name="title")
	public String title;
	@Element(name="text")
	public String text;

}
