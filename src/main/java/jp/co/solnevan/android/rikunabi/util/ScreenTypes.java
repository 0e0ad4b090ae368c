/*
 * Defines the measurement settings for the search screens as public static final ScreenType
 * constants. Each constant is built once, when the class is first initialized, and is then shared
 * by every caller. Every constant wraps two strings in one of the tracker types imported from
 * AnalyticsTracker or AdobeAnalyticsTracker, so the type chosen, not the strings alone, decides
 * which tracker behaviour applies. Page-view constants use HomeMpContentTabImpl with a screen
 * label and a tab label, and four result-list pages subclass it anonymously to copy the
 * resultavailable parameter into extra keys before the inherited fillParams runs. Some screen/item
 * pairs appear twice under different types, so callers must pick the constant whose type matches
 * the event they intend to send.
 */
package jp.co.solnevan.android.rikunabi.util;

import java.util.Map;

import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.ActionItem;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.ClickItem;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.CompanySearchTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.CompanySearchVideoTracker;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.ExitItem;
import jp.co.solnevan.android.rikunabi.util.AnalyticsTracker.HomeMpContentTabImpl;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.JobSearchTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.PdcTagTracker;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.ScreenType;
import jp.co.solnevan.android.rikunabi.util.AdobeAnalyticsTracker.SearchBcdTracker;

/**
 * 検索画面の計測用ScreenType定義
 */
public class ScreenTypes {
    
    //IS検索条件設定(ホーム)
    public static final ScreenType PageEvent01 = new HomeMpContentTabImpl("IS検索条件設定(ホーム)", "ホーム");
    
    //IS検索条件設定(検索条件設定)
    public static final ScreenType PageEvent02 = new HomeMpContentTabImpl("IS検索条件設定(検索条件設定)", "条件設定");
    
    //IS検索条件人気ワード検索
    public static final ScreenType SearchISPopularwordEvent = new JobSearchTracker("SearchISCondition", "PopularwordSearch");
    
    //IS検索条件検索履歴
    public static final ScreenType SearchISHistoryAction = new ActionItem("SearchISCondition", "SearchHistory");
    /**
     * Carries the same SearchISCondition/SearchHistory pair as SearchISHistoryAction, but it is
     * built as a JobSearchTracker, so the two are separate objects of different types. Choosing
     * between them selects that type's handling rather than a different screen or item string, and
     * swapping one for the other changes which tracker code runs for the history tap.
     */
    public static final ScreenType SearchISHistoryEvent = new JobSearchTracker("SearchISCondition", "SearchHistory");
    
    //IS検索条件IS検索
    public static final ScreenType SearchISEvent = new JobSearchTracker("SearchISCondition", "Search");
    
    //企業検索条件人気ワード検索
    public static final ScreenType CompanyPopularwordSearchEvent = new CompanySearchTracker("SearchCompanyCondition", "PopularwordSearch");
    
    //企業検索条件検索履歴
    public static final ScreenType CompanyHistoryAction = new ActionItem("SearchCompanyCondition", "SearchHistory");
    /**
     * Mirrors the IS pair above for the company screen: the same
     * SearchCompanyCondition/SearchHistory strings as CompanyHistoryAction, but held in a
     * CompanySearchTracker. Keep the two in step if either string changes, or the action and the
     * search event for one tap will be reported under different names.
     */
    public static final ScreenType CompanyHistoryEvent = new CompanySearchTracker("SearchCompanyCondition", "SearchHistory");
    
    //企業検索条件企業検索
    public static final ScreenType CompanySearchEvent = new CompanySearchTracker("SearchCompanyCondition", "Search");
    
    //セミナー検索条件非会員検索履歴
    public static final ScreenType SeminarNonmemberHistoryEvent = new SearchBcdTracker("SearchSeminarCondition", "NonmemberSearchHistory");
    
    //セミナー検索条件検索履歴
    public static final ScreenType SeminarHistoryEvent = new SearchBcdTracker("SearchSeminarCondition", "SearchHistory");
    
    //セミナー検索条件非会員検索
    public static final ScreenType SeminarNonmemberSearchEvent = new SearchBcdTracker("SearchSeminarCondition", "NonmemberSearch");
    
