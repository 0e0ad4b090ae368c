/*
 * Maps a seminar detail question entry; every mapped field comes from BaseQuestionListItemDto, and
 * this class only sets the item root name and serialVersionUID.
 */
package jp.co.solnevan.android.rikunabi.dto.response.seminar;

import jp.co.solnevan.android.rikunabi.dto.response.BaseQuestionListItemDto;

import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class SeminarDetailListItemDto extends BaseQuestionListItemDto {

    private static final long serialVersionUID = 1L;

}
