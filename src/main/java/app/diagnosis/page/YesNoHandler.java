package app.diagnosis.page;

import android.view.View;

import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisQuestionAnswerEntity;

/**
 * 区分1: 設問文に「はい」〜「いいえ」で答えるページ
 */
public class YesNoHandler extends DiagnosisPage {

    @Override
    protected void bindQuestion(RikunabiDiagnosisQuestionAnswerEntity answer) {
        // Only answerA is shown; the B line is hidden because a single statement is answered.
        questionText.setText(answer.answerA);
        answerBText.setVisibility(View.GONE);
    }
}
