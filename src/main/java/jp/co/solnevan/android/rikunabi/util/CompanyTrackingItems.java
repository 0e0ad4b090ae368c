/*
 * Collects the analytics trackers for the company screen and its detail tabs as static constants.
 * Plain screens and actions are built directly. Several tab trackers are anonymous
 * CompanyDetailTracker subclasses whose fillParams adds extra entries to the data map and then
 * delegates to the superclass. The display mode is read from ProfileState at fill time and turned
 * into a v102 label for each tab. The TOP and IS evaluation tabs also call
 * AdobeAnalyticsTracker.putCompanyTopTabStatistics with their own key. Alias fields at the end
 * give other screens second names for some of these same tracker objects.
 */
package jp.co.solnevan.android.rikunabi.util;

import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.CompanyDetailTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.CompanyTopVideoTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.LabeledTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.MeasurementTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PdcTagEventTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PdcTagTracker;
import app.state.ProfileState;

import java.util.Map;

/**
 * 個社画面、個社詳細画面の共通トラッキング項目管理
 */
public final class CompanyTrackingItems {
    /**
     * 個社「TOP」タブ
     */
    public static final MeasurementTracker companyTopTab = new CompanyDetailTracker("個社「TOP」タブ", "個社") {
        // Writes a mode-specific v102 label, then the top-tab statistics, then delegates to
        // CompanyDetailTracker.fillParams and returns its result unchanged.
        @Override
        boolean fillParams(Map<String, String> data, Map<String, String> params) {
            // The mode is read through the ProfileState singleton, using the tracker's context
            // field, each time the event is filled. It therefore reflects the mode at send time,
            // not the mode when the constant was created.
            int displayMode = ProfileState.getInstance().getDisplayMode(context);
            // Only 4356 and 4357 write v102. There is no default branch, so any other mode leaves
            // v102 unset by this override. For example, mode 4357 puts 個社「TOP」タブ_通常モード.
            switch (displayMode) {
                case 4356:
                    data.put("&&v102", "個社「TOP」タブ_説明会モード");
                    // The break stops 4356 from falling through into the 4357 case, which would
                    // replace the v102 value just written.
                    break;

                case 4357:
                    data.put("&&v102", "個社「TOP」タブ_通常モード");
                    break;
            }
            // Runs after the v102 entry, with the key companytop. The IS evaluation tab passes
            // companyeval to the same helper.
            AdobeAnalyticsTracker.putCompanyTopTabStatistics(data, params, "companytop");
            return super.fillParams(data, params);
        }
    };
    /**
     * 個社「IS評価」タブ
     */
    public static final MeasurementTracker companyEvalTab = new CompanyDetailTracker("個社「IS評価」タブ", "個社") {
        // Unlike the TOP tab, this tab writes no display-mode label. Only the statistics helper
        // runs, keyed companyeval, before the superclass fills the rest.
        @Override
        boolean fillParams(Map<String, String> data, Map<String, String> params) {
            AdobeAnalyticsTracker.putCompanyTopTabStatistics(data, params, "companyeval");
            return super.fillParams(data, params);
        }
    };
    /**
     * 個社「インターンシップ」タブ
     */
    public static final MeasurementTracker companyInternshipTab = new CompanyDetailTracker("個社「インターンシップ」タブ", "個社");
    /**
     * 個社「昨年の採用実績」タブ
     */
    public static final MeasurementTracker companyLastYearHiringResultTab = new CompanyDetailTracker("個社「昨年の採用実績」タブ", "個社");
    /**
     * 個社「昨年の求める人材」タブ
     */
    public static final MeasurementTracker companyLastYearRequiredPersonnelTab = new CompanyDetailTracker("個社「昨年の求める人材」タブ", "個社");


    /**
     * ワークデータを開く
     */
    public static final MeasurementTracker openWorkData = new LabeledTracker("CompanyTop", "OpenWorkData");

    /**
     * 採用ページを開く
     */
    public static final MeasurementTracker openSaiyoPage = new LabeledTracker("CompanyTop", "OpenSaiyoPage");

    /**
     * 個社「求める人材」タブ
     */
    public static final MeasurementTracker companyRequiredPersonnelTab = new CompanyDetailTracker("個社「求める人材」タブ", "個社") {
        // Uses the same two-case mode switch as the TOP tab, with labels carrying the 求める人材 tab
        // name. No statistics helper is called.
        @Override
        boolean fillParams(Map<String, String> data, Map<String, String> params) {
            // Reads the mode freshly on each fill, as the TOP tab does.
            int displayMode = ProfileState.getInstance().getDisplayMode(context);
            switch (displayMode) {
                case 4356:
                    data.put("&&v102", "個社「求める人材」タブ_説明会モード");
                    break;

                case 4357:
                    data.put("&&v102", "個社「求める人材」タブ_通常モード");
                    break;
            }
            return super.fillParams(data, params);
        }
    };

