/*
 * Defines shared analytics descriptors as static ScreenType constants: screen views on HomeTracker
 * or HomeMpContentTabImpl (screen name, category), actions on ActionItem (category, action name),
 * and search events on JobSearchTracker, CompanySearchTracker or SearchBcdTracker. Most constants
 * hold only their two constructor strings. The four anonymous subclasses override fillParams to
 * add one hit parameter, taken from the profile display mode or the experimentTypeGroup map, and
 * then hand both maps to the base fillParams. Some constants repeat the same string pair in
 * another type or under another field name.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.text.TextUtils;

import java.util.Map;

import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.ActionItem;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.CompanySearchTracker;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.HomeMpContentTabImpl;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.HomeTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.JobSearchTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.SearchBcdTracker;
import app.state.ProfileState;

/**
 * Each object here is built once, in declaration order, when the class is first initialized. Every
 * caller then shares that same instance, so anything stored in one of the anonymous subclasses
 * would be seen by all callers.
 */
public class AnalyticsConstants {
    // Home
    public static final ScreenType homeTab = new HomeTracker("ホームタブ", "ホーム") {
        // Runs on each homeTab hit. The display mode is read from ProfileState at that moment, not
        // at construction, so a mode change shows up on the next hit.
        @Override
        boolean fillParams(Map<String, String> hitParams, Map<String, String> experimentTypeGroup) {
            // Only the two case values set v102. Any other mode leaves v102 unset, and the base parameters are still
            // filled.
            switch (ProfileState.getInstance().getDisplayMode(context)) {
                case 4356:
                    hitParams.put("&&v102", "ホームタブ_説明会モード");
                    // The break keeps 4356 from falling through into the 4357 case, which would
                    // overwrite v102 with the 通常モード label.
                    break;
                case 4357:
                    hitParams.put("&&v102", "ホームタブ_通常モード");
                    break;
            }
            // v102 goes into the map first, and then the same map goes to the base implementation,
            // whose boolean result is returned unchanged.
            return super.fillParams(hitParams, experimentTypeGroup);
        }
    };

    /**
     * Same screen name as homeMiroZoTabPlain, but built on HomeMpContentTabImpl and it also
     * reports v120.
     */
    public static final ScreenType homeMiroZoTab = new HomeMpContentTabImpl("ホームお役立ち記事タブ",
            "ホーム") {
        // v120 takes the value stored under home_useful_news_file_name. A null map skips v120
        // altogether, while a map that lacks that key still has put called on it with null.
        @Override
        boolean fillParams(Map<String, String> hitParams, Map<String, String> experimentTypeGroup) {
            if (experimentTypeGroup != null) {
                hitParams.put("&&v120",
                        experimentTypeGroup.get("home_useful_news_file_name"));
            }
            // Delegates to HomeMpContentTabImpl with both maps, so the base handling runs whether
            // or not v120 was set.
            return super.fillParams(hitParams, experimentTypeGroup);
        }
    };

    /**
     * Same name and category as homeMiroZoTab, but sent through HomeTracker with no extra v120
     * parameter.
     */
    public static final ScreenType homeMiroZoTabPlain = new HomeTracker("ホームお役立ち記事タブ",
            "ホーム");

    /**
     * ホームイベントタブ
     */
    public static final ScreenType homeEventTab = new HomeMpContentTabImpl("ホームイベントタブ",
            "ホーム");

    /**
     * Plain ActionItem constants pass the category first and the action name second, e.g. ("Home",
     * "Register"). Unlike the overridden constants, they add no hit parameter of their own.
     */
    public static final ScreenType homeRegister = new ActionItem("Home", "Register");
    public static final ScreenType homeRegisterFromLastMember = new ActionItem("Home",
            "RegisterFromLastMember");
    /**
     * TapReflectionList is a different action string from the ReflectionList action used by
     * homeReflectionList and homeReflectionListAlt further down.
     */
    public static final ScreenType homeTapReflectionList = new ActionItem("Home",
            "TapReflectionList");
    public static final ScreenType homeTapToSearch = new ActionItem("Home",
            "TapToSearch");
    /**
     * The two ...OfItnRsv actions share the Home category and differ only in the action string, so
     * each tap target needs its own constant.
     */
    public static final ScreenType homeTapToAllSearchOfItnRsv = new ActionItem("Home",
            "TapToAllSearchOfItnRsv");
    public static final ScreenType homeTapToItnRsvSearchOfItnRsv = new ActionItem("Home",
            "TapToItnRsvSearchOfItnRsv");

