package jp.co.solnevan.android.rikunabi.util;

import android.text.TextUtils;

import java.util.Map;

import app.state.ProfileState;

/**
 * Contains all the instances of the {@link AdobeAnalyticsTracker.MeasurementTracker} for the
 * Personalized company page.
 */
public final class PersonalizedCompanyTracking {

    /**
     * Category shared by the personalized page views.
     */
    private static final String PAGE_CATEGORY27 = "パーソナライズド";

    public static final AdobeAnalyticsTracker.MeasurementTracker personalizedCompanyList = (
            new AdobeAnalyticsTracker.PageViewTracker("パーソナライズド企業一覧", PAGE_CATEGORY27) {
                @Override
                boolean fillParams(Map<String, String> adobeParams, Map<String, String> extraParams) {
                    // Make sure the file number is already set before this method call
                    String fileNumber = extraParams.get("HadoopFileNumber");
                    // The sub category becomes "パーソナライズド企業一覧_[fileNumber]"
                    setSubCategory(TextUtils.isEmpty(fileNumber)?
                            "パーソナライズド企業一覧" :
                            "パーソナライズド企業一覧" + "_" + fileNumber);

                    // Then override the page name
                    String mode;
                    switch (ProfileState.getInstance().getDisplayMode(context)) {
                        // Modes 4356 and 4357 each write "&&v102" as list_fileNumber_mode. Any
                        // other mode writes nothing, and a missing file number is formatted as
                        // "null".
                        case 4356: {
                            // This is for explanation mode
                            mode = "説明会モード";
                            adobeParams.put(
                                    "&&v102",
                                    String.format(
                                            "パーソナライズド企業一覧_%s_%s",
                                            fileNumber,
                                            mode));
                            break;
                        }
                        case 4357: {
                            // This is for normal mode
                            mode = "通常モード";
                            adobeParams.put(
                                    "&&v102",
                                    String.format(
                                            "パーソナライズド企業一覧_%s_%s",
                                            fileNumber,
                                            mode));
                            break;
                        }
                        default:
                            // Do nothing in case the mode constant not recognize
                            break;
                    }
                    // The base fill runs after the sub category and "&&v102" are set, so it sees
                    // both.
                    return super.fillParams(adobeParams, extraParams);
                }
            });

    /**
     * Click the instrument of the PD tag event in the column to the reflection list built.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker personalizedReflectionAdd = new AdobeAnalyticsTracker.PdcTagEventTracker(
            "PersonalizedCompanyList",
            "ReflectionAdd");

    /**
     * Click on the collection result display button (WES) in the column to the reflection list built.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker personalizedOpenWesList = new AdobeAnalyticsTracker.LabeledTracker(
            "PersonalizedCompanyList",
            "OpenWESList");

    public static final AdobeAnalyticsTracker.MeasurementTracker personalizedChangeCategory = new AdobeAnalyticsTracker.LabeledTracker(
            "PersonalizedCompanyList",
            "ChangeCategory");

    /**
     * Page view for the category change screen, separate from the ChangeCategory tap event above.
     */
    public static final AdobeAnalyticsTracker.ScreenType personalizedCategoryChange = new AdobeAnalyticsTracker.PageViewTracker("パーソナライズド企業一覧カテゴリ変更", PAGE_CATEGORY27);

    public static final AdobeAnalyticsTracker.MeasurementTracker personalizedSelectCategory = new AdobeAnalyticsTracker.LabeledTracker(
            "PersonalizedCompanyList",
            "SelectCategory");
    /**
     * Click the [All the reflection to the reflection list] button in the last column where the
     * lined up.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker personalizedCollectOpenWesList = new AdobeAnalyticsTracker.LabeledTracker(
            "PersonalizedCompanyList",
            "CollectOpenWESList");

    public static final AdobeAnalyticsTracker.MeasurementTracker personalizedCollectOpenWesListAll = new AdobeAnalyticsTracker.LabeledTracker(
            "PersonalizedCompanyList",
            "CollectOpenWESListAll");

    /**
     * Click on the display seminar list button in the column reflected.
     */
    public static final AdobeAnalyticsTracker.MeasurementTracker personalizedOpenSeminarList = new AdobeAnalyticsTracker.LabeledTracker(
            "PersonalizedCompanyList",
            "OpenSeminarList");
}