    //セミナー検索条件セミナー検索
    public static final ScreenType SeminarSearchEvent = new SearchBcdTracker("SearchSeminarCondition", "Search");
    
    //IS検索結果一覧
    public static final ScreenType PageEvent03 = new HomeMpContentTabImpl("IS検索結果一覧", "IS検索") {
        // Overrides fillParams in an anonymous HomeMpContentTabImpl subclass so the IS result list
        // can add its result keys. The method has no access modifier, so this override compiles
        // only because ScreenTypes sits in the same util package as the type that declares it.
        // Moving this class to another package would break the override.
        @Override
        boolean fillParams(Map<String, String> values, Map<String, String> params) {
            // Reads resultavailable from the caller's params. Map.get returns null when that key
            // is absent, and that null is what is then handed to put under &&v5. Whether the map
            // accepts a null value depends on the Map implementation the caller supplies.
            values.put("&&v5", params.get("resultavailable"));
            // Writes the same looked-up value again under &&v51, so after this override both keys
            // hold identical text for the IS result page. PageEvent61 also pairs &&v5 with &&v51,
            // while the pre-company and seminar result pages use &&v52 as the second copy instead.
            values.put("&&v51", params.get("resultavailable"));
            // Delegates only after the puts, so the boolean returned is whatever the inherited
            // fillParams decides. If the parent writes the same keys, its values replace these;
            // keys it does not touch keep the values set here. For example, with resultavailable
            // "12", values holds &&v5=12 and &&v51=12 when super is called.
            return super.fillParams(values, params);
        }
    };
    
    //IS検索条件変更
    public static final ScreenType PageEvent04 = new HomeMpContentTabImpl("IS検索条件変更", "条件変更");
    
    //IS検索大業種選択
    public static final ScreenType PageEvent05 = new HomeMpContentTabImpl("IS検索大業種選択", "条件設定");
    
    //IS検索条件変更大業種選択
    public static final ScreenType PageEvent06 = new HomeMpContentTabImpl("IS検索条件変更大業種選択", "条件変更");
    
    //IS検索小業種選択
    public static final ScreenType PageEvent07 = new HomeMpContentTabImpl("IS検索小業種選択", "条件設定");
    
    //IS検索条件変更小業種選択
    public static final ScreenType PageEvent08 = new HomeMpContentTabImpl("IS検索条件変更小業種選択", "条件変更");
    
    //IS検索エリア選択
    public static final ScreenType PageEvent09 = new HomeMpContentTabImpl("IS検索エリア選択", "条件設定");
    
    //IS検索条件変更エリア選択
    public static final ScreenType PageEvent10 = new HomeMpContentTabImpl("IS検索条件変更エリア選択", "条件変更");
    
    //IS検索実施場所選択
    public static final ScreenType PageEvent11 = new HomeMpContentTabImpl("IS検索実施場所選択", "条件設定");
    
    //IS検索条件変更実施場所選択
    public static final ScreenType PageEvent12 = new HomeMpContentTabImpl("IS検索条件変更実施場所選択", "条件変更");
    
    //IS検索開始月
    public static final ScreenType PageEvent13 = new HomeMpContentTabImpl("IS検索開始月", "条件設定");
    
    //IS検索条件変更開始月
    public static final ScreenType PageEvent14 = new HomeMpContentTabImpl("IS検索条件変更開始月", "条件変更");
    
    //IS検索実施日数
    public static final ScreenType PageEvent15 = new HomeMpContentTabImpl("IS検索実施日数", "条件設定");
    
    //IS検索条件変更実施日数
    public static final ScreenType PageEvent16 = new HomeMpContentTabImpl("IS検索条件変更実施日数", "条件変更");
    
    //IS検索こだわり検索
    public static final ScreenType PageEvent17 = new HomeMpContentTabImpl("IS検索こだわり検索", "条件設定");
    
    //IS検索条件変更こだわり検索
    public static final ScreenType PageEvent18 = new HomeMpContentTabImpl("IS検索条件変更こだわり検索", "条件変更");
    
