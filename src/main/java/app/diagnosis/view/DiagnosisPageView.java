package app.diagnosis.view;

import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisQuestionAnswerEntity.DiagnosisAnswer;

/**
 * 診断の設問ページ
 */
public class DiagnosisPageView {

    /** 回答の選択を受け取る */
    public interface OnAnswerListener {
        /**
         * Called on every tap, even when that choice is already selected.
         */
        void onAnswer(DiagnosisAnswer answer);
    }
}
