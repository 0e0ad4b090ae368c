/*
 * Maps choose_judge to a required text and an optional image string. A choose_judge element
 * lacking text fails the parse.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "choose_judge", strict = false)
public class CompanyChooseJudgeDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** テキスト */
    @Element(name = "text")
    public String text;

    /** 画像 */
    @Element(name = "img", required = false)
    public String img;
}