    //プレ企業検索条件設定(ホーム)
    public static final ScreenType PageEvent19 = new HomeMpContentTabImpl("プレ企業検索条件設定(ホーム)", "ホーム");
    
    //プレ企業検索条件設定(検索条件設定)
    public static final ScreenType PageEvent20 = new HomeMpContentTabImpl("プレ企業検索条件設定(検索条件設定)", "条件設定");
    
    //プレ企業検索結果一覧
    public static final ScreenType PageEvent21 = new HomeMpContentTabImpl("プレ企業検索結果一覧", "プレ企業検索") {
        // Pre-company result page override. Unlike PageEvent03, it also sets &&events, and it uses
        // &&v52 rather than &&v51 as the second copy of the result value. The order of writes is
        // still the same: the local keys first, then the inherited fillParams.
        @Override
        boolean fillParams(Map<String, String> values, Map<String, String> params) {
            // Writes the fixed string event1 on every call, whatever params contains. Map.put
            // replaces any &&events value already in the map, so an earlier entry from the caller
            // is lost unless the parent sets it again afterwards.
            values.put("&&events", "event1");
            // Copies resultavailable into &&v5 as in the other result-page overrides. A missing
            // key yields null here, just as in PageEvent03.
            values.put("&&v5", params.get("resultavailable"));
            // Repeats the same value under &&v52. Given resultavailable "30", values ends with
            // &&events=event1, &&v5=30 and &&v52=30 before delegation, and there is no &&v51 entry
            // from this override.
            values.put("&&v52", params.get("resultavailable"));
            // Hands the filled map to the inherited fillParams and returns its result unchanged.
            // Because the local puts run first, the parent sees these entries and can still read
            // or overwrite them.
            return super.fillParams(values, params);
        }
    };
    
    //プレ企業検索結果抜ける
    public static final ScreenType ExitCompanyResultAction = new ExitItem("SearchCompanyResult", "ExitSearchResult");
    
    //IS検索結果抜ける
    public static final ScreenType ExitISResultAction = new ExitItem("SearchISResult", "ExitSearchResult");
    
    //プレ企業検索条件変更
    public static final ScreenType PageEvent22 = new HomeMpContentTabImpl("プレ企業検索条件変更", "条件変更");
    
    //プレ企業検索条件設定(大業種)
    public static final ScreenType PageEvent23 = new HomeMpContentTabImpl("プレ企業検索大業種", "条件設定");
    
    //プレ企業検索条件変更_大業種
    public static final ScreenType PageEvent24 = new HomeMpContentTabImpl("プレ企業検索条件変更大業種", "条件変更");
    
    //プレ企業検索条件設定(本社所在地エリア)
    public static final ScreenType PageEvent25 = new HomeMpContentTabImpl("プレ企業検索本社所在地エリア", "条件設定");
    
    //プレ企業検索条件変更_本社所在地エリア
    public static final ScreenType PageEvent26 = new HomeMpContentTabImpl("プレ企業検索条件変更本社所在地エリア", "条件変更");
    
    //プレ企業検索条件設定(こだわり検索)
    public static final ScreenType PageEvent27 = new HomeMpContentTabImpl("プレ企業検索こだわり検索", "条件設定");
    
    //プレ企業検索条件変更こだわり検索
    public static final ScreenType PageEvent28 = new HomeMpContentTabImpl("プレ企業検索条件変更こだわり検索", "条件変更");
    
    //プレ企業検索条件設定(地域)
    public static final ScreenType PageEvent29 = new HomeMpContentTabImpl("プレ企業検索地域", "条件設定");
    
    //プレ企業検索条件変更地域
    public static final ScreenType PageEvent30 = new HomeMpContentTabImpl("プレ企業検索条件変更地域", "条件変更");
    
    //プレ企業検索条件設定(職種)
    public static final ScreenType PageEvent31 = new HomeMpContentTabImpl("プレ企業検索職種", "条件設定");
    
    //プレ企業検索条件変更職種
    public static final ScreenType PageEvent32 = new HomeMpContentTabImpl("プレ企業検索条件変更職種", "条件変更");
    
