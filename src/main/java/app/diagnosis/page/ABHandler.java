package app.diagnosis.page;

import android.view.View;

import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisQuestionAnswerEntity;

/**
 * 区分2: AとBのどちらに近いかを答えるページ
 */
public class ABHandler extends DiagnosisPage {

    @Override
    protected void bindQuestion(RikunabiDiagnosisQuestionAnswerEntity answer) {
        // answerA goes in the question line and answerB in the second line, which is made visible.
        questionText.setText(answer.answerA);
        answerBText.setText(answer.answerB);
        answerBText.setVisibility(View.VISIBLE);
    }
}
