package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.solnevan.android.rikunabi.dto.response.personalinfo.EnqueteQFunctionListItemDto;
import jp.co.solnevan.android.rikunabi.twentysix.R;
import jp.co.solnevan.android.rikunabi.ui.ActivityClickListener;

/**
 * アンケートの設問一覧。設問ごとに満足度の選択肢を並べ、選択のタップは画面（listener）へ渡す。
 * 選ばれた値は設問のisSelectedPositionに保持する。
 */
public class SurveyQuestionAdapter extends RecyclerView.Adapter<SurveyQuestionAdapter.QuestionHolder> {

    /** 選択肢のIDの並び。値は満足5〜不満1、わからない0 */
    private static final int[] CHOICE_IDS = {
            R.id.satisfaction_radio_button,
            R.id.somewhat_satisfied_radio_button,
            R.id.usually_radio_button,
            R.id.somewhat_dissatisfied_radio_button,
            R.id.dissatisfaction_radio_button,
            R.id.do_not_known_radio_button,
    };
    /**
     * Parallel to CHOICE_IDS: button i stands for CHOICE_VALUES[i], so index 5 (わからない) is 0. Both
     * arrays must stay the same length, since the bind loop indexes this one by CHOICE_IDS.length.
     */
    private static final int[] CHOICE_VALUES = {5, 4, 3, 2, 1, 0};

    private final Context context;
    private final List<EnqueteQFunctionListItemDto> items;
    private final View.OnClickListener listener;

    public SurveyQuestionAdapter(Context context, List<EnqueteQFunctionListItemDto> items, View.OnClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * タップされた選択肢の値を、その行の設問に記録する。
     *
     * @return 記録できたらtrue（送信できる状態になる）
     */
    public boolean selectAnswer(View view, int value) {
        Object tag = view.getTag();
        // Only views carrying the Integer position set in onBindViewHolder are accepted.
        if (!(tag instanceof Integer)) {
            return false;
        }
        int position = (Integer) tag;
        // A position outside the list, such as one left on a view after the list shrank, is
        // ignored.
        if (position < 0 || position >= items.size()) {
            return false;
        }
        items.get(position).isSelectedPosition = value;
        // Rebinding the row unchecks every button whose value differs from the stored one.
        notifyItemChanged(position);
        return true;
    }

    /** 全ての設問に回答済みならtrue */
    public boolean isInputValid() {
        for (EnqueteQFunctionListItemDto item : items) {
            // Negative means unanswered, while 0 (わからない) counts as an answer. An empty list is
            // valid.
            if (item.isSelectedPosition < 0) {
                return false;
            }
        }
        return true;
    }

    public List<EnqueteQFunctionListItemDto> getAnswerItems() {
        // Returns the adapter's own list, so the answers written by selectAnswer are visible to
        // the caller.
        return items;
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_survey_question, parent, false);
        return new QuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, int position) {
        EnqueteQFunctionListItemDto item = items.get(position);
        holder.title.setText(item.title);
        holder.supplement.setText(item.supplement);
        holder.supplement.setVisibility(item.supplement == null || item.supplement.isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; i < CHOICE_IDS.length; i++) {
            RadioButton choice = holder.choices[i];
            choice.setTag(position);
            // A stored value missing from CHOICE_VALUES leaves every button unchecked.
            choice.setChecked(item.isSelectedPosition == CHOICE_VALUES[i]);
            choice.setOnClickListener(new ActivityClickListener(listener));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return items == null ? 0 : items.size();
    }

    static class QuestionHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView supplement;
        final RadioButton[] choices = new RadioButton[CHOICE_IDS.length];

        QuestionHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.survey_question_title);
            supplement = (TextView) view.findViewById(R.id.survey_question_supplement);
            for (int i = 0; i < CHOICE_IDS.length; i++) {
                choices[i] = (RadioButton) view.findViewById(CHOICE_IDS[i]);
            }
        }
    }
}
