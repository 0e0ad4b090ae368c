/*
 * Holds the sorting_layout thresholds and the four kininaru/entry high-low combinations as
 * strings.
 */
package jp.co.solnevan.android.rikunabi.dto.response.home;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ホーム情報 - おすすめリストの味付け
 */
@Root(name = "sorting_layout", strict = false)
public class HomeInfoSortingLayoutDto implements Serializable {
    /**
     * Every element here is required, so a sorting_layout missing any one of the six aborts the
     * home parse; values stay strings for callers to convert.
     */
    @Element(name = "kininaru_boundary", required = true)
    public String kininaruBoundary;

    @Element(name = "entry_boundary", required = true)
    public String entryBoundary;

    @Element(name = "kininaru_high_entry_high", required = true)
    public String kininaruHighEntryHigh;

    @Element(name = "kininaru_high_entry_low", required = true)
    public String kininaruHighEntryLow;

    @Element(name = "kininaru_low_entry_high", required = true)
    public String kininaruLowEntryHigh;

    @Element(name = "kininaru_low_entry_low", required = true)
    public String kininaruLowEntryLow;
}
