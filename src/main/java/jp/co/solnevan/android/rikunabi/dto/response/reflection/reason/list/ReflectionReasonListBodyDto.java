/*
 * Maps the body element of the reflection-reason list response; strict=false lets unknown child
 * elements be skipped.
 */
package jp.co.solnevan.android.rikunabi.dto.response.reflection.reason.list;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class ReflectionReasonListBodyDto {

    @Element(name = "list", required = false)
    public ReflectionReasonListBodyListDto list;

}
