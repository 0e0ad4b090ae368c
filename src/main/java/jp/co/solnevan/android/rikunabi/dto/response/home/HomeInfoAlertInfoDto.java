/*
 * Reads one home alert notice with title, content, text links, a display target and a display
 * condition, all optional. The target object's null checks feed validateTarget, which tells
 * callers whether a target element arrived with nothing inside it.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * ホーム情報 - アラートお知らせ
 */
@Root(name = "item", strict = false)
public class HomeInfoAlertInfoDto implements Serializable {
    @Element(name = "title", required = false)
    public String title;

    @Element(name = "content", required = false)
    public String content;

    /**
     * With no entry attribute, each entry takes its name from the link type's root, item;
     * data=true writes the values as CDATA when serialized.
     */
    @ElementList(name = "textlink_list", type = HomeInfoAlertInfoTopTextLinkDto.class, required = false, empty = true, data = true)
    public List<HomeInfoAlertInfoTopTextLinkDto> textLinkDtoList;

    @Element(name = "target", required = false)
    public HomeInfoAlertInfoTargetDto target;

    @Element(name = "display_condition", required = false)
    public String displayCondition;

    /**
     * 「表示先」があり、その中身がすべて空の場合にtrue
     * @return true:表示先あり・中身なし
     */
    public boolean validateTarget() {
        // Example: an empty target element gives a non-null target whose three fields are null, so
        // this returns true; with no target element at all target is null and it returns false.
        return target != null && target.isEmpty();
    }
}
