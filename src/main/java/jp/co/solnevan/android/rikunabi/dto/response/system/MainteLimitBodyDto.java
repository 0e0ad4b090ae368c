/*
 * Gathers the maintenance-limit body: a required integer flag, four optional sub-blocks and two
 * optional lists, each list wrapped in its own named element. Missing optional parts stay null, so
 * code that reads this must check them before use.
 */
package jp.co.solnevan.android.rikunabi.dto.response.system;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="body", strict=false)
public class MainteLimitBodyDto implements Serializable{

	/**
	 * Required and parsed as Integer, so absent or non-numeric text fails the whole read.
	 */
	@Element(name="update_button_display_flg")
	public Integer updateButtonDisplayFlg;
	@Element(name="update_contents", required=false)
	public MainteLimitUpdateContentsDto updateContents;
	@Element(name="information_area", required=false)
	public MainteLimitInformationAreaDto informationArea;
	@Element(name="open_countdown", required=false)
	public MainteLimitOpenCountdownDto openCountdown;
	@Element(name="top_image", required=false)
	public MainteLimitTopImageDto topImage;
    /**
     * With no entry name given, each child is matched by the item root name of the item type.
     */
    @ElementList(data=true, empty=true, required=false, name="mp_contents_list", type=MainteLimitMpContentsListItemDto.class)
    public List<MainteLimitMpContentsListItemDto> mpContentsList;
    @ElementList(data=true, empty=true, required=false, name="sisaku_contents_list", type=MainteLimitSisakuContentsListItemDto.class)
    public List<MainteLimitSisakuContentsListItemDto> sisakuContentsList;

}
