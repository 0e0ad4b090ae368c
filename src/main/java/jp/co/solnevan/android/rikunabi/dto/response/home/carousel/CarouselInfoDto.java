package jp.co.solnevan.android.rikunabi.dto.response.home.carousel;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 推薦企業リスト
 */
@Root(name = "data", strict = false)
public class CarouselInfoDto {
    /** 推薦企業リスト */
    @ElementList(name = "item", entry = "item", inline = true, empty = true, required = false)
    public List<CarouselItemDto> itemList;
}
