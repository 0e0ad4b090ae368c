/*
 * Maps the training element into a required input_flg, an optional training_flg and text. When
 * training_flg is missing, the int simply stays 0.
 */
package jp.co.solnevan.android.rikunabi.dto.response.company.workenvironment;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "training")
public class CompanyEmployWorkEnvironmentTrainingDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 研修フラグ
     */
    @Element(required = false, name = "training_flg")
    public int trainingFlg;

    @Element(name = "input_flg")
    public int inputFlg;

    @Element(required = false, name = "text")
    public String text;

}
