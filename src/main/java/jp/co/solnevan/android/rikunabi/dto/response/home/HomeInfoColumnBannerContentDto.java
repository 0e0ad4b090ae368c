/*
 * Describes one column section on the home screen: a column number, a title and its banner items.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * ホーム情報 - バナー（コラム周り）情報
 */
@Root(name = "item", strict = false)
public class HomeInfoColumnBannerContentDto implements Serializable {
    @Element(name = "column_number", required = false)
    public Integer columnNumber;

    @Element(name = "title", required = false)
    public String title;

    /**
     * Entry type is inferred from the generic parameter; absent list element leaves this null
     * rather than empty.
     */
    @ElementList(name = "column_banner_list", required = false)
    public List<HomeInfoColumnBannerContentItemDto> columnBannerContentItemList;
}