    //企業検索企業データ
    public static final ScreenType PageEvent33 = new HomeMpContentTabImpl("企業検索企業データ", "企業検索");
    
    //企業検索条件変更企業データ
    public static final ScreenType PageEvent34 = new HomeMpContentTabImpl("企業検索条件変更企業データ", "企業検索");
    
    //プレ企業検索その他の条件
    public static final ScreenType PageEvent35 = new HomeMpContentTabImpl("プレ企業検索その他の条件", "条件設定");
    
    //プレ企業検索条件変更その他の条件
    public static final ScreenType PageEvent36 = new HomeMpContentTabImpl("プレ企業検索条件変更その他の条件", "条件変更");
    
    //プレ企業検索制度や特徴
    public static final ScreenType PageEvent37 = new HomeMpContentTabImpl("プレ企業検索制度や特徴", "条件設定");
    
    //プレ企業検索条件変更制度や特徴
    public static final ScreenType PageEvent38 = new HomeMpContentTabImpl("プレ企業検索条件変更制度や特徴", "条件変更");
    
    //企業検索採用状況
    public static final ScreenType PageEvent39 = new HomeMpContentTabImpl("企業検索採用状況", "企業検索");
    
    //企業検索条件変更採用状況
    public static final ScreenType PageEvent40 = new HomeMpContentTabImpl("企業検索条件変更採用状況", "企業検索");
    
    //企業検索説明会・プレエントリー受付状況など
    public static final ScreenType PageEvent41 = new HomeMpContentTabImpl("企業検索説明会・プレエントリー受付状況など", "企業検索");
    
    //企業検索条件変更説明会・プレエントリー受付状況など
    public static final ScreenType PageEvent42 = new HomeMpContentTabImpl("企業検索条件変更説明会・プレエントリー受付状況など", "企業検索");
    
    //プレ企業検索休暇・残業
    public static final ScreenType PageEvent43 = new HomeMpContentTabImpl("プレ企業検索休暇・残業", "制度や特徴");
    
    //プレ企業検索条件変更休暇・残業
    public static final ScreenType PageEvent44 = new HomeMpContentTabImpl("プレ企業検索条件変更休暇・残業", "制度や特徴");
    
    //プレ企業検索勤務形態
    public static final ScreenType PageEvent45 = new HomeMpContentTabImpl("プレ企業検索勤務形態", "制度や特徴");
    
    //プレ企業検索条件変更勤務形態
    public static final ScreenType PageEvent46 = new HomeMpContentTabImpl("プレ企業検索条件変更勤務形態", "制度や特徴");
    
    //プレ企業検索新卒採用者の定着率・男女比
    public static final ScreenType PageEvent47 = new HomeMpContentTabImpl("プレ企業検索新卒採用者の定着率・男女比", "制度や特徴");
    
    //プレ企業検索条件変更新卒採用者の定着率・男女比
    public static final ScreenType PageEvent48 = new HomeMpContentTabImpl("プレ企業検索条件変更新卒採用者の定着率・男女比", "制度や特徴");
    
    //プレ企業検索給与・福利厚生
    public static final ScreenType PageEvent49 = new HomeMpContentTabImpl("プレ企業検索給与・福利厚生", "制度や特徴");
    
    //プレ企業検索条件変更給与・福利厚生
    public static final ScreenType PageEvent50 = new HomeMpContentTabImpl("プレ企業検索条件変更給与・福利厚生", "制度や特徴");
    
    //プレ企業検索社員・組織
    public static final ScreenType PageEvent51 = new HomeMpContentTabImpl("プレ企業検索社員・組織", "制度や特徴");
    
    //プレ企業検索条件変更社員・組織
    public static final ScreenType PageEvent52 = new HomeMpContentTabImpl("プレ企業検索条件変更社員・組織", "制度や特徴");
    
    //プレ企業検索グローバル
    public static final ScreenType PageEvent53 = new HomeMpContentTabImpl("プレ企業検索グローバル", "制度や特徴");
    
    //プレ企業検索条件変更グローバル
    public static final ScreenType PageEvent54 = new HomeMpContentTabImpl("プレ企業検索条件変更グローバル", "制度や特徴");
    
