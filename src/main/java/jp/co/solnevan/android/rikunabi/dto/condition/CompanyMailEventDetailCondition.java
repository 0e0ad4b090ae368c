/*
 * Sends the same request as CompanyMailDetailCondition, with the same fields, parameters and
 * Parcel layout, but send posts it to AppEndpoints.companyMailEventDetailUrl.
 */
package jp.co.solnevan.android.rikunabi.dto.condition;

import android.content.Context;
import android.os.Parcel;

import app.config.AppEndpoints;

public class CompanyMailEventDetailCondition extends CompanyMailDetailCondition {

    /**
     * Constructor
     */
    public CompanyMailEventDetailCondition(Context context) {
        super(context);
    }

    @Override
    public void send(Context context){
        super.execute(context, AppEndpoints.companyMailEventDetailUrl);
    }

    /**
     * Hides the parent's CREATOR so that unparceling yields this subclass, and with it the
     * event-detail endpoint, rather than the parent type.
     */
    public static final Creator<CompanyMailEventDetailCondition> CREATOR
            = new Creator<CompanyMailEventDetailCondition>() {

        @Override
        public CompanyMailEventDetailCondition[] newArray(int size) {
            return new CompanyMailEventDetailCondition[size];
        }

        @Override
        public CompanyMailEventDetailCondition createFromParcel(Parcel parcel) {
            return new CompanyMailEventDetailCondition(parcel);
        }
    };

    /**
     * コンストラクタ
     * @param parcel
     */
    public CompanyMailEventDetailCondition(Parcel parcel) {
        super(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