    /**
     * Home search action that also reports the entered word, which its fillParams reads from the
     * freeword entry of experimentTypeGroup.
     */
    public static final ScreenType homeSearch = new ActionItem("Home", "Search") {
        @Override
        boolean fillParams(Map<String, String> hitParams, Map<String, String> experimentTypeGroup) {
            // experimentTypeGroup must not be null for this constant, because get is called on it
            // directly. If freeword is absent, v16 is put with a null value.
            hitParams.put("&&v16",
                    experimentTypeGroup.get("freeword"));
            return super.fillParams(hitParams, experimentTypeGroup);
        }
    };
    public static final ScreenType homeSearchHistory = new ActionItem("Home", "SearchHistory");
    /**
     * The HomeSearchISCondition events mix tracker types: PopularwordSearch, SearchHistoryAlt and
     * Search use JobSearchTracker, while SearchHistory, SearchBack, SearchSetBack and ClearSearch
     * are plain ActionItem.
     */
    public static final ScreenType homeSearchIsPopularwordSearch = new JobSearchTracker(
            "HomeSearchISCondition", "PopularwordSearch");
    /**
     * Has the same category and action strings as homeSearchIsSearchHistoryAlt below, but is a
     * plain ActionItem rather than a JobSearchTracker. The two differ only in which class handles
     * the hit.
     */
    public static final ScreenType homeSearchIsSearchHistory = new ActionItem(
            "HomeSearchISCondition", "SearchHistory");
    public static final ScreenType homeSearchIsSearchHistoryAlt = new JobSearchTracker(
            "HomeSearchISCondition", "SearchHistory");
    /**
     * This Search event sits under the HomeSearchISCondition category, unlike homeSearch above,
     * which uses Home and adds v16.
     */
    public static final ScreenType homeSearchIsSearch = new JobSearchTracker(
            "HomeSearchISCondition", "Search");
    public static final ScreenType homeSearchIsSearchBack = new ActionItem("HomeSearchISCondition",
            "SearchBack");
    public static final ScreenType homeSearchIsSearchSetBack = new ActionItem(
            "HomeSearchISCondition", "SearchSetBack");
    public static final ScreenType homeSearchIsClearSearch = new ActionItem(
            "HomeSearchISCondition", "ClearSearch");

    /**
     * In the company search group, PopularwordSearch, SearchHistoryAlt and Search use
     * CompanySearchTracker, while SearchHistory and ISLinkOpenBrowser are plain ActionItem.
     */
    public static final ScreenType homeSearchCompanyPopularwordSearch = new CompanySearchTracker(
            "HomeSearchCompanyCondition", "PopularwordSearch");
    public static final ScreenType homeSearchCompanySearchHistory = new ActionItem(
            "HomeSearchCompanyCondition", "SearchHistory");
    /**
     * Placed among the company search events, but filed under the SearchHistory category rather
     * than HomeSearchCompanyCondition.
     */
    public static final ScreenType searchHistoryWebSeminarHistoryLink = new ActionItem(
            "SearchHistory", "WebSeminarHistoryLink");
    public static final ScreenType homeSearchCompanyIsLinkOpenBrowser = new ActionItem(
            "HomeSearchCompanyCondition", "ISLinkOpenBrowser");
    /**
     * Pairs with homeSearchCompanySearchHistory: it has identical strings but is built as a
     * CompanySearchTracker.
     */
    public static final ScreenType homeSearchCompanySearchHistoryAlt = new CompanySearchTracker(
            "HomeSearchCompanyCondition", "SearchHistory");
    public static final ScreenType homeSearchCompanySearch = new CompanySearchTracker(
            "HomeSearchCompanyCondition", "Search");