    //プレ企業検索キャリアアップ・スキルアップ
    public static final ScreenType PageEvent55 = new HomeMpContentTabImpl("プレ企業検索キャリアアップ・スキルアップ", "制度や特徴");
    
    //プレ企業検索条件変更キャリアアップ・スキルアップ
    public static final ScreenType PageEvent56 = new HomeMpContentTabImpl("プレ企業検索条件変更キャリアアップ・スキルアップ", "制度や特徴");
    
    //非会員WES一覧を見る
    public static final ScreenType NonmemberOpenWESListAction = new ActionItem("SearchCompanyResult", "NonmemberOpenWESList");
    
    //非会員リフレクションをつける
    public static final ScreenType NonmemberReflectionAddAction = new ActionItem("SearchCompanyResult", "NonmemberReflectionAdd");
    
    //企業検索条件設定: ISリンクをブラウザで開く
    public static final ScreenType CompanyISLinkOpenBrowserAction = new ActionItem("SearchCompanyCondition", "ISLinkOpenBrowser");
    
    //企業検索条件変更: ISリンクをブラウザで開く
    public static final ScreenType CompanyEditISLinkOpenBrowserAction = new ActionItem("SearchCompanyConditionEdit", "ISLinkOpenBrowser");
    
    //IS設定日数: 1Dayインターンシップ
    public static final ScreenType SettingdaysIS1dayAction = new ActionItem("SearchISSettingdays", "IS1dayExperience");
    
    //IS設定日数: インターンシップ
    public static final ScreenType SettingdaysISInternshipAction = new ActionItem("SearchISSettingdays", "ISInternship");
    
    //IS変更日数: 1Dayインターンシップ
    public static final ScreenType ChangedaysIS1dayAction = new ActionItem("SearchISChangedays", "IS1dayExperience");
    
    //IS変更日数: インターンシップ
    public static final ScreenType ChangedaysISInternshipAction = new ActionItem("SearchISChangedays", "ISInternship");
    
    //WES一覧を見る
    public static final ScreenType CompanyOpenWESListAction = new ActionItem("SearchCompanyResult", "OpenWESList");
    
    //リフレクションをつける
    public static final ScreenType CompanyReflectionAddEvent = new ClickItem("SearchCompanyResult", "ReflectionAdd");
    
    //企業検索結果: インターンシップ予約
    public static final ScreenType CompanyInternshipReserveAction = new ActionItem("SearchCompanyResult", "InternshipReserve");
    
    //企業検索結果: 企業ISタブを開く
    public static final ScreenType CompanyOpenISTabAction = new ActionItem("SearchCompanyResult", "OpenCompanyISTab");
    
    //IS PR結果: 結果一覧を開く
    public static final ScreenType ISPRResultOpenResultListEvent = new PdcTagTracker("SearchISPRResult", "OpenResultList");
    
    //企業インターンシップタブ: ISリンクをブラウザで開く
    public static final ScreenType CompanyInternshipISLinkOpenBrowserAction = new ActionItem("CompanyInternshipTab", "ISLinkOpenBrowser");
    
    //IS PR結果: 企業
    public static final ScreenType ISPRResultCompanyEvent = new PdcTagTracker("SearchISPRResult", "Company");
    
    //IS検索結果WES一覧を見る
    public static final ScreenType ISResultOpenWESListAction = new ActionItem("SearchISResult", "OpenWESList");
    
    //WES一覧を見る
    public static final ScreenType ISPRResultOpenWESListEvent = new PdcTagTracker("SearchISPRResult", "OpenWESList");
    
    //IS検索結果リフレクションをつける
    public static final ScreenType ISResultReflectionAddEvent = new ClickItem("SearchISResult", "ReflectionAdd");
    
    //IS PR結果リフレクションをつける
    public static final ScreenType ISPRResultReflectionAddEvent = new ClickItem("SearchISPRResult", "ReflectionAdd");
    
    //IS検索結果: ブラウザで開く
    public static final ScreenType ISResultOpenBrowserAction = new ActionItem("SearchISResult", "OpenBrowser");
    
