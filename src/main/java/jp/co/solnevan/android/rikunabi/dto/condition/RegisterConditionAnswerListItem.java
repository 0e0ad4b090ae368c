/*
 * Holds one question id and answer value pair for an entry request and copies both strings through
 * a Parcel, so a list of them can travel inside RegisterEntryCondition.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterConditionAnswerListItem implements Parcelable {
	public String qId;
	public String answerParam;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(qId);
		dest.writeString(answerParam);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<RegisterConditionAnswerListItem> CREATOR
			= new Creator<RegisterConditionAnswerListItem>() {
		@Override
		public RegisterConditionAnswerListItem createFromParcel(final Parcel source) {
			return new RegisterConditionAnswerListItem(source);
		}

		@Override
		public RegisterConditionAnswerListItem[] newArray(final int size) {
			return new RegisterConditionAnswerListItem[size];
		}
	};

	/**
	 * Callers use this empty constructor and then assign qId and answerParam directly.
	 */
	public RegisterConditionAnswerListItem() {
		// Do nothing.
	}

	/**
	 * This constructor is private, so restoring goes only through CREATOR. It reads qId and then
	 * answerParam, the order writeToParcel uses.
	 */
	private RegisterConditionAnswerListItem(Parcel source) {
		qId = source.readString();
		answerParam = source.readString();
	}
}
