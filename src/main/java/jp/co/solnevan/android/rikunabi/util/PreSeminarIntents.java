/*
 * Builds launch Intents for PreSeminarListActivity. The short createIntent passes null for the
 * recommendation id and the candidate list, and createIntentWithCompanies forwards every argument
 * unchanged to PreSeminarListActivity.createIntent.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import jp.co.solnevan.android.rikunabi.activity.seminar.pre.PreSeminarListActivity;
import jp.co.solnevan.android.rikunabi.dto.response.home.HomeInfoPersonalizedCompanyListItemDto;

public class PreSeminarIntents {
    public static Intent createIntent(final Context context,
                                      final String customerCode,
                                      final String companyName,
                                      final int hadoopFileNo) {
        return createIntentWithCompanies(context, customerCode, companyName, hadoopFileNo, null, null);
    }

    /**
     * Adds nothing of its own. The argument order matches PreSeminarListActivity.createIntent, so
     * a change to one signature needs the same change to the other.
     */
    public static Intent createIntentWithCompanies(final Context context,
                                                   final String customerCode,
                                                   final String companyName,
                                                   final int hadoopFileNo,
                                                   final String recommendId,
                                                   final ArrayList<HomeInfoPersonalizedCompanyListItemDto> candidates) {
        return PreSeminarListActivity.createIntent(context, customerCode, companyName, hadoopFileNo, recommendId, candidates);
    }
}
