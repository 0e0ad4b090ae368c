/*
 * Plain value holder for a question id, answer type and answer value that can be passed through a
 * Parcel; unlike the request classes beside it, it sends nothing itself. writeToParcel and the
 * protected Parcel constructor share one order (questionId, answerType, answerValue), and CREATOR
 * ties them together.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerListCondition implements Parcelable{
        public String questionId;
        public String answerType;
        public String answerValue;

        public AnswerListCondition(String questionId, String answerType, String answerValue){
            this.questionId = questionId;
            this.answerType = answerType;
            this.answerValue = answerValue;
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(questionId);
            dest.writeString(answerType);
            dest.writeString(answerValue);
        }

        /**
         * Parcelableの実装に必要なメソッド
         */
        public static final Creator<AnswerListCondition> CREATOR = new Creator<AnswerListCondition>() {
            @Override
            public AnswerListCondition createFromParcel(Parcel in) {
                return new AnswerListCondition(in);
            }

            @Override
            public AnswerListCondition[] newArray(int size) {
                return new AnswerListCondition[size];
            }
        };

        /**
         * Parcelableの実装に必要なメソッド
         */
        protected AnswerListCondition(Parcel in) {
            // The read order has to match writeToParcel exactly; swapping two lines here would
            // silently swap the values.
            questionId = in.readString();
            answerType = in.readString();
            answerValue = in.readString();
        }
}