    /**
     * 個社「採用実績」タブ
     */
    public static final MeasurementTracker companyHiringInfoTab = new CompanyDetailTracker("個社「採用実績」タブ", "個社") {
        // The v102 labels written here use the text 採用情報, while the screen name passed to the
        // constructor is 個社「採用実績」タブ. Anything keyed on v102 sees the 採用情報 text.
        @Override
        boolean fillParams(Map<String, String> data, Map<String, String> params) {
            int displayMode = ProfileState.getInstance().getDisplayMode(context);
            switch (displayMode) {
                case 4356:
                    data.put("&&v102", "個社「採用情報」タブ_説明会モード");
                    break;

                case 4357:
                    data.put("&&v102", "個社「採用情報」タブ_通常モード");
                    break;
            }
            return super.fillParams(data, params);
        }
    };

    /**
     * 個社「モデルケース」タブ
     */
    public static final MeasurementTracker companyModelCaseTab = new CompanyDetailTracker("個社「モデルケース」タブ", "個社") {
        // Uses the same two-case switch. A mode other than 4356 or 4357 sends this tab with no
        // v102 from the override, and the superclass result is returned as is.
        @Override
        boolean fillParams(Map<String, String> data, Map<String, String> params) {
            int displayMode = ProfileState.getInstance().getDisplayMode(context);
            switch (displayMode) {
                case 4356:
                    data.put("&&v102", "個社「モデルケース」タブ_説明会モード");
                    break;
                case 4357:
                    data.put("&&v102", "個社「モデルケース」タブ_通常モード");
                    break;
            }
            return super.fillParams(data, params);
        }
    };


    //  ロケーション・ラベル系
    public static final MeasurementTracker businessSummaryDisclosure = new LabeledTracker("CompanyTopTab", "BusinessSummaryDisclosure");
    /**
     * Each LabeledTracker pairs a location (the first argument) with an action label. The same
     * label can appear under several locations, so the field name, not the label, must be unique.
     */
    public static final MeasurementTracker appealListDisclosure = new LabeledTracker("CompanyTopTab", "AppealListDisclosure");
    public static final MeasurementTracker companyDataDisclosure = new LabeledTracker("CompanyTopTab", "CompanyDataDisclosure");

    /**
     * These three trackers share the location CompanyInternshipTab. The next two use
     * CompanyLastEmployTab, which continues into the block below its separate header.
     */
    public static final MeasurementTracker isDataDisclosure = new LabeledTracker("CompanyInternshipTab", "ISDataDisclosure");
    public static final MeasurementTracker isListDisclosure = new LabeledTracker("CompanyInternshipTab", "ISListDisclosure");
    public static final MeasurementTracker contactDisclosure = new LabeledTracker("CompanyInternshipTab", "ContactDisclosure");
    public static final MeasurementTracker reflectionDisclosure = new LabeledTracker("CompanyLastEmployTab", "ReflectionDisclosure");
    public static final MeasurementTracker modelCaseDisclosure = new LabeledTracker("CompanyLastEmployTab", "ModelCaseDisclosure");

    // ロケーション
    public static final MeasurementTracker recruitmentDisclosure = new LabeledTracker("CompanyLastEmployTab", "RecruitmentDisclosure");
    /**
     * These trackers also use CompanyLastEmployTab, like reflectionDisclosure and
     * modelCaseDisclosure above.
     */
    public static final MeasurementTracker workplaceInformationDisclosure = new LabeledTracker("CompanyLastEmployTab", "WorkplaceInformationDisclosure");
    public static final MeasurementTracker otherInformationDisclosure = new LabeledTracker("CompanyLastEmployTab", "OtherInformationDisclosure");

    /**
     * 動画再生開始
     */
    public static final MeasurementTracker openMovie = new CompanyTopVideoTracker("CompanyTop", "OpenMovie");
    /**
     * 動画再生終了
     */
    public static final MeasurementTracker closeMovie = new CompanyTopVideoTracker("CompanyTop", "CloseMovie");

    /**
     * 評価件数タップ
     */
    public static final MeasurementTracker tapRatingCnt= new LabeledTracker("CompanyTopTab", "TapRatingCnt");

    /**
     * 非会員: ブラウザで開く
     */
    public static final MeasurementTracker nonmemberOpenBrowser = new LabeledTracker("CompanyTop", "NonmemberOpenBrowser");

    /**
     * ブラウザで開く
     */
    public static final MeasurementTracker openBrowser = new LabeledTracker("CompanyTop", "OpenBrowser");
    /**
     * WES一覧を開く
     */
    public static final MeasurementTracker openWESList = new LabeledTracker("CompanyTop", "OpenWESList");
    /**
     * リフレクション登録
     */
    public static final MeasurementTracker reflectionAdd = new PdcTagEventTracker("CompanyTop", "ReflectionAdd");
    /**
     * リフレクション解除
     */
    public static final MeasurementTracker reflectionDelete = new LabeledTracker("CompanyTop", "ReflectionDelete");
    /**
     * 説明会リスト(非会員)
     */
    public static final MeasurementTracker nonmemberSeminarList = new LabeledTracker("CompanyTop", "NonmemberSeminarList");
    /**
     * 説明会リスト
     */
    public static final MeasurementTracker seminarList = new LabeledTracker("CompanyTop", "SeminarList");