    /**
     * All four seminar search events use SearchBcdTracker. The Nonmember variants differ from the
     * others only by the action string, so member and non-member searches are told apart by that
     * name.
     */
    public static final ScreenType homeSearchSeminarNonmemberSearchHistory = new SearchBcdTracker(
            "HomeSearchSeminarCondition", "NonmemberSearchHistory");
    public static final ScreenType homeSearchSeminarSearchHistory = new SearchBcdTracker(
            "HomeSearchSeminarCondition", "SearchHistory");
    public static final ScreenType homeSearchSeminarNonmemberSearch = new SearchBcdTracker(
            "HomeSearchSeminarCondition", "NonmemberSearch");
    public static final ScreenType homeSearchSeminarSearch = new SearchBcdTracker(
            "HomeSearchSeminarCondition", "Search");

    // マイ企業一覧画面
    public static final ScreenType homeHistoryCompanyList= new ActionItem("Home", "HistoryCompanyList");
    // 企業の詳細(既エントリー企業)
    public static final ScreenType homeHistoryCompany= new ActionItem("Home", "HistoryCompany");
    // 企業の詳細(未エントリー企業)
    public static final ScreenType homeNonHistoryCompany= new ActionItem("Home", "NonHistoryCompany");

    /**
     * アラートメッセージリンク
     */
    public static final ScreenType homeMessage = new ActionItem("Home", "HomeMessage");
    /**
     * 診断バナー
     */
    public static final ScreenType homeDiagnosis = new ActionItem("Home", "HomeDiagnosis");
    /**
     * パーソナライズエリア「一覧へ」ボタン
     */
    public static final ScreenType homePersonalizedAreaMore = new ActionItem("Home", "PersonalizedAreaMore");
    /**
     * パーソナライズエリア「エントリー」ボタン
     */
    public static final ScreenType homePersonalizedAreaEntryButton = new ActionItem("Home", "PersonalizedAreaEntryButton");
    /**
     * パーソナライズエリア セミナーボタン
     */
    public static final ScreenType homePersonalizedAreaSeminarButton = new ActionItem("Home", "PersonalizedAreaSeminarButton");
    /**
     * SeminarLink is a separate action from SeminarButton above, so taps on the link and on the
     * button are counted apart.
     */
    public static final ScreenType homePersonalizedAreaSeminarLink = new ActionItem("Home", "PersonalizedAreaSeminarLink");
    /**
     * The UnreservedSeminarArea actions come in Booking-prefixed and unprefixed pairs
     * (CompanyCell, SeminarButton, MoreButton). Each pair differs only in the Booking prefix of
     * the action string.
     */
    public static final ScreenType homeBookingUnreservedSeminarAreaCompanyCell = new ActionItem("Home", "BookingUnreservedSeminarAreaCompanyCell");
    public static final ScreenType homeUnreservedSeminarAreaCompanyCell = new ActionItem("Home", "UnreservedSeminarAreaCompanyCell");

    public static final ScreenType homeBookingUnreservedSeminarAreaSeminarButton = new ActionItem("Home", "BookingUnreservedSeminarAreaSeminarButton");
    public static final ScreenType homeUnreservedSeminarAreaSeminarButton = new ActionItem("Home", "UnreservedSeminarAreaSeminarButton");

    /**
     * かおブレエリア
     */
    public static final ScreenType homeKaobureAreaCompanyCell = new ActionItem("Home", "KaobureAreaCompanyCell");
    /**
     * Also exposed as homeKaobureAreaEntryButton at the end of the class. Both names refer to this
     * one object.
     */
    public static final ScreenType homeKaobureEntryButton = new ActionItem("Home", "KaobureEntryButton");

    /**
     * リフレクションエリア(予約なし企業一覧)
     */
    public static final ScreenType homeNoRsvReflectionCompanyList = new ActionItem("Home", "NoRsvReflectionCompanyList");
    /**
     * リフレクションエリア(予約なし企業の詳細)
     */
    public static final ScreenType homeNoRsvReflectionCompanyCard= new ActionItem("Home", "NoRsvReflectionCompanyCard");

    /**
     * リフレクションエリア(エントリーなし企業一覧)
     */
    public static final ScreenType homeNoEntReflectionCompanyList = new ActionItem("Home", "NoEntReflectionCompanyList");
    /**
     * リフレクションエリア(エントリーなし企業の詳細)
     */
    public static final ScreenType homeNoEntReflectionCompanyCard= new ActionItem("Home", "NoEntReflectionCompanyCard");

