package jp.co.solnevan.android.rikunabi.dto.response.kaobure;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 気になる企業リスト
 */
@Root(name = "data", strict = false)
public class KaobureListInfoDto {
    /** 気になる企業リスト */
    @ElementList(name = "item", entry = "item", inline = true, empty = true, required = false)
    public List<KaobureItemDto> itemList;
}