    //IS検索結果: 検索リセット
    public static final ScreenType ISResultSearchResetAction = new ActionItem("SearchISResult", "ISSearchReset");
    
    //IS検索編集IS検索
    public static final ScreenType ISConditionEditSearchEvent = new JobSearchTracker("SearchISConditionEdit", "Search");
    
    //IS検索条件設定検索条件戻す
    public static final ScreenType ISConditionSearchSetBackAction = new ActionItem("SearchISCondition", "SearchSetBack");
    
    //IS検索編集設定検索条件戻す
    public static final ScreenType ISConditionEditSearchSetBackAction = new ActionItem("SearchISConditionEdit", "SearchSetBack");
    
    //IS検索条件クリア検索条件クリア
    public static final ScreenType ISConditionClearSearchAction = new ActionItem("SearchISCondition", "ClearSearch");
    
    //IS検索編集クリア検索条件クリア
    public static final ScreenType ISConditionEditClearSearchAction = new ActionItem("SearchISConditionEdit", "ClearSearch");
    
    //IS検索戻る
    public static final ScreenType ISConditionSearchBackAction = new ActionItem("SearchISCondition", "SearchBack");
    
    //IS検索編集戻る
    public static final ScreenType ISConditionEditSearchBackAction = new ActionItem("SearchISConditionEdit", "SearchBack");
    
    //企業検索NonmemberOpenBrowser
    public static final ScreenType CompanyResultNonmemberOpenBrowserAction = new ActionItem("SearchCompanyResult", "NonmemberOpenBrowser");
    
    //企業検索OpenBrowser
    public static final ScreenType CompanyResultOpenBrowserAction = new ActionItem("SearchCompanyResult", "OpenBrowser");
    
    //企業検索SearchReset
    public static final ScreenType CompanyResultSearchResetAction = new ActionItem("SearchCompanyResult", "CompanySearchReset");
    
    //企業検索編集Search
    public static final ScreenType CompanyConditionEditSearchEvent = new CompanySearchTracker("SearchCompanyConditionEdit", "Search");
    
    //企業検索編集SearchSetBack
    public static final ScreenType CompanyConditionEditSearchSetBackAction = new ActionItem("SearchCompanyConditionEdit", "SearchSetBack");
    
    //企業検索RshipOrSeminarOpenBrowser
    public static final ScreenType CompanyResultRshipOrSeminarOpenBrowserAction = new ActionItem("SearchCompanyResult", "RshipOrSeminarOpenBrowser");
    
    //企業検索条件設定(ホーム)
    public static final ScreenType PageEvent57 = new HomeMpContentTabImpl("企業検索条件設定(ホーム)", "企業検索");
    
    //企業検索条件設定(検索条件設定)
    public static final ScreenType PageEvent58 = new HomeMpContentTabImpl("企業検索条件設定(検索条件設定)", "企業検索");
    
    //企業検索勤務地エリア
    public static final ScreenType PageEvent59 = new HomeMpContentTabImpl("企業検索勤務地エリア", "企業検索");
    
    //企業検索条件変更勤務地エリア
    public static final ScreenType PageEvent60 = new HomeMpContentTabImpl("企業検索条件変更勤務地エリア", "企業検索");
    
    //企業検索結果一覧
    public static final ScreenType PageEvent61 = new HomeMpContentTabImpl("企業検索結果一覧", "企業検索") {
        // Company result list override. It writes the same event string as PageEvent21 but uses
        // the &&v51 slot for the second copy, like the IS result list. The keys therefore follow
        // the company/IS pairing, while the pre-company page pairs with the seminar page on &&v52.
        @Override
        boolean fillParams(Map<String, String> values, Map<String, String> params) {
            // Sets &&events to event1 unconditionally on each call, replacing any value already
            // present in values for that key.
            values.put("&&events", "event1");
            // Looks up resultavailable once for &&v5. A key absent from params produces null, and
            // that null is what is written.
            values.put("&&v5", params.get("resultavailable"));
            // Looks resultavailable up a second time for &&v51. Both reads come from the same
            // params map within one call, so the two keys match unless params changes in between.
            // With resultavailable "0", the map holds &&events=event1, &&v5=0 and &&v51=0.
            values.put("&&v51", params.get("resultavailable"));
            // Returns the parent's boolean after the local entries are in place, so any keys the
            // parent writes later take precedence over the ones set above.
            return super.fillParams(values, params);
        }
    };
    