    // リフレクションのインターン予約ボタン
    public static final ScreenType homeInternshipReserve = new ActionItem("Home", "InternshipReserve");
    public static final ScreenType homeOpenWESList = new ActionItem("Home", "OpenWESList");
    public static final ScreenType homePersonalizedAreaCompanyCell = new ActionItem("Home", "PersonalizedAreaCompanyCell");
    /**
     * homeOpenBrowserTab further down uses the same ("Home", "OpenBrowser") pair as a separate
     * ActionItem object, so the two fields are not == to each other.
     */
    public static final ScreenType homeOpenBrowser = new ActionItem("Home", "OpenBrowser");

    /**
     * マイセミナ
     */
    public static final ScreenType homeSchedule = new ActionItem("Home", "HomeSchedule");
    /**
     * MoreButton pair, split into Booking and unprefixed forms like the company cell and seminar
     * button pairs above.
     */
    public static final ScreenType homeBookingUnreservedSeminarAreaMoreButton = new ActionItem("Home", "BookingUnreservedSeminarAreaMoreButton");
    public static final ScreenType homeUnreservedSeminarAreaMoreButton = new ActionItem("Home", "UnreservedSeminarAreaMoreButton");
    /**
     * マイセミナ詳細
     */
    public static final ScreenType homeScheduleDetail = new ActionItem("HomeSchedule", "ScheduleDetail");
    /**
     * マイセミナ詳細(予定なし)
     */
    public static final ScreenType homeNonScheduleDetail = new ActionItem("HomeSchedule", "NonScheduleDetail");
    /**
     * マイセミナ: マイセミナ一覧で機能ボタン
     */
    public static final ScreenType homeScheduleAll = new ActionItem("HomeSchedule", "ScheduleAll");
    /**
     * マイセミナ: ログイン確認
     */
    public static final ScreenType homeScheduleLoginConfirm = new ActionItem("HomeSchedule", "LoginConfirm");

    /**
     * アラートのお知らせ「詳しく見る」
     */
    public static final ScreenType homeAlertInfoReadMore = new ActionItem("Home", "AlertInfoReadMore");
    /**
     * アラートのお知らせ リンク
     */
    public static final ScreenType homeAlertInfoLink = new ActionItem("Home", "AlertInfoLink");

    /**
     * 特集コンテンツ画像
     */
    public static final ScreenType homeSpecialContentsImage = new ActionItem("Home", "SpecialContentsImage");
    /**
     * Personalized variant of the special contents image tap; only the action string differs from
     * homeSpecialContentsImage.
     */
    public static final ScreenType homeSpecialContentsImagePersonalized = new ActionItem("Home", "SpecialContentsImagePersonalized");

    /**
     * 低優先コンテンツ
     */
    public static final ScreenType homeTapLowPriorityContents = new ActionItem("Home", "TapLowPriorityContents");

    /**
     * メンテナンスコンテンツ画面
     */
    // 施策リンク
    public static final ScreenType maintenanceShisakuContents = new ActionItem("Maintenance", "ShisakuContents");
    // MPリンク
    public static final ScreenType maintenanceMpContents = new ActionItem("Maintenance", "MpContents");
    // アプリ更新
    public static final ScreenType maintenanceUpdate = new ActionItem("Maintenance", "Update");
    // コンテンツ更新
    public static final ScreenType maintenanceContentsUpdate = new ActionItem("Maintenance", "ContentsUpdate");
    /**
     * 地図表示
     */
    public static final ScreenType homeOpenGoogleMap = new ActionItem("Home", "OpenGoogleMap");

    /**
     * マイセミナ 地図表示
     */
    public static final ScreenType homeScheduleOpenGoogleMap = new ActionItem("HomeSchedule", "OpenGoogleMap");

    /**
     * リフレクションボタンタップ
     */
    public static final ScreenType homeReflectionList = new ActionItem("Home", "ReflectionList");
    
    /**
     * リフレクションタブエントリ企業表示
     */
    public static final ScreenType homeReflection = new ActionItem("Home", "Reflection");

