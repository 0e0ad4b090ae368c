/*
 * Holds four optional numbered integers from the mini_universal element. Each is an Integer, so an
 * absent element leaves null instead of 0.
 */
package jp.co.solnevan.android.rikunabi.dto.response.personalinfo;

import org.simpleframework.xml.Element;

public class PersonalInfoMiniUniversalDto {

    @Element(name = "id001", required = false)
    public Integer id001;

    @Element(name = "id002", required = false)
    public Integer id002;

    @Element(name = "id003", required = false)
    public Integer id003;

    @Element(name = "id004", required = false)
    public Integer id004;
}
