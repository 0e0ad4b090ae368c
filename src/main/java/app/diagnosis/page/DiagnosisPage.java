package app.diagnosis.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.diagnosis.view.DiagnosisPageView;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisQuestionAnswerEntity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.RikunabiDiagnosisQuestionAnswerEntity.DiagnosisAnswer;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * 診断の設問1問分の表示。設問の種類ごとのサブクラスをQuestionKindが生成する。
 */
public abstract class DiagnosisPage {

    protected TextView questionText;
    protected TextView answerBText;
    private LinearLayout choices;

    /** コンテナに表示中のページ(なければnull) */
    public static DiagnosisPage fromContainer(ViewGroup container) {
        // Only the first child is checked, and its tag is set in bindView, so an unbound view
        // yields null.
        if (container.getChildCount() > 0 && container.getChildAt(0).getTag() instanceof DiagnosisPage) {
            return (DiagnosisPage) container.getChildAt(0).getTag();
        }
        return null;
    }

    /** ページのビューを作ってコンテナに加える */
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false and then added, so the returned view is the page, not
        // the container.
        View view = inflater.inflate(R.layout.rikunabi_diagnosis_question_page, container, false);
        container.addView(view);
        return view;
    }

    public void bindView(View view) {
        // This lets fromContainer find this page again from its view.
        view.setTag(this);
        questionText = (TextView) view.findViewById(R.id.rikunabi_diagnosis_question_text);
        answerBText = (TextView) view.findViewById(R.id.rikunabi_diagnosis_answer_b_text);
        choices = (LinearLayout) view.findViewById(R.id.rikunabi_diagnosis_choices);
    }

    /** 設問と選択肢を表示し、選択肢のタップをlistenerに渡す */
    public void setAnswer(RikunabiDiagnosisQuestionAnswerEntity answer, final DiagnosisPageView.OnAnswerListener listener) {
        bindQuestion(answer);
        // Cleared first so that binding again does not add a second set of buttons.
        choices.removeAllViews();
        for (final DiagnosisAnswer choice : answer.kind.getAnswerChoices()) {
            ImageButton button = new ImageButton(choices.getContext());
            button.setImageResource(choice.getImageResId());
            // Identity comparison: only the choice already stored on the answer shows as selected.
            button.setSelected(choice == answer.choice);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAnswer(choice);
                }
            });
            // Width 0 with weight 1 splits the row equally, e.g. five choices get one fifth each.
            choices.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    protected abstract void bindQuestion(RikunabiDiagnosisQuestionAnswerEntity answer);
}