    /**
     * ランキング一覧へ
     */
    public static final ScreenType homeHadoopRankingAreaMore = new ActionItem("Home", "HadoopRankingAreaMore");

    /**
     * ランキングタブ企業カード
     */
    public static final ScreenType homeHadoopRankingAreaCompanyCell = new ActionItem("Home", "HadoopRankingAreaCompanyCell");


    /**
     * ランキングタブエントリボタン
     */
    public static final ScreenType homeHadoopRankingAreaEntryButton = new ActionItem("Home", "HadoopRankingAreaEntryButton");
    /**
     * ランキングタブ セミナーリンク
     */
    public static final ScreenType homeHadoopRankingAreaSeminarLink = new ActionItem("Home", "HadoopRankingAreaSeminarLink");

    /**
     * ブラウザで開く
     */
    public static final ScreenType homeOpenBrowserTab = new ActionItem("Home", "OpenBrowser");

    /**
     * ホーム引っ張って更新
     */
    public static final ScreenType homePullToRefresh = new ActionItem("Home", "PullToRefresh");

    /**
     * おやくだちコンテンツタップ
     */
    public static final ScreenType homeOyakudachiContentsTap = new ActionItem("Home", "OyakudachiContentsTap");

    /**
     * おやくだちコンテンツ内ボタンタップ
     */
    public static final ScreenType homeOyakudachiContentsButtonTap = new ActionItem("Home", "OyakudachiContentsButtonTap");

    /**
     * プッシュ履歴
     */
    public static final ScreenType settingTapToPushHistory = new ActionItem("Setting",
            "TapToPushHistory");

    /**
     * おやくだちタブ コンテンツタップ
     */
    public static final ScreenType oyakudachiTabContentsTap = new ActionItem("OyakudachiTab", "OyakudachiContentsTap");

    /**
     * おやくだちタブ もっと見るボタン
     */
    public static final ScreenType oyakudachiTabMoreContentsButtonTap = new ActionItem("OyakudachiTab", "MoreContentsButtonTap");

    /**
     * おやくだちタブ コンテンツリスト内にブックマーク追加
     */
     public static final ScreenType oyakudachiTabBookmarkContentsListAdd = new ActionItem("OyakudachiTab", "BookmarkContentsListAdd");

    /**
     * おやくだちタブ コンテンツリスト内のブックマーク削除
     */
     public static final ScreenType oyakudachiTabBookmarkContentsListRemove = new ActionItem("OyakudachiTab", "BookmarkContentsListRemove");

    /**
     * おやくだちタブ コンテンツリスト内ボタンタップ
     */
     public static final ScreenType oyakudachiTabBookmarkContentsListButtonTap = new ActionItem("OyakudachiTab", "BookmarkContentsListButtonTap");

    /**
     * おやくだちタブ コンテンツ再読み込み
     */
     public static final ScreenType oyakudachiTabContentsReload = new ActionItem("OyakudachiTab", "ContentsReload");

    /**
     * 第一カラムバナー(WebView) タップ
     */
    public static final ScreenType homeTapOneColumnBannerWebView = new ActionItem(
            "Home", "TapOneColumnBannerWebView");

    /**
     * 第一カラムバナー(外部ブラウザ) タップ
     */
    public static final ScreenType homeTapOneColumnBannerExternal = new ActionItem(
            "Home", "TapOneColumnBannerExternal");

    /**
     * 第一カラムバナー(スワイプ推薦) タップ
     */
    public static final ScreenType homeTapOneColumnBannerBravoDex = new ActionItem(
            "Home", "TapOneColumnBannerBravoDex");

    /**
     * 第一カラムバナー(診断) タップ
     */
    public static final ScreenType homeTapOneColumnBannerShindan = new ActionItem(
            "Home", "TapOneColumnBannerShindan");

    /**
     * 第一カラムバナー(リクエスト) タップ
     */
    public static final ScreenType homeTapOneColumnBannerRequest = new ActionItem(
            "Home", "TapOneColumnBannerRequest");

    /**
     * 第二カラムバナー(WebView) タップ
     */
    public static final ScreenType homeTapTwoColumnBannerWebView = new ActionItem(
            "Home", "TapTwoColumnBannerWebView");