    //説明会検索条件設定(ホーム)
    public static final ScreenType PageEvent62 = new HomeMpContentTabImpl("説明会検索条件設定(ホーム)", "説明会検索");
    
    //説明会検索条件設定(検索条件設定)
    public static final ScreenType PageEvent63 = new HomeMpContentTabImpl("説明会検索条件設定(検索条件設定)", "説明会検索");
    
    //説明会検索大業種
    public static final ScreenType PageEvent64 = new HomeMpContentTabImpl("説明会検索大業種", "説明会検索");
    
    //説明会検索条件変更大業種
    public static final ScreenType PageEvent65 = new HomeMpContentTabImpl("説明会検索条件変更大業種", "説明会検索");
    
    //説明会検索開催地エリア
    public static final ScreenType PageEvent66 = new HomeMpContentTabImpl("説明会検索開催地エリア", "説明会検索");
    
    //説明会検索条件変更開催地エリア
    public static final ScreenType PageEvent67 = new HomeMpContentTabImpl("説明会検索条件変更開催地エリア", "説明会検索");
    
    //説明会検索日程
    public static final ScreenType PageEvent68 = new HomeMpContentTabImpl("説明会検索日程", "説明会検索");
    
    //説明会検索条件変更日程
    public static final ScreenType PageEvent69 = new HomeMpContentTabImpl("説明会検索条件変更日程", "説明会検索");
    
    //説明会検索こだわり検索
    public static final ScreenType PageEvent70 = new HomeMpContentTabImpl("説明会検索こだわり検索", "説明会検索");
    
    //説明会検索条件変更こだわり検索
    public static final ScreenType PageEvent71 = new HomeMpContentTabImpl("説明会検索条件変更こだわり検索", "説明会検索");
    
    //説明会検索結果一覧
    public static final ScreenType PageEvent72 = new HomeMpContentTabImpl("説明会検索結果一覧", "説明会検索") {
        // Seminar result list override. It is the one override here that sets &&events to event3,
        // and it pairs &&v5 with &&v52 in the same way as the pre-company result page.
        @Override
        boolean fillParams(Map<String, String> values, Map<String, String> params) {
            // Fixed event string for this page, written before delegation on every call. It
            // replaces any &&events value the caller put into values beforehand.
            values.put("&&events", "event3");
            // Copies resultavailable into &&v5. When the key is missing, null is passed on,
            // subject to the map accepting null values.
            values.put("&&v5", params.get("resultavailable"));
            // Writes the second copy under &&v52. With resultavailable "5", values holds
            // &&events=event3, &&v5=5 and &&v52=5 when the parent method is reached.
            values.put("&&v52", params.get("resultavailable"));
            // Delegates last and returns the inherited result. Changing this order would let the
            // parent's writes be overwritten by these keys instead of the other way round.
            return super.fillParams(values, params);
        }
    };
    
    //SeminarNonmemberSeminarSearchResetAction
    public static final ScreenType SeminarNonmemberSeminarSearchResetAction = new ActionItem("SearchSeminarResult", "NonmemberSeminarSearchReset");
    
    //SeminarSearchResetAction
    public static final ScreenType SeminarSearchResetAction = new ActionItem("SearchSeminarResult", "SeminarSearchReset");
    
    //説明会検索条件変更
    public static final ScreenType PageEvent73 = new HomeMpContentTabImpl("説明会検索条件変更", "説明会検索");
    
    //SeminarConditionEditSearchEvent
    public static final ScreenType SeminarConditionEditSearchEvent = new SearchBcdTracker("SearchSeminarConditionEdit", "Search");
    
    //SeminarConditionEditNonmemberSearchEvent
    public static final ScreenType SeminarConditionEditNonmemberSearchEvent = new SearchBcdTracker("SearchSeminarConditionEdit", "NonmemberSearch");
    