    /**
     * 今週のおすすめ: 表示された時
     */
    public static final MeasurementTracker companyShiftAreaImpression = new LabeledTracker("Company", "CompanyShiftAreaImpression");
    /**
     * 今週のおすすめ: [企業セル] 押下
     */
    public static final AdobeAnalyticsTracker.ScreenType companyShiftAreaCompanyCell = new LabeledTracker("Company", "CompanyShiftAreaCompanyCell");
    /**
     * 今週のおすすめ: [再エントリ] 押下
     */
    public static final AdobeAnalyticsTracker.ScreenType companyShiftAreaEntryButton = new LabeledTracker("Company", "CompanyShiftAreaEntryButton");
    /**
     * 今週のおすすめ: [説明会] 押下
     */
    public static final AdobeAnalyticsTracker.ScreenType companyShiftAreaSeminarButton = new LabeledTracker("Company", "CompanyShiftAreaSeminarButton");
    /**
     * 今週のおすすめ: [さらに見る] 押下
     */
    public static final AdobeAnalyticsTracker.ScreenType companyShiftAreaMore = new LabeledTracker("Company", "CompanyShiftAreaMore");



    //  ロケーション・ラベル系 (説明会)
    /**
     * 説明会: [説明会] 押下
     */
    public static final MeasurementTracker seminarAreaSeminarButton = new LabeledTracker("Company", "SeminarAreaSeminarButton");
    /**
     * 説明会: [ブラウザで開く] 押下
     */
    public static final MeasurementTracker seminarAreaRshipBrowserButton = new LabeledTracker("Company", "SeminarAreaRshipBrowserButton");
    /**
     * 説明会: [さらに見る] 押下
     */
    public static final MeasurementTracker seminarAreaMore = new LabeledTracker("Company", "SeminarAreaMore");

    /**
     * 個社画面：ブラウザで開くボタン
     */
    public static final MeasurementTracker freeOpenBrowser = new PdcTagTracker("CompanyTop", "FreeOpenBrowser");

    /**
     * 個社画面：「インターンシップを予約する」ボタン
     */
    public static final MeasurementTracker internshipReserve = new LabeledTracker("CompanyTop", "InternshipReserve");

    /**
     * 画像ボタン(検索結果説明会)
     */
    public static final MeasurementTracker photoOpenBrowserSeminarResult = new PdcTagTracker("SearchSeminarResult", "PhotoOpenBrowser");
    /**
     * 画像ボタン(検索結果企業)
     */
    public static final MeasurementTracker photoOpenBrowserCompanyResult = new PdcTagTracker("SearchCompanyResult", "PhotoOpenBrowser");
    /**
     * 画像ボタン(検索結果IS)
     */
    public static final MeasurementTracker photoOpenBrowserISPRResult = new PdcTagTracker("SearchISResult", "PhotoOpenBrowser");
    /**
     * 画像ボタン(検索結果IS・PR)
     */
    public static final MeasurementTracker photoOpenBrowserISPRResultISPR = new PdcTagTracker("SearchISPRResult", "PhotoOpenBrowser");

    /**
     * 採用実績・お気に入りの見方リンク（昨年の採用実績タブ）
     */
    public static final MeasurementTracker howToSeeHiredAndFavoriteLinkLastEmploy = new LabeledTracker("CompanyLastEmployTab", "HowToSeeHiredAndFavoriteLink");
    /**
     * 採用実績・お気に入りの見方リンク（採用タブ）
     */
    public static final MeasurementTracker howToSeeHiredAndFavoriteLinkEmploy = new LabeledTracker("CompanyEmployTab", "HowToSeeHiredAndFavoriteLink");

    // 他の画面が使う別名
    public static final MeasurementTracker COMPANY_RECOMMEND_CLICK = companyShiftAreaCompanyCell;
    /**
     * Each alias holds the same tracker object as the field it names, so sending through an alias
     * is identical to sending through the original. Every target is declared above its alias;
     * moving an alias above its target would be an illegal forward reference and fail to compile.
     * COMPANY_RECOMMEND_CLICK is assigned from a field declared as ScreenType, which compiles only
     * because ScreenType is assignable to MeasurementTracker.
     */
    public static final MeasurementTracker SEMINAR_DETAIL_CLICK = seminarAreaSeminarButton;
    public static final MeasurementTracker SEMINAR_LINK_CLICK = seminarAreaRshipBrowserButton;
    public static final MeasurementTracker SEMINAR_READ_MORE_CLICK = seminarAreaMore;
    /**
     * Second name for photoOpenBrowserISPRResult, whose location is SearchISResult, not the
     * SearchISPRResult used by photoOpenBrowserISPRResultISPR.
     */
    public static final MeasurementTracker photoOpenBrowserISResult = photoOpenBrowserISPRResult;
    /**
     * Points at a tracker held in ScreenTypes rather than one built in this class.
     */
    public static final MeasurementTracker companySearchResult = ScreenTypes.PageEvent61;
}