    /**
     * 第二カラムバナー(外部ブラウザ) タップ
     */
    public static final ScreenType homeTapTwoColumnBannerExternal = new ActionItem(
            "Home", "TapTwoColumnBannerExternal");

    /**
     * 第二カラムバナー(スワイプ推薦) タップ
     */
    public static final ScreenType homeTapTwoColumnBannerBravoDex = new ActionItem(
            "Home", "TapTwoColumnBannerBravoDex");

    /**
     * 第二カラムバナー(診断) タップ
     */
    public static final ScreenType homeTapTwoColumnBannerShindan = new ActionItem(
            "Home", "TapTwoColumnBannerShindan");

    /**
     * 第二カラムバナー(リクエスト) タップ
     */
    public static final ScreenType homeTapTwoColumnBannerRequest = new ActionItem(
            "Home", "TapTwoColumnBannerRequest");

    /**
     * 機能説明モーダル画像 タップ
     */
    public static final ScreenType homeTapIntroductionImage = new ActionItem("Home", "TapIntroductionImage");

    /**
     * 機能説明モーダルを閉じる
     */
    public static final ScreenType homeCloseIntroduction = new ActionItem("Home", "CloseIntroduction");

    /**
     * ISについてのリンク タップ
     */
    public static final ScreenType homeAboutISLink = new ActionItem("Home", "AboutISLink");

    /**
     * 通知許可ダイアログ OK
     */
    public static final ScreenType homeAcceptPermissionDialog = new ActionItem("Home", "AcceptPermissionDialog");

    /**
     * アンケート1問目
     */
    public static final ScreenType enquete1stQuestion = new HomeMpContentTabImpl("アンケート1問目", "ホーム");

    /**
     * アンケート2問目以降
     */
    public static final ScreenType enquete2ndQuestionOnward = new HomeMpContentTabImpl("アンケート2問目以降", "ホーム");

    /**
     * 初期アンケート 回答完了
     */
    public static final ScreenType enqueteBaseAnswerComplete = new ActionItem("EnqueteBaseAnswer", "AnswerComplete");

    /**
     * 満足度アンケート 回答完了
     */
    public static final ScreenType enqueteSatisfactionAnswerComplete = new ActionItem("EnqueteSatisfactionAnswer", "AnswerComplete");

    /**
     * ホームリフレクションタブ
     */
    public static final ScreenType homeReflectionListAlt = new ActionItem("Home", "ReflectionList");

    /**
     * ホーム本掲載企業エントリーアクション
     */
    public static final ScreenType homeSearchHonkeisaiCompanyEntryAction = new ActionItem("Home", "HomeSearchHonkeisaiCompanyEntryAction");

    /**
     * ホーム本掲載企業エントリー一覧へアクション
     */
    public static final ScreenType homeSearchHonkeisaiCompanyEntryAllAction = new ActionItem("Home", "HomeSearchHonkeisaiCompanyEntryAllAction");

    /**
     * ホーム本掲載企業アクション
     */
    public static final ScreenType homeSearchHonkeisaiCompanyAction = new ActionItem("Home", "HomeSearchHonkeisaiCompanyAction");

    /**
     * 本掲載企業表示
     */
    public static final ScreenType homeSearchHonkeisaiCompanyDisplay = new ActionItem("Home", "HomeSearchHonkeisaiCompanyDisplay") {
        // Reports candidate_pre_entry_list_position as v111 only when that value holds text.
        // experimentTypeGroup itself must not be null, because get is called on it directly.
        @Override
        boolean fillParams(Map<String, String> hitParams, Map<String, String> experimentTypeGroup) {
            // TextUtils.isEmpty is true for both null and a zero-length value, so either leaves
            // v111 unset. For example, a value of "3" puts v111=3.
            if (!TextUtils.isEmpty(experimentTypeGroup.get("candidate_pre_entry_list_position")))
                hitParams.put("&&v111",
                        experimentTypeGroup.get("candidate_pre_entry_list_position"));
            // The base handling runs in every case, with or without v111.
            return super.fillParams(hitParams, experimentTypeGroup);
        }
    };

    // 他の画面が使う別名
    public static final ScreenType homeKaobureAreaEntryButton = homeKaobureEntryButton;
}