    //SeminarConditionEditNonmemberSearchSetBackAction
    public static final ScreenType SeminarConditionEditNonmemberSearchSetBackAction = new ActionItem("SearchSeminarConditionEdit", "NonmemberSearchSetBack");
    
    //SeminarConditionEditSearchSetBackAction
    public static final ScreenType SeminarConditionEditSearchSetBackAction = new ActionItem("SearchSeminarConditionEdit", "SearchSetBack");
    
    //EntryAppealBannerImpressionAction
    public static final ScreenType EntryAppealBannerImpressionAction = new ActionItem("SearchCondition", "EntryAppealBannerImpression");
    
    //EntryAppealBannerTapAction
    public static final ScreenType EntryAppealBannerTapAction = new ActionItem("SearchCondition", "EntryAppealBannerTap");
    
    //EntryAppealBannerRemoveAction
    public static final ScreenType EntryAppealBannerRemoveAction = new ActionItem("SearchCondition", "EntryAppealBannerRemove");
    
    //SeminarResultReflectionAddEvent
    public static final ScreenType SeminarResultReflectionAddEvent = new ClickItem("SearchSeminarResult", "ReflectionAdd");
    
    //SeminarResultSeminarListAction
    public static final ScreenType SeminarResultSeminarListAction = new ActionItem("SearchSeminarResult", "SeminarList");
    
    //SeminarResultSeminarListAllAction
    public static final ScreenType SeminarResultSeminarListAllAction = new ActionItem("SearchSeminarResult", "SeminarListAll");
    
    //SeminarResultNonmemberReflectionAddAction
    public static final ScreenType SeminarResultNonmemberReflectionAddAction = new ActionItem("SearchSeminarResult", "NonmemberReflectionAdd");
    
    //SeminarResultNonmemberSeminarListAction
    public static final ScreenType SeminarResultNonmemberSeminarListAction = new ActionItem("SearchSeminarResult", "NonmemberSeminarList");
    
    //SeminarResultNonmemberSeminarListAllAction
    public static final ScreenType SeminarResultNonmemberSeminarListAllAction = new ActionItem("SearchSeminarResult", "NonmemberSeminarListAll");
    
    //CompanyCollectOpenWESListAllAction
    public static final ScreenType CompanyCollectOpenWESListAllAction = new ActionItem("SearchCompanyResult", "CollectOpenWESListAll");
    
    //CompanyCollectOpenWESListAction
    public static final ScreenType CompanyCollectOpenWESListAction = new ActionItem("SearchCompanyResult", "CollectOpenWESList");
    
    //CompanyNonmemberCollectOpenWESListAllAction
    public static final ScreenType CompanyNonmemberCollectOpenWESListAllAction = new ActionItem("SearchCompanyResult", "NonmemberCollectOpenWESListAll");
    
    //CompanyNonmemberCollectOpenWESListAction
    public static final ScreenType CompanyNonmemberCollectOpenWESListAction = new ActionItem("SearchCompanyResult", "NonmemberCollectOpenWESList");
    
    //CompanyOpenMovieEvent
    public static final ScreenType CompanyOpenMovieEvent = new CompanySearchVideoTracker("SearchCompanyResult", "OpenMovie");
    
    //CompanyCloseMovieEvent
    public static final ScreenType CompanyCloseMovieEvent = new CompanySearchVideoTracker("SearchCompanyResult", "CloseMovie");
    
    //IS検索条件検索条件クリア
    public static final ScreenType ISConditionClearSearchConditionAction = new ActionItem("SearchISCondition", "ClearSearchCondition");
    
    //IS検索条件編集検索条件クリア
    public static final ScreenType ISConditionEditClearSearchConditionAction = new ActionItem("SearchISConditionEdit", "ClearSearchCondition");
    
    //企業検索条件検索条件クリア
    public static final ScreenType CompanyConditionClearSearchConditionAction = new ActionItem("SearchCompanyCondition", "ClearSearchCondition");
    
    //企業検索条件編集検索条件クリア
    public static final ScreenType CompanyConditionEditClearSearchConditionAction = new ActionItem("SearchCompanyConditionEdit", "ClearSearchCondition");
    
}
