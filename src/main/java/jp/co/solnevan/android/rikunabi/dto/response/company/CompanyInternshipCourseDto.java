/*
 * Collects internship_course's inline item children as CompanyInternshipCourseItemDto entries. The
 * list may remain null when no course items are present.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "internship_course", strict = false)
public class CompanyInternshipCourseDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** インターンシップリスト */
    @ElementList(name = "item", inline = true, entry = "item", required = false, empty = true)
    public List<CompanyInternshipCourseItemDto> item;
}
