package jp.co.solnevan.android.rikunabi.dto.response;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * エラーリストDto.
 */
@Root(name = "error_parameter_list" , strict = false)
public class ErrorListDto {
    /**
     *  エラーDtoのリスト.
     */
    @ElementList(name = "error_parameter", required = false, inline = true, entry = "error_parameter", empty = true)
    public List<ErrorDto> errorListDto;
}
