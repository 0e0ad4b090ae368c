/*
 * Holds the app's search-condition state as one shared instance whose public lists of group
 * headers and checkable options are built from parallel label, value and group-size tables. Each
 * build method walks a size table and gives consecutive labels the same group id, so an option's
 * group id is the index of its header from the matching create method. The reset methods,
 * setKeyword and setCompanyName replace whole lists with newly built ones instead of clearing
 * checked flags, and their full variants also rebuild the headers. backupInstance stores a clone
 * of the shared instance, restoreFromBackup makes that clone the instance getInstance returns, and
 * clearBackup drops it.
 */
package app.messages;

import android.text.TextUtils;

import app.config.AppConfig;
import model.CheckableItem;
import model.ConditionItem;
import model.ConditionItemGroup;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The constructor is private, so new instances come only from the static initializer and from
 * clone; other code reaches the state through getInstance.
 */
public class SearchOptions implements Cloneable {
    /**
     * Set to an empty string by resetSearch and to the caller's text by setKeyword; it stays null
     * until one of them runs.
     */
    public String keyword;
    /**
     * Headers from createIndustryItems with ids 0 to 6; these ids are the group ids that
     * buildOccupationOptions gives the entries of occupationOptions.
     */
    public ArrayList<ConditionItemGroup> industryItems = new ArrayList<>();
    public ArrayList<ConditionItem> occupationOptions = new ArrayList<>();
    public ArrayList<ConditionItemGroup> regionItems = new ArrayList<>();
    public ArrayList<ConditionItem> prefectureOptions = new ArrayList<>();
    public ArrayList<ConditionItemGroup> careerItems = new ArrayList<>();
    public ArrayList<ConditionItem> jobFunctionOptions = new ArrayList<>();

    /**
     * Replaced only by a full resetSearch, unlike most lists in that method.
     */
    public ArrayList<ConditionItemGroup> regionBasicItems = new ArrayList<>();
    public ArrayList<ConditionItem> jobTypeOptions = new ArrayList<>();
    /**
     * Unchecked entries from recruitStatusNames; resetSearch rebuilds this list but setKeyword
     * does not.
     */
    public ArrayList<CheckableItem> statusItems = new ArrayList<>();
    public ArrayList<ConditionItemGroup> workStatItems = new ArrayList<>();
    public ArrayList<ConditionItem> overtimeOptions = new ArrayList<>();
    public ArrayList<ConditionItemGroup> diversityItems = new ArrayList<>();
    public ArrayList<ConditionItem> leaveOptions = new ArrayList<>();
    public ArrayList<ConditionItemGroup> genderItems = new ArrayList<>();
    public ArrayList<ConditionItem> tenureOptions = new ArrayList<>();
    public ArrayList<ConditionItem> supportOptions = new ArrayList<>();
    public ArrayList<ConditionItem> workStyleOptions = new ArrayList<>();
    public ArrayList<ConditionItem> benefitOptions = new ArrayList<>();
    public ArrayList<ConditionItem> overseasOptions = new ArrayList<>();
    public ArrayList<ConditionItem> internshipOptions = new ArrayList<>();
    public ArrayList<ConditionItem> welfareOptions = new ArrayList<>();
    public ArrayList<ConditionItem> diversityOptions = new ArrayList<>();
    public ArrayList<ConditionItem> locationOptions = new ArrayList<>();
    public ArrayList<ConditionItemGroup> companyAttributeItems = new ArrayList<>();
    public ArrayList<ConditionItem> employeeSizeOptions = new ArrayList<>();
    public ArrayList<ConditionItemGroup> recruitmentItems = new ArrayList<>();
    public ArrayList<ConditionItem> studyFieldOptions = new ArrayList<>();
    public ArrayList<ConditionItemGroup> updateItems = new ArrayList<>();
    public ArrayList<ConditionItem> newInfoOptions = new ArrayList<>();
    public ArrayList<ConditionItem> seminarOptions = new ArrayList<>();
    /**
     * Both selections are set back to 0 by resetSearch and by resetFilters, so setKeyword also
     * zeroes them.
     */
    public int selectedRegion;
    public int selectedPrefecture;
    /**
     * Starts true; resetSearch and setKeyword set it to false, and no method here sets it back to
     * true.
     */
    public boolean dirty = true;
    /**
     * This field and the ones down to seminarChoices and endDate are rebuilt only by resetRegions,
     * which resetAll does not call.
     */
    public ArrayList<ConditionItemGroup> industryChoices = new ArrayList<>();
    public ArrayList<ConditionItem> occupationChoices = new ArrayList<>();
    public ArrayList<ConditionItemGroup> regionChoices = new ArrayList<>();
    public ArrayList<ConditionItem> prefectureChoices = new ArrayList<>();
    public ArrayList<CheckableItem> seminarChoices = new ArrayList<>();
    /**
     * Set to the current time by resetRegions; clone gives the copy its own Calendar, so changing
     * one date object later does not reach the other.
     */
    public Calendar startDate;
    public Calendar endDate;
    /**
     * Starts true; resetRegions sets it to false.
     */
    public boolean loaded = true;
    /** 条件の初期化が求められた。 */
    public boolean initRequested;
    /** 検索の開始位置と件数。 */
    public int currentPage = 1;
    /**
     * clone assigns neither paging field, so a copy made by backupInstance holds 1 and 100
     * whatever the live values were.
     */
    public int totalPage = 100;
    /**
     * This field and the ones down to selectionOptions are rebuilt by resetEvents; setCompanyName
     * rebuilds only their option lists.
     */
    public ArrayList<ConditionItemGroup> industryPrimary = new ArrayList<>();
    public ArrayList<ConditionItemGroup> industryDescriptionItems = new ArrayList<>();

    public ArrayList<ConditionItem> occupationSecondary = new ArrayList<>();

    public ArrayList<ConditionItemGroup> regionWebItems = new ArrayList<>();
    public ArrayList<ConditionItem> regionWebOptions = new ArrayList<>();

    public ArrayList<ConditionItem> monthOptions = new ArrayList<>();

    public ArrayList<ConditionItemGroup> eventItems = new ArrayList<>();
    public ArrayList<ConditionItem> eventOptions = new ArrayList<>();

    public ArrayList<ConditionItemGroup> deadlineItems = new ArrayList<>();
    public ArrayList<ConditionItem> selectionOptions = new ArrayList<>();

    /**
     * Empty after resetEvents, or the argument of setCompanyName.
     */
    public String companyName;
    /**
     * Set to the string "0" by both resetEvents and setCompanyName.
     */
    public String sortOrder;
    /**
     * Set to an empty string by resetSelections.
     */
    public String freeText;
    /**
     * Industry headers, given by resetSelections(true), for the entries of workOptions.
     */
    public ArrayList<ConditionItemGroup> industryExtra = new ArrayList<>();
    public ArrayList<ConditionItem> workOptions = new ArrayList<>();
    /**
     * Given the seven basic region headers by resetSelections(true); selectionFeatureOptions holds
     * the prefectures under them with matching group ids.
     */
    public ArrayList<ConditionItemGroup> selectionFeatureItems = new ArrayList<>();
    public ArrayList<ConditionItem> selectionFeatureOptions = new ArrayList<>();
    public ArrayList<ConditionItem> salaryOptions = new ArrayList<>();
    /**
     * Reset to 0 by resetSearch only; setKeyword and resetFilters leave these two alone.
     */
    public int selectedCategory;
    public int selectedSizeOption;
    /**
     * No method in this class assigns it, and clone leaves it null in the copy.
     */
    public ConditionItem selectedItem;
    /**
     * The copy made by clone shares this same list object, not a copy of it.
     */
    public ArrayList<String> selectedTags = new ArrayList<>();

    /**
     * Runs before the static tables declared below are initialized, so the private constructor
     * must not call any build method: those arrays would still be null at that point.
     */
    private static SearchOptions defaultInstance = new SearchOptions();
    /**
     * Stays null until backupInstance runs and again after clearBackup.
     */
    private static SearchOptions savedInstance = null;

    /**
     * Seven industry headers; their array indices become group ids.
     */
    private static final String[] industryNames = new String[] {
        "メーカー",
        "サービス・インフラ",
        "商社（総合・専門）",
        "銀行・証券・保険・金融",
        "情報（広告・通信・マスコミ）",
        "百貨店・専門店・流通・小売",
        "IT・ソフトウェア・情報処理"
    };

    /**
     * Same seven industries in the same order, with line breaks placed for display;
     * createIndustryDescriptions keeps the indices aligned with industryNames.
     */
    private static final String[] industryDescriptions = new String[] {
        "メーカー",
        "サービス・インフラ\n",
        "商社（総合・専門）\n",
        "銀行・証券・保険・\n金融",
        "情報（広告・通信・\nマスコミ）",
        "百貨店・専門店・\n流通・小売",
        "IT・ソフトウェア・\n情報処理"
    };

    /**
     * Consecutive run lengths over occupationNames: the first 34 names belong to industry 0, the
     * next 31 to industry 1, and so on for all seven industries.
     */
    private static final int[] industryCounts = new int[] {
        34, 31, 20, 12, 5, 13, 4
    };

    /**
     * Read strictly in order by buildOccupationOptions, so inserting a name shifts every later
     * name into a different industry group unless industryCounts is changed to match.
     */
    private static final String[] occupationNames = new String[] {
        "食品", "化粧品", "医薬品", "化学",
        "文具・事務機器・インテリア",
        "アパレル・服飾・雑貨・皮革製品",
        "印刷", "自動車", "輸送機器", "機械",
        "プラント・エンジニアリング",
        "総合電機（電気・電子機器）",
        "医療機器", "精密機器",
        "重電・産業用電気機器",
        "コンピュータ・通信機器・オフィス機器",
        "半導体・電子部品・その他",
        "家電・オーディオ機器", "ゲーム・アミューズメント機器", "住宅",
        "建設", "設備・設備工事", "建材・エクステリア", "繊維", "紙・パルプ",
        "ガラス・セラミックス", "タイヤ・ゴム製品", "石油・石炭",
        "金属製品", "非鉄金属", "鉄鋼・鉱業・セメント", "農業・農林",
        "水産", "その他メーカー", "旅行", "ホテル",
        "レジャー・アミューズメント・パチンコ", "芸能・芸術",
        "スポーツ・フィットネス・ヘルス関連施設", "教育", "不動産", "公社・官庁",
        "航空・空港", "鉄道", "海運", "陸運",
        "タクシー・バス・観光バス", "倉庫", "電力・電気", "エネルギー",
        "ガス・水道", "外食・レストラン・フードサービス",
        "人材サービス（人材紹介・人材派遣）", "コンサルタント・専門コンサルタント",
        "建設コンサルタント", "シンクタンク", "医療関連・医療機関",
        "福祉・介護", "ブライダル・冠婚葬祭", "エステ・理容・美容",
        "団体・連合会", "建築設計", "警備・安全・メンテナンス・清掃", "機械設計",
        "その他サービス・インフラ", "商社（総合）", "商社（食料品）", "商社（化学製品）",
        "商社（化粧品）", "商社（医薬品）", "商社（繊維製品）",
        "商社（アパレル・服飾雑貨・貴金属）", "商社（インテリア）",
        "商社（スポーツ用品）", "商社（教育）", "商社（機械）",
        "商社（医療機器）", "商社（自動車・輸送機器）",
        "商社（事務機器・オフィス機器）", "商社（電機・電子・半導体）",
        "商社（金属）", "商社（建材・エクステリア）", "商社（紙）",
        "商社（石油製品）", "その他商社（総合・専門）", "都市銀行・信託銀行",
        "地方銀行", "信用金庫・信用組合・労働金庫・共済",
        "外資系金融", "政府系・系統金融機関", "生命保険",
        "損害保険", "証券", "クレジット・信販", "リース・レンタル",
        "消費者金融", "その他銀行・証券・保険・金融", "広告",
        "出版・雑誌", "放送・テレビ・ラジオ", "新聞", "通信",
        "百貨店・デパート・複合商業施設", "スーパー・ストア",
        "コンビニエンスストア", "ホームセンター", "生活協同組合",
        "専門店（音楽・書籍・インテリア）",
        "専門店（ファッション・服飾雑貨・繊維）",
        "専門店（ドラッグストア・医薬品・化粧品・調剤薬局）",
        "専門店（スポーツ用品）", "専門店（自動車・輸送機器）",
        "専門店（家電・事務機器・カメラ）",
        "専門店（メガネ・コンタクト・医療機器）",
        "その他百貨店・専門店・流通・小売", "情報処理",
        "ソフトウェア",
        "インターネット・WEB・スマートフォンアプリ",
        "ゲームソフト"
    };

    /**
     * Same run lengths as industryCounts, used by buildWorkOptions to group occupationNamesAlt
     * under the industry headers.
     */
    private static final int[] occupationCounts = new int[] {
        34, 31, 20, 12, 5, 13, 4
    };

    /**
     * Listed in the same order as occupationNames, so the same run lengths place each name under
     * the matching industry.
     */
    private static final String[] occupationNamesAlt = new String[] {
        "食品", "化粧品", "医薬品", "化学",
        "文具・事務機器・インテリア",
        "アパレル・服飾・雑貨・皮革製品",
        "印刷", "自動車", "輸送機器", "機械",
        "プラント・エンジニアリング",
        "総合電機（電気・電子機器）",
        "医療機器", "精密機器",
        "重電・産業用電気機器",
        "コンピュータ・通信機器・オフィス機器",
        "半導体・電子部品・その他",
        "家電・オーディオ機器", "ゲーム・アミューズメント機器", "住宅",
        "建設", "設備・設備工事", "建材・エクステリア", "繊維", "紙・パルプ",
        "ガラス・セラミックス", "タイヤ・ゴム製品", "石油・石炭",
        "金属製品", "非鉄金属", "鉄鋼・鉱業・セメント", "農業・農林",
        "水産", "その他メーカー", "旅行", "ホテル",
        "レジャー・アミューズメント", "芸能・芸術",
        "スポーツ・フィットネス・ヘルス関連施設", "教育", "不動産", "公社・官庁",
        "航空・空港", "鉄道", "海運", "陸運",
        "タクシー・バス・観光バス", "倉庫", "電力・電気", "エネルギー",
        "ガス・水道", "外食・レストラン・フードサービス",
        "人材サービス（人材紹介・人材派遣）", "コンサルタント・専門コンサルタント",
        "建設コンサルタント", "シンクタンク", "医療関連・医療機関",
        "福祉・介護", "ブライダル・冠婚葬祭", "エステ・理容・美容",
        "団体・連合会", "建築設計", "警備・安全・メンテナンス・清掃", "機械設計",
        "その他サービス・インフラ", "商社（総合）", "商社（食料品）", "商社（化学製品）",
        "商社（化粧品）", "商社（医薬品）", "商社（繊維製品）",
        "商社（アパレル・服飾雑貨・貴金属）", "商社（インテリア）",
        "商社（スポーツ用品）", "商社（教育）", "商社（機械）",
        "商社（医療機器）", "商社（自動車・輸送機器）",
        "商社（事務機器・オフィス機器）", "商社（電機・電子・半導体）",
        "商社（金属）", "商社（建材・エクステリア）", "商社（紙）",
        "商社（石油製品）", "その他商社（総合・専門）", "都市銀行・信託銀行",
        "地方銀行", "信用金庫・信用組合・労働金庫・共済",
        "外資系金融", "政府系・系統金融機関", "生命保険",
        "損害保険", "証券", "クレジット・信販", "リース・レンタル",
        "消費者金融", "その他銀行・証券・保険・金融", "広告",
        "出版・雑誌", "放送・テレビ・ラジオ", "新聞", "通信",
        "百貨店・デパート・複合商業施設", "スーパー・ストア",
        "コンビニエンスストア", "ホームセンター", "生活協同組合",
        "専門店（音楽・書籍・インテリア）",
        "専門店（ファッション・服飾雑貨・繊維）",
        "専門店（ドラッグストア・医薬品・化粧品・調剤薬局）",
        "専門店（スポーツ用品）", "専門店（自動車・輸送機器）",
        "専門店（家電・事務機器・カメラ）",
        "専門店（メガネ・コンタクト・医療機器）",
        "その他百貨店・専門店・流通・小売", "情報処理",
        "ソフトウェア",
        "インターネット・WEB・スマートフォンアプリ",
        "ゲームソフト"
    };

    /**
     * Two headers; group 0 takes the five size ranges and group 1 the two listing states in
     * employeeSizeLabels.
     */
    private static final String[] companyAttributeLabels = new String[] {
        "従業員規模", "株式公開"
    };

    /**
     * Five size ranges then two listing states: entries 0 to 4 of employeeSizeLabels go to group 0
     * and entries 5 and 6 to group 1.
     */
    public static final int[] employeeSizeCounts = new int[] { 5, 2 };

    /**
     * Read in order against employeeSizeCounts; the count entries must sum to this array's length
     * of 7.
     */
    private static final String[] employeeSizeLabels = new String[] {
        "〜100人未満",
        "100〜500人未満",
        "500〜1000人未満",
        "1000〜3000人未満",
        "3000人〜",
        "株式公開",
        "株式未公開"
    };

    /**
     * Five headers matching the five runs of jobCategoryCounts.
     */
    private static final String[] recruitmentTypes = new String[] {
        "積極採用対象",
        "技術系職種で主に活かせる専攻",
        "雇用形態",
        "採用予定学科",
        "採用手法・既卒者・先輩実績"
    };

    /**
     * Runs of 8, 19, 4, 31 and 4 sum to 66, the length of studyFieldNames; buildStudyFieldOptions
     * uses this table, one run per recruitmentTypes header.
     */
    public static final int[] jobCategoryCounts = new int[] { 8, 19, 4, 31, 4 };

    /**
     * Same 66 names as jobCategoryCounts, with the last run of 4 split into 2, 1 and 1, giving
     * seven groups instead of five.
     */
    public static final int[] fieldCounts = new int[] { 8, 19, 4, 31, 2, 1, 1 };

    public static final int[] counts4 = new int[] { 1, 1, 1, 1 };

    public static final int[] counts2 = new int[] { 1, 1 };

    /**
     * Several labels, for example 機械系, appear in two runs; only the group id assigned by
     * buildStudyFieldOptions tells those entries apart.
     */
    public static final String[] studyFieldNames = new String[] {
        "大学生（文系）",
        "大学生（理系）",
        "大学院生（文系）",
        "大学院生（理系）",
        "短大生",
        "専門学校生",
        "高等専門学校生",
        "海外大生",
        "機械系",
        "数学系",
        "電気・電子系",
        "情報工学系",
        "物理・応用物理系",
        "建築・土木系",
        "生物・生命科学系",
        "化学・物質工学系",
        "資源・地球環境系",
        "農業・農学系",
        "水産系",
        "畜産・酪農系",
        "商船系",
        "医学・歯学系",
        "獣医系",
        "衛生医療・介護系",
        "その他理系",
        "薬学系（４年制）",
        "薬学系（６年制）",
        "正社員",
        "契約社員",
        "派遣",
        "派遣（無期雇用）",
        "法学・政策系",
        "経済・経営・商学系",
        "社会・環境情報系",
        "外国語・国際文化系",
        "人文系",
        "教育系",
        "生活科学系",
        "宗教・神学系",
        "医療・保健系",
        "芸術・音楽系",
        "体育・スポーツ系",
        "その他文系",
        "機械系",
        "数学系",
        "電気・電子系",
        "情報工学系",
        "物理・応用物理系",
        "建築・土木系",
        "生物・生命科学系",
        "化学・物質工学系",
        "資源・地球環境系",
        "農業・農学系",
        "水産系",
        "畜産・酪農系",
        "薬学系（４年制）",
        "薬学系（６年制）",
        "商船系",
        "医学・歯学系",
        "獣医系",
        "衛生医療・介護系",
        "その他理系",
        "職種別あるいはコース別採用導入",
        "勤務地限定採用あり",
        "応募資格に既卒者を含む",
        "学校の先輩の採用実績あり"
    };

    /**
     * Three labels that createSeminarOptions turns into unchecked group-0 items.
     */
    private static final String[] seminarStatusLabels = new String[] {
        "OpenESで応募可",
        "プレエントリー受付中",
        "説明会・面接予約受付中"
    };

    /**
     * A single header; newInfoCounts places both newInfoLabels entries under it as group 0.
     */
    public static final String[] updateStatusLabels = new String[] { "更新状況" };

    public static final String[] newInfoLabels = new String[] {
        "新着",
        "2週間以内に更新あり"
    };

    /**
     * One run of 2, so both new-info labels share group 0.
     */
    private static final int[] newInfoCounts = new int[] { 2 };

    /**
     * Six headers for the runs in careerTypeCounts.
     */
    private static final String[] careerTypes = new String[] {
        "事務系",
        "営業系",
        "販売系",
        "IT系",
        "技術系",
        "専門系"
    };

    /**
     * Runs sum to 64: the first 14 job functions, 商品企画・プランニング through その他公務員・団体職員, go under group
     * 0, and the 15th, the first 営業 entry, opens group 1.
     */
    private static final int[] careerTypeCounts = new int[] {
        14, 6, 5, 8, 8, 23
    };

    /**
     * Read in order by buildJobFunctionOptions, so the order here must follow the careerTypes
     * headers.
     */
    private static final String[] jobFunctionNames = new String[] {
        "商品企画・プランニング",
        "調査・マーケティング",
        "一般事務・営業事務",
        "総務・業務",
        "人事・労務",
        "財務・会計・経理",
        "宣伝・広報",
        "貿易事務・国際事務",
        "法務・審査・特許",
        "販売促進・営業推進",
        "経営企画",
        "国家公務員",
        "地方公務員",
        "その他公務員・団体職員",
        "営業（個人向け・新規開拓中心）",
        "営業（個人向け・得意先中心）",
        "営業（企業向け・新規開拓中心）",
        "営業（企業向け・得意先中心）",
        "MR（医薬情報担当者）",
        "技術営業・システム営業",
        "販売・サービススタッフ",
        "店長（店舗経営など）",
        "スーパーバイザー",
        "バイヤー",
        "店舗開発",
        "システムアナリスト・コンサルタント",
        "システムエンジニア（SE）",
        "ネットワークエンジニア",
        "プログラマー",
        "セールスエンジニア",
        "カスタマーエンジニア",
        "システム運用・保守",
        "Webプロデューサー・ディレクター",
        "基礎研究",
        "応用研究・技術開発",
        "生産・製造技術開発",
        "機械・電機・電子機器設計",
        "生産管理・品質管理・メンテナンス",
        "物流・在庫管理",
        "建築・土木技術者",
        "施工管理",
        "トレーダー・ディーラー",
        "融資・資産運用（ファンドマネージャーなど）",
        "証券アナリスト",
        "アクチュアリー",
        "コンサルタント・研究員",
        "講師・インストラクター",
        "教師",
        "保育士",
        "栄養士・管理栄養士",
        "アナウンサー",
        "薬剤師",
        "看護師",
        "医療技師（臨床検査技師など）",
        "介護福祉士",
        "社会福祉士",
        "ホームヘルパー",
        "作業療法士（OT）",
        "理学療法士（PT）",
        "編集・制作",
        "記者・ライター",
        "デザイナー",
        "ゲームクリエイター",
        "警察官・自衛官"
    };

    /**
     * Eight region groups, the last being the overseas group with a single member.
     */
    private static final String[] regionGroups = new String[] {
        "北海道・東北",
        "関東",
        "北陸・甲信越",
        "東海",
        "近畿",
        "中国・四国",
        "九州・沖縄",
        "海外"
    };

    /**
     * Must stay below regionGroups because a static initializer cannot read a field declared after
     * it; the result is "WEB" at index 0 followed by the eight groups, nine entries in all.
     */
    private static final String[] regionGroupsWithWeb = insertIntoStringArray(regionGroups, "WEB", 1);

    /**
     * Runs over prefectureNamesWithOverseas summing to 48: 7, 7, 6, 4, 6, 9, 8 for the Japanese
     * groups and 1 for 海外.
     */
    private static final int[] regionGroupCounts = new int[] {
        7, 7, 6, 4, 6, 9, 8, 1
    };

    /**
     * Inserting 1 at position 1 gives {1, 7, 7, 6, 4, 6, 9, 8, 1}, summing to 49, so the lone
     * "WEB" entry forms group 0 and every region moves up one id.
     */
    private static final int[] regionGroupCountsWithWeb = insertIntoIntArray(regionGroupCounts, 1, 1);

    /**
     * 47 prefectures followed by 海外, 48 entries, matching regionGroupCounts.
     */
    private static final String[] prefectureNamesWithOverseas = new String[] {
        "北海道", "青森", "岩手", "宮城", "秋田", "山形", "福島", "茨城",
        "栃木", "群馬", "埼玉", "千葉", "東京", "神奈川", "新潟", "富山",
        "石川", "福井", "山梨", "長野", "岐阜", "静岡", "愛知", "三重",
        "滋賀", "京都", "大阪", "兵庫", "奈良", "和歌山", "鳥取", "島根",
        "岡山", "広島", "山口", "徳島", "香川", "愛媛", "高知", "福岡",
        "佐賀", "長崎", "熊本", "大分", "宮崎", "鹿児島", "沖縄", "海外"
    };

    /**
     * "WEB" becomes entry 0 and 北海道 entry 1, which keeps this array aligned with
     * regionGroupCountsWithWeb and regionGroupsWithWeb.
     */
    private static final String[] prefectureNamesWithWeb = insertIntoStringArray(prefectureNamesWithOverseas, "WEB", 1);

    /**
     * Labels for the CheckableItem list built by createSeminarItems into seminarChoices.
     */
    private static final String[] seminarOptionLabels = new String[] {
        "新着説明会・面接",
        "説明会・面接未予約"
    };

    /**
     * The first seven entries of regionGroups, without the overseas group.
     */
    private static final String[] regionGroupsBasic = new String[] {
        "北海道・東北",
        "関東",
        "北陸・甲信越",
        "東海",
        "近畿",
        "中国・四国",
        "九州・沖縄"
    };

    /**
     * Runs summing to 47, the length of prefectureNames.
     */
    private static final int[] regionGroupCountsBasic = new int[] {
        7, 7, 6, 4, 6, 9, 8
    };

    /**
     * Runs of 2, 1, 1, 1, 2 over the seven selection feature names under the five
     * deadlineTypeNames headers.
     */
    private static final int[] selectionFeatureCounts = new int[] {
        2, 1, 1, 1, 2
    };

    /**
     * Grouped in order by selectionFeatureCounts: 締切間近 and 新着 form group 0, and 報酬あり and 交通費あり
     * form group 4.
     */
    private static final String[] selectionFeatureNames = new String[] {
        "締切間近",
        "新着",
        "日程は応相談",
        "理系歓迎",
        "一人ひとりにフィードバックあり",
        "報酬あり",
        "交通費あり"
    };

    /**
     * Parallel to selectionFeatureNames; the values restart at "1" in each group, so an entry is
     * identified by its group id together with this value.
     */
    private static final String[] selectionFeatureValues = new String[] {
        "1", "2", "1", "1", "1", "1", "2"
    };

    /**
     * The 47 prefectures without 海外, used by buildBasicPrefectureOptions.
     */
    private static final String[] prefectureNames = new String[] {
        "北海道", "青森", "岩手", "宮城", "秋田", "山形", "福島", "茨城",
        "栃木", "群馬", "埼玉", "千葉", "東京", "神奈川", "新潟", "富山",
        "石川", "福井", "山梨", "長野", "岐阜", "静岡", "愛知", "三重",
        "滋賀", "京都", "大阪", "兵庫", "奈良", "和歌山", "鳥取", "島根",
        "岡山", "広島", "山口", "徳島", "香川", "愛媛", "高知", "福岡",
        "佐賀", "長崎", "熊本", "大分", "宮崎", "鹿児島", "沖縄"
    };

    /**
     * One unchecked CheckableItem per label in statusItems.
     */
    private static final String[] recruitStatusNames = new String[] {
        "新着", "未プレエントリー", "説明会未予約", "OpenESを導入している企業"
    };

    /**
     * The second label is also written back onto an existing item by applyInternshipNote.
     */
    private static final String[] internshipStatusNames = new String[] {
        "インターンシップ＆キャリア教育等情報あり", "「気になるリスト」に追加していない企業"
    };

    private static final String[] deadlineTypeNames = new String[] {
        "締切・新着", "学業配慮", "文理", "体験内容", "その他"
    };

    /**
     * Ten months starting with 6月 and ending with 3月, in list order rather than calendar order.
     */
    private static final String[] monthNames = new String[] {
        "6月", "7月", "8月", "9月", "10月", "11月", "12月", "1月", "2月", "3月"
    };

    /**
     * Parallel to ratingValues; index 0 is the 指定なし entry that indexOfRatingValue falls back to.
     */
    private static final String[] ratingLabels = new String[] {
        "指定なし",
        "総合評価 3.0 以上",
        "総合評価 3.5 以上",
        "総合評価 4.0 以上",
        "総合評価 4.5 以上"
    };

    /**
     * Matched by exact string comparison, so "3.5" is found at index 2 but "3.50" is not.
     */
    private static final String[] ratingValues = new String[] {
        "0", "3.0", "3.5", "4.0", "4.5"
    };

    /**
     * Two headers; createEventItems marks both with info, and initTags fills selectedTags with
     * these same two texts.
     */
    private static final String[] eventTypeNames = new String[] {
        "オープン・カンパニー＆キャリア教育等",
        "インターンシップ"
    };

    /**
     * The first six duration labels go to group 0 and the last four to group 1.
     */
    private static final int[] eventCounts = new int[] { 6, 4 };

    /**
     * The last four labels repeat the third to sixth, so identical durations are told apart only
     * by group id.
     */
    private static final String[] eventDurationLabels = new String[] {
        "1日",
        "2、3日程度",
        "5日〜1週間程度",
        "2週間程度",
        "1ヶ月程度",
        "1ヶ月以上",
        "5日〜1週間程度",
        "2週間程度",
        "1ヶ月程度",
        "1ヶ月以上"
    };

    public static final String[] welfareLabels = new String[] {
        "完全土日祝休み",
        "ノー残業デー",
        "有休消化率50％以上",
        "2週間以上の連続休暇が取れる",
        "育児・介護制度利用率50％以上"
    };

    /**
     * Four headers; their runs in overtimeLabels have the sizes in workStatCounts.
     */
    public static final String[] workStatLabels = new String[] {
        "月平均残業時間",
        "有給休暇の平均取得日数",
        "女性育休取得率",
        "男性育休取得率"
    };

    /**
     * Runs of 4, 4, 3, 3 summing to 14, the length of overtimeLabels and of overtimeValues.
     */
    public static final int[] workStatCounts = new int[] { 4, 4, 3, 3 };

    /**
     * Each run opens with 指定なし; the first four labels go with 月平均残業時間 and the last three with
     * 男性育休取得率.
     */
    private static final String[] overtimeLabels = new String[] {
        "指定なし",
        "15時間以下",
        "30時間以下",
        "45時間以下",
        "指定なし",
        "5日以上",
        "10日以上",
        "15日以上",
        "指定なし",
        "90%以上",
        "100%",
        "指定なし",
        "10%以上",
        "20%以上"
    };

    /**
     * Parallel to overtimeLabels; "0" marks the no-preference entries at indices 0, 4, 8 and 11,
     * one per group.
     */
    private static final String[] overtimeValues = new String[] {
        "0", "15", "30", "45", "0", "5", "10", "15", "0", "90", "100", "0", "10", "20"
    };

    /**
     * Two headers; leaveRateCounts gives each of them five entries.
     */
    public static final String[] diversityLabels = new String[] {
        "定着率", "男女比"
    };

    public static final int[] leaveRateCounts = new int[] { 5, 5 };

    /**
     * Each group of five opens with an empty label valued "-1", which starts unchecked, followed
     * by 指定なし valued "0", which starts checked.
     */
    private static final String[] leaveRateLabels = new String[] {
        "", "指定なし", "50%以上", "70%以上", "90%以上",
        "", "指定なし", "30%以上", "50%以上", "70%以上"
    };

    /**
     * Parallel to leaveRateLabels; the "0" entries at indices 1 and 6 are the defaults chosen by
     * buildLeaveOptions.
     */
    private static final String[] leaveRateValues = new String[] {
        "-1", "0", "50", "70", "90", "-1", "0", "30", "50", "70"
    };

    public static final String[] diversityDetailLabels = new String[] {
        "20代社員比率30％以上",
        "20歳代の管理職登用実績あり",
        "30代役員在籍"
    };

    /**
     * Four headers for tenureOptions; their runs have the sizes in genderStatCounts.
     */
    public static final String[] genderStatLabels = new String[] {
        "平均勤続年数",
        "平均年齢",
        "女性役員比率",
        "女性管理職比率"
    };

    /**
     * Runs of 6, 6, 3, 3 summing to 18, the length of tenureLabels and of tenureValues.
     */
    public static final int[] genderStatCounts = new int[] { 6, 6, 3, 3 };

    // The names SearchConditionUtil gives these group sizes and labels.
    public static final int[] EMPLOYEE_SIZE_GROUP_SIZES = employeeSizeCounts;
    /**
     * These aliases refer to the same array objects as the tables they name, so writing an element
     * through either name changes both.
     */
    public static final int[] STUDY_FIELD_GROUP_SIZES = fieldCounts;
    public static final int[] OVERTIME_GROUP_SIZES = workStatCounts;
    public static final int[] RETENTION_GROUP_SIZES = leaveRateCounts;
    public static final int[] TENURE_GROUP_SIZES = genderStatCounts;
    public static final String[] RETENTION_GROUP_LABELS = diversityLabels;

    /**
     * Grouped in runs of 6, 6, 3, 3: year thresholds, age bands, then two percentage groups, each
     * percentage group opening with 指定なし.
     */
    private static final String[] tenureLabels = new String[] {
        "指定なし",
        "3年以上",
        "5年以上",
        "7年以上",
        "10年以上",
        "20年以上",
        "20代",
        "30代前半",
        "30代後半",
        "40代前半",
        "40代後半",
        "50代以上",
        "指定なし",
        "10%以上",
        "20%以上",
        "指定なし",
        "10%以上",
        "20%以上"
    };

    /**
     * The age-band run uses codes such as "2a" and has no "0" entry, so buildTenureOptions leaves
     * that group with nothing checked, while groups 0, 2 and 3 start with their "0" entry checked.
     */
    private static final String[] tenureValues = new String[] {
        "0", "3", "5", "7", "10", "20", "2a", "3b", "3c", "4b", "4c", "5d",
        "0", "10", "20", "0", "10", "20"
    };

    private static final String[] supportFeatureLabels = new String[] {
        "3年連続売上高ＵＰ企業",
        "異動希望を申請できる",
        "新規事業提案制度",
        "独立支援金あり",
        "キャリアコンサルティング制度あり",
        "資格取得バックアップ",
        "資格取得奨励金あり",
        "大学院もしくはＭＢＡ留学制度あり",
        "いろいろな職種を経験できる",
        "研究開発部門あり",
        "研修あり",
        "自己啓発支援あり",
        "メンター制度あり",
        "社内検定等の制度あり"
    };

    private static final String[] workStyleLabels = new String[] {
        "転居を伴う転勤なし",
        "フレックスタイム制導入",
        "在宅勤務可",
        "副業可"
    };

    private static final String[] benefitLabels = new String[] {
        "住宅補助あり",
        "家族手当あり",
        "年俸制など実力主義的給与体制",
        "ストックオプション・社員持ち株制度あり"
    };

    private static final String[] overseasLabels = new String[] {
        "海外で働ける", "海外拠点あり", "英語を使う機会あり", "外資系企業"
    };

    /**
     * Three location scopes; buildLocationOptions checks exactly one of them.
     */
    private static final String[] locationLabels = new String[] {
        "選択した地域に勤務地がある企業",
        "選択した地域にのみ勤務地がある企業\n(勤務地限定)",
        "選択した地域に本社がある企業"
    };

    /**
     * Used by buildSalaryOptions as five ungrouped options.
     */
    private static final String[] employeeSizeOptionLabels = new String[] {
        "～100人未満",
        "100～500人未満",
        "500～1000人未満",
        "1000～3000人未満",
        "3000人〜"
    };

    // ------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------

    private SearchOptions() {}

    // ------------------------------------------------------------------
    // createXxxItems() helpers
    // ------------------------------------------------------------------

    public ArrayList<ConditionItemGroup> createIndustryItems() {
        // One header per industry, with the array index as the header id; buildOccupationOptions
        // relies on the same indices for its group ids.
        ArrayList<ConditionItemGroup> out = new ArrayList<>();
        for (int i = 0; i < industryNames.length; i++) {
            out.add(new ConditionItemGroup(i, industryNames[i]));
        }
        return out;
    }

    public ArrayList<ConditionItemGroup> createIndustryDescriptions() {
        // Same ids as createIndustryItems but with the display labels that include line breaks.
        ArrayList<ConditionItemGroup> out = new ArrayList<>();
        for (int i = 0; i < industryDescriptions.length; i++) {
            out.add(new ConditionItemGroup(i, industryDescriptions[i]));
        }
        return out;
    }

    public ArrayList<ConditionItemGroup> createRegionItems() {
        // Eight headers with ids 0 to 7, the last being the overseas group, matching the group ids
        // from buildPrefectureOptions.
        ArrayList<ConditionItemGroup> out = new ArrayList<>();
        for (int i = 0; i < regionGroups.length; i++) {
            out.add(new ConditionItemGroup(i, regionGroups[i]));
        }
        return out;
    }

    public ArrayList<ConditionItemGroup> createRegionWebItems() {
        // Nine headers: "WEB" with id 0, then the eight regions with ids 1 to 8, matching
        // buildRegionWebOptions.
        ArrayList<ConditionItemGroup> out = new ArrayList<>();
        for (int i = 0; i < regionGroupsWithWeb.length; i++) {
            out.add(new ConditionItemGroup(i, regionGroupsWithWeb[i]));
        }
        return out;
    }

    public ArrayList<ConditionItemGroup> createCareerItems() {
        // Six headers with ids 0 to 5, matching the group ids in buildJobFunctionOptions.
        ArrayList<ConditionItemGroup> out = new ArrayList<>();
        for (int i = 0; i < careerTypes.length; i++) {
            out.add(new ConditionItemGroup(i, careerTypes[i]));
        }
        return out;
    }

    public ArrayList<ConditionItemGroup> createRegionBasicItems() {
        // Seven headers without the overseas group, matching the group ids in
        // buildBasicPrefectureOptions.
        ArrayList<ConditionItemGroup> out = new ArrayList<>();
        for (int i = 0; i < regionGroupsBasic.length; i++) {
            out.add(new ConditionItemGroup(i, regionGroupsBasic[i]));
        }
        return out;
    }

    private ArrayList<ConditionItemGroup> createRecruitmentItems() {
        // Five headers matching the five runs that buildStudyFieldOptions reads from
        // jobCategoryCounts.
        ArrayList<ConditionItemGroup> out = new ArrayList<>();
        for (int i = 0; i < recruitmentTypes.length; i++) {
            out.add(new ConditionItemGroup(i, recruitmentTypes[i]));
        }
        return out;
    }

    private ArrayList<ConditionItemGroup> createWorkStatItems() {
        // Four headers matching the runs of buildOvertimeOptions.
        ArrayList<ConditionItemGroup> out = new ArrayList<>();
        for (int i = 0; i < workStatLabels.length; i++) {
            out.add(new ConditionItemGroup(i, workStatLabels[i]));
        }
        return out;
    }

    private ArrayList<ConditionItemGroup> createDiversityItems() {
        // Two headers matching the two runs of buildLeaveOptions.
        ArrayList<ConditionItemGroup> out = new ArrayList<>();
        for (int i = 0; i < diversityLabels.length; i++) {
            out.add(new ConditionItemGroup(i, diversityLabels[i]));
        }
        return out;
    }

    private ArrayList<ConditionItemGroup> createGenderItems() {
        // Four headers matching the runs of buildTenureOptions.
        ArrayList<ConditionItemGroup> out = new ArrayList<>();
        for (int i = 0; i < genderStatLabels.length; i++) {
            out.add(new ConditionItemGroup(i, genderStatLabels[i]));
        }
        return out;
    }

    public ArrayList<ConditionItemGroup> createCompanyAttributeItems() {
        // Two headers matching the two runs of buildEmployeeSizeOptions.
        ArrayList<ConditionItemGroup> out = new ArrayList<>();
        for (int i = 0; i < companyAttributeLabels.length; i++) {
            out.add(new ConditionItemGroup(i, companyAttributeLabels[i]));
        }
        return out;
    }

    private ArrayList<ConditionItemGroup> createUpdateItems() {
        // A single header with id 0, under which buildNewInfoOptions places both of its entries.
        ArrayList<ConditionItemGroup> out = new ArrayList<>();
        for (int i = 0; i < updateStatusLabels.length; i++) {
            out.add(new ConditionItemGroup(i, updateStatusLabels[i]));
        }
        return out;
    }

    public ArrayList<ConditionItemGroup> createEventItems() {
        // Because out starts empty, get(i) returns the header just added in this pass.
        ArrayList<ConditionItemGroup> out = new ArrayList<>();
        for (int i = 0; i < eventTypeNames.length; i++) {
            out.add(new ConditionItemGroup(i, eventTypeNames[i]));
            // どちらの種別にも説明ページがある
            out.get(i).info = true;
        }
        return out;
    }

    public ArrayList<ConditionItemGroup> createDeadlineItems() {
        // Five headers with ids 0 to 4, matching the runs of buildSelectionOptions.
        ArrayList<ConditionItemGroup> out = new ArrayList<>();
        for (int i = 0; i < deadlineTypeNames.length; i++) {
            out.add(new ConditionItemGroup(i, deadlineTypeNames[i]));
        }
        return out;
    }

    public ArrayList<CheckableItem> createStatusItems() {
        // Every item starts unchecked; a new list is returned on each call, so earlier selections
        // are not carried over.
        ArrayList<CheckableItem> out = new ArrayList<>();
        for (String s : recruitStatusNames) {
            out.add(new CheckableItem(s, false));
        }
        return out;
    }

    public ArrayList<CheckableItem> createSeminarItems() {
        // Unchecked CheckableItem entries for seminarChoices, built from seminarOptionLabels
        // rather than seminarStatusLabels.
        ArrayList<CheckableItem> out = new ArrayList<>();
        for (String s : seminarOptionLabels) {
            out.add(new CheckableItem(s, false));
        }
        return out;
    }

    public ArrayList<ConditionItem> createSeminarOptions() {
        // All three items use group 0 and start unchecked.
        ArrayList<ConditionItem> out = new ArrayList<>();
        for (String s : seminarStatusLabels) {
            out.add(new ConditionItem(0, s, false));
        }
        return out;
    }

    public ArrayList<ConditionItem> createInternshipOptions() {
        // Two unchecked group-0 items; applyInternshipNote later rewrites the second item's label.
        return toOptions(internshipStatusNames);
    }

    public ArrayList<ConditionItem> createBenefitOptions() {
        return toOptions(benefitLabels);
    }

    public ArrayList<ConditionItem> createWelfareOptions() {
        return toOptions(welfareLabels);
    }

    public ArrayList<ConditionItem> createRatingOptions() {
        // Uses the label-and-value constructor, pairing each rating label with the value at the
        // same index.
        ArrayList<ConditionItem> out = new ArrayList<>();
        for (int i = 0; i < ratingLabels.length; i++) {
            out.add(new ConditionItem(ratingLabels[i], ratingValues[i]));
        }
        return out;
    }

    // ------------------------------------------------------------------
    // build*Options() helpers
    // ------------------------------------------------------------------

    public ArrayList<ConditionItem> buildOccupationOptions() {
        // idx runs across the whole name table while group advances once per run. For example, the
        // 35th name, 旅行, has idx 34 and is the first entry of group 1.
        ArrayList<ConditionItem> out = new ArrayList<>();
        int idx = 0;
        int group = 0;
        for (int c : industryCounts) {
            for (int i = 0; i < c; i++) {
                out.add(new ConditionItem(group, occupationNames[idx++], false));
            }
            group++;
        }
        return out;
    }

    public ArrayList<ConditionItem> buildBasicPrefectureOptions() {
        // 47 prefectures in seven runs; 北海道 through 福島 take group 0 and the last eight, 福岡 through
        // 沖縄, take group 6.
        ArrayList<ConditionItem> out = new ArrayList<>();
        int idx = 0;
        int group = 0;
        for (int c : regionGroupCountsBasic) {
            for (int i = 0; i < c; i++) {
                out.add(new ConditionItem(group, prefectureNames[idx++], false));
            }
            group++;
        }
        return out;
    }

    public ArrayList<ConditionItem> buildRegionWebOptions() {
        // With the WEB tables, entry 0 is "WEB" in group 0 and 北海道 is entry 1 in group 1, so each
        // region's id is one higher than in buildPrefectureOptions.
        ArrayList<ConditionItem> out = new ArrayList<>();
        int idx = 0;
        int group = 0;
        for (int c : regionGroupCountsWithWeb) {
            for (int i = 0; i < c; i++) {
                out.add(new ConditionItem(group, prefectureNamesWithWeb[idx++], false));
            }
            group++;
        }
        return out;
    }

    public ArrayList<ConditionItem> buildEmployeeSizeOptions() {
        // Seven items: the five size ranges in group 0 and the two listing states in group 1.
        ArrayList<ConditionItem> out = new ArrayList<>();
        int idx = 0;
        int group = 0;
        for (int c : employeeSizeCounts) {
            for (int i = 0; i < c; i++) {
                out.add(new ConditionItem(group, employeeSizeLabels[idx++], false));
            }
            group++;
        }
        return out;
    }

    public ArrayList<ConditionItem> buildStudyFieldOptions() {
        // Groups come from jobCategoryCounts, so the 66 names fall into five groups, 0 to 4, and
        // the last four names share group 4.
        ArrayList<ConditionItem> out = new ArrayList<>();
        int idx = 0;
        int group = 0;
        for (int c : jobCategoryCounts) {
            for (int i = 0; i < c; i++) {
                out.add(new ConditionItem(group, studyFieldNames[idx++], false));
            }
            group++;
        }
        return out;
    }

    public ArrayList<ConditionItem> buildOvertimeOptions() {
        // Tracing the first group: idx 0 to 3 get group 0 and only idx 0, whose value is "0",
        // starts checked; idx 4 opens group 1.
        ArrayList<ConditionItem> out = new ArrayList<>();
        int idx = 0;
        int group = 0;
        for (int c : workStatCounts) {
            for (int i = 0; i < c; i++) {
                // Each item carries the value at the same index along with its label.
                ConditionItem item = new ConditionItem(group, overtimeLabels[idx], false, overtimeValues[idx]);
                // "no preference" entries start checked
                if ("0".equals(overtimeValues[idx])) {
                    // The no-preference entry is also made non-deselectable, so each group keeps
                    // one fixed default.
                    item.checked = true;
                    item.deselectable = false;
                }
                out.add(item);
                idx++;
            }
            group++;
        }
        return out;
    }

    public ArrayList<ConditionItem> buildLeaveOptions() {
        // Two groups of five; in each group the second entry, valued "0", starts checked and
        // non-deselectable, and the empty "-1" entry starts unchecked.
        ArrayList<ConditionItem> out = new ArrayList<>();
        int idx = 0;
        int group = 0;
        for (int c : leaveRateCounts) {
            for (int i = 0; i < c; i++) {
                ConditionItem item = new ConditionItem(group, leaveRateLabels[idx], false, leaveRateValues[idx]);
                if ("0".equals(leaveRateValues[idx])) {
                    item.checked = true;
                    item.deselectable = false;
                }
                out.add(item);
                idx++;
            }
            group++;
        }
        return out;
    }

    public ArrayList<ConditionItem> buildTenureOptions() {
        // Groups 0, 2 and 3 each get a checked, non-deselectable default at idx 0, 12 and 15;
        // group 1, the age bands, has none.
        ArrayList<ConditionItem> out = new ArrayList<>();
        int idx = 0;
        int group = 0;
        for (int c : genderStatCounts) {
            for (int i = 0; i < c; i++) {
                ConditionItem item = new ConditionItem(group, tenureLabels[idx], false, tenureValues[idx]);
                if ("0".equals(tenureValues[idx])) {
                    item.checked = true;
                    item.deselectable = false;
                }
                out.add(item);
                idx++;
            }
            group++;
        }
        return out;
    }

    public ArrayList<ConditionItem> buildSupportOptions() {
        return toOptions(supportFeatureLabels);
    }

    public ArrayList<ConditionItem> buildWorkStyleOptions() {
        return toOptions(workStyleLabels);
    }

    public ArrayList<ConditionItem> buildSelectionOptions() {
        // Each item carries its per-group value, so 新着 is group 0 with value "2" and 交通費あり is
        // group 4 with value "2".
        ArrayList<ConditionItem> out = new ArrayList<>();
        int idx = 0;
        int group = 0;
        for (int c : selectionFeatureCounts) {
            for (int i = 0; i < c; i++) {
                out.add(new ConditionItem(group, selectionFeatureNames[idx], false, selectionFeatureValues[idx]));
                idx++;
            }
            group++;
        }
        return out;
    }

    public ArrayList<ConditionItem> buildDiversityOptions() {
        return toOptions(diversityDetailLabels);
    }

    public ArrayList<ConditionItem> buildLocationOptions() {
        // All three items are in group 0.
        ArrayList<ConditionItem> out = new ArrayList<>();
        for (int i = 0; i < locationLabels.length; i++) {
            // When AppConfig.debugMode is true the third scope starts checked, otherwise the
            // first; in either case exactly one of the three is checked.
            out.add(new ConditionItem(0, locationLabels[i], AppConfig.debugMode ? i == 2 : i == 0));
        }
        return out;
    }

    public ArrayList<ConditionItem> buildEventOptions() {
        // The first six durations are in group 0 and the next four in group 1, matching the two
        // createEventItems headers.
        ArrayList<ConditionItem> out = new ArrayList<>();
        int idx = 0;
        int group = 0;
        for (int c : eventCounts) {
            for (int i = 0; i < c; i++) {
                out.add(new ConditionItem(group, eventDurationLabels[idx++], false));
            }
            group++;
        }
        return out;
    }

    public ArrayList<ConditionItem> buildJobFunctionOptions() {
        // 64 items in six groups whose sizes come from careerTypeCounts.
        ArrayList<ConditionItem> out = new ArrayList<>();
        int idx = 0;
        int group = 0;
        for (int c : careerTypeCounts) {
            for (int i = 0; i < c; i++) {
                out.add(new ConditionItem(group, jobFunctionNames[idx++], false));
            }
            group++;
        }
        return out;
    }

    public ArrayList<ConditionItem> buildPrefectureOptions() {
        // 48 items; the final entry 海外 is alone in group 7, matching the eighth header from
        // createRegionItems.
        ArrayList<ConditionItem> out = new ArrayList<>();
        int idx = 0;
        int group = 0;
        for (int c : regionGroupCounts) {
            for (int i = 0; i < c; i++) {
                out.add(new ConditionItem(group, prefectureNamesWithOverseas[idx++], false));
            }
            group++;
        }
        return out;
    }

    public ArrayList<ConditionItem> buildSalaryOptions() {
        // Five unchecked group-0 items built from employeeSizeOptionLabels.
        return toOptions(employeeSizeOptionLabels);
    }

    public ArrayList<ConditionItem> buildOverseasOptions() {
        return toOptions(overseasLabels);
    }

    public ArrayList<ConditionItem> buildWorkOptions() {
        // Group sizes come from occupationCounts, so group ids line up with the industry headers
        // in industryExtra.
        ArrayList<ConditionItem> out = new ArrayList<>();
        int idx = 0;
        int group = 0;
        for (int c : occupationCounts) {
            for (int i = 0; i < c; i++) {
                out.add(new ConditionItem(group, occupationNamesAlt[idx++], false));
            }
            group++;
        }
        return out;
    }

    public ArrayList<ConditionItem> buildNewInfoOptions() {
        // One run of 2, so 新着 and 2週間以内に更新あり both get group 0 under the single update header.
        ArrayList<ConditionItem> out = new ArrayList<>();
        int idx = 0;
        int group = 0;
        for (int c : newInfoCounts) {
            for (int i = 0; i < c; i++) {
                out.add(new ConditionItem(group, newInfoLabels[idx++], false));
            }
            group++;
        }
        return out;
    }

    public ArrayList<ConditionItem> createMonthOptions() {
        // Ten unchecked group-0 items in the order of monthNames.
        ArrayList<ConditionItem> out = new ArrayList<>();
        for (String s : monthNames) {
            out.add(new ConditionItem(0, s, false));
        }
        return out;
    }

    // ------------------------------------------------------------------
    // Static utilities
    // ------------------------------------------------------------------

    // Returns a copy of source with value inserted at the 1-based position index.
    public static int[] insertIntoIntArray(int[] source, int value, int index) {
        // index must be between 1 and source.length + 1; any other value makes the loop read
        // outside source and throw ArrayIndexOutOfBoundsException. For example, inserting 9 at
        // index 2 into {7, 8} gives {7, 9, 8}.
        int[] out = new int[source.length + 1];
        for (int i = 0; i < source.length + 1; i++) {
            // Slots before the insertion point copy straight across.
            if (i < index - 1) {
                out[i] = source[i];
            } else if (i == index - 1) {
                out[i] = value;
            } else {
                // Past the insertion point every element moves up one slot, which is why the
                // source index is i - 1.
                out[i] = source[i - 1];
            }
        }
        return out;
    }

    // Returns a copy of source with value inserted at the 1-based position index.
    public static String[] insertIntoStringArray(String[] source, String value, int index) {
        // Same rule as the int version: inserting "WEB" at index 1 into regionGroups gives "WEB"
        // followed by all eight groups.
        String[] out = new String[source.length + 1];
        for (int i = 0; i < source.length + 1; i++) {
            if (i < index - 1) {
                out[i] = source[i];
            } else if (i == index - 1) {
                out[i] = value;
            } else {
                out[i] = source[i - 1];
            }
        }
        return out;
    }

    // Makes the saved copy the current instance again, if there is one.
    public static boolean restoreFromBackup() {
        // With no backup taken, the current instance stays in place and the caller sees false.
        if (savedInstance == null) {
            return false;
        }
        // The backup object itself becomes the current instance and savedInstance still refers to
        // it, so later edits also change the backup until backupInstance or clearBackup runs.
        defaultInstance = savedInstance;
        return true;
    }

    public static void clearBackup() {
        // After this, restoreFromBackup returns false until backupInstance runs again.
        savedInstance = null;
    }

    public static void backupInstance() {
        // The saved copy holds copies of the condition items (see clone), so checked flags
        // toggled after this call leave the backup as it was.
        savedInstance = (SearchOptions) defaultInstance.clone();
    }

    public int indexOfRatingValue(String value) {
        // TextUtils.equals accepts null on either side, so a null value finds no match and falls
        // through.
        for (int i = 0; i < ratingValues.length; i++) {
            if (TextUtils.equals(value, ratingValues[i])) {
                return i;
            }
        }
        // Any value not in ratingValues maps to index 0, the 指定なし entry.
        return 0;
    }

    public void setConditionInit(boolean init) {
        // clone does not copy this flag, so a restored backup always has it false.
        initRequested = init;
    }

    public static SearchOptions getInstance() {
        // Returns whichever object restoreFromBackup last installed; a reference fetched before a
        // restore keeps pointing at the replaced object.
        return defaultInstance;
    }

    private ArrayList<ConditionItem> toOptions(String[] labels) {
        // Shared by the simple builders: every label becomes an unchecked item in group 0.
        ArrayList<ConditionItem> out = new ArrayList<>();
        for (String s : labels) {
            out.add(new ConditionItem(0, s, false));
        }
        return out;
    }

    // ------------------------------------------------------------------
    // Reset helpers
    // ------------------------------------------------------------------

    public void resetAll() {
        // Full resets of the search, event and selection field groups; the resetRegions fields
        // keep their values.
        resetSearch(true);
        resetEvents(true);
        resetSelections(true);
    }

    public void applyInternshipNote() {
        // A null list or one with fewer than two items is left alone.
        if (internshipOptions == null || internshipOptions.size() < 2) {
            return;
        }
        // Only the label is rewritten on the existing item, so its checked state survives.
        internshipOptions.get(1).name = internshipStatusNames[1];
    }

    public void resetSearch(boolean full) {
        // Headers are rebuilt only on a full reset; a partial reset keeps the existing header
        // objects and replaces only the options.
        if (full) {
            industryItems = createIndustryItems();
            regionItems = createRegionItems();
            careerItems = createCareerItems();
            regionBasicItems = createRegionBasicItems();
            recruitmentItems = createRecruitmentItems();
            workStatItems = createWorkStatItems();
            diversityItems = createDiversityItems();
            genderItems = createGenderItems();
            companyAttributeItems = createCompanyAttributeItems();
            updateItems = createUpdateItems();
        }
        // Each option list is replaced by a new object, so any reference taken earlier still
        // points to the old list and its old checked flags.
        occupationOptions = buildOccupationOptions();
        prefectureOptions = buildPrefectureOptions();
        jobFunctionOptions = buildJobFunctionOptions();
        // Rebuilt here but not in setKeyword, so a keyword change keeps the status checkboxes.
        statusItems = createStatusItems();
        keyword = "";
        overtimeOptions = buildOvertimeOptions();
        leaveOptions = buildLeaveOptions();
        selectedRegion = 0;
        selectedPrefecture = 0;
        selectedCategory = 0;
        selectedSizeOption = 0;
        tenureOptions = buildTenureOptions();
        supportOptions = buildSupportOptions();
        workStyleOptions = buildWorkStyleOptions();
        benefitOptions = createBenefitOptions();
        overseasOptions = buildOverseasOptions();
        internshipOptions = createInternshipOptions();
        welfareOptions = createWelfareOptions();
        diversityOptions = buildDiversityOptions();
        locationOptions = buildLocationOptions();
        employeeSizeOptions = buildEmployeeSizeOptions();
        studyFieldOptions = buildStudyFieldOptions();
        newInfoOptions = buildNewInfoOptions();
        seminarOptions = createSeminarOptions();
        // Cleared last, after every list has been rebuilt.
        dirty = false;
    }

    public void setKeyword(String value) {
        // Differs from resetSearch(false) in that it keeps statusItems, selectedCategory and
        // selectedSizeOption, and stores the given keyword instead of an empty one.
        keyword = value;
        occupationOptions = buildOccupationOptions();
        locationOptions = buildLocationOptions();
        prefectureOptions = buildPrefectureOptions();
        jobFunctionOptions = buildJobFunctionOptions();
        employeeSizeOptions = buildEmployeeSizeOptions();
        // Rebuilds the overtime, leave, tenure and feature lists and zeroes the region and
        // prefecture selections, leaving their headers in place.
        resetFilters(false);
        studyFieldOptions = buildStudyFieldOptions();
        newInfoOptions = buildNewInfoOptions();
        seminarOptions = createSeminarOptions();
        internshipOptions = createInternshipOptions();
        dirty = false;
    }

    public void resetFilters(boolean full) {
        // Only a full reset replaces the three stat headers.
        if (full) {
            workStatItems = createWorkStatItems();
            diversityItems = createDiversityItems();
            genderItems = createGenderItems();
        }
        // The overtime, leave and tenure lists come back with their "0" defaults checked.
        overtimeOptions = buildOvertimeOptions();
        leaveOptions = buildLeaveOptions();
        selectedRegion = 0;
        selectedPrefecture = 0;
        tenureOptions = buildTenureOptions();
        supportOptions = buildSupportOptions();
        workStyleOptions = buildWorkStyleOptions();
        benefitOptions = createBenefitOptions();
        overseasOptions = buildOverseasOptions();
        welfareOptions = createWelfareOptions();
        diversityOptions = buildDiversityOptions();
    }

    public void resetSelections(boolean full) {
        // Only a full reset replaces the industry and region headers for this group of fields.
        if (full) {
            industryExtra = createIndustryItems();
            selectionFeatureItems = createRegionBasicItems();
        }
        workOptions = buildWorkOptions();
        // Filled with the 47 prefectures grouped by the seven basic regions, matching
        // selectionFeatureItems.
        selectionFeatureOptions = buildBasicPrefectureOptions();
        salaryOptions = buildSalaryOptions();
        freeText = "";
    }

    public void resetRegions(boolean full) {
        // Only a full reset replaces the industry and region headers for this group of fields.
        if (full) {
            industryChoices = createIndustryItems();
            regionChoices = createRegionItems();
        }
        occupationChoices = buildOccupationOptions();
        prefectureChoices = buildPrefectureOptions();
        // The range starts at the current time with no end; a copy made by clone gets its own
        // Calendar objects.
        startDate = Calendar.getInstance();
        endDate = null;
        seminarChoices = createSeminarItems();
        // Cleared here; only the field's initial value is true.
        loaded = false;
    }

    public void resetEvents(boolean full) {
        // Only a full reset replaces the five header lists used by the event search.
        if (full) {
            industryPrimary = createIndustryItems();
            industryDescriptionItems = createIndustryDescriptions();
            regionWebItems = createRegionWebItems();
            deadlineItems = createDeadlineItems();
            eventItems = createEventItems();
        }
        // Each call gives new option lists, so prior checks on these lists are dropped.
        occupationSecondary = buildOccupationOptions();
        regionWebOptions = buildRegionWebOptions();
        monthOptions = createMonthOptions();
        eventOptions = buildEventOptions();
        selectionOptions = buildSelectionOptions();
        companyName = "";
        sortOrder = "0";
        // Runs last so the tags are back to the two event types after every resetEvents call.
        initTags();
    }

    public void setCompanyName(String name) {
        // Rebuilds the same option lists as resetEvents(false) but stores the given name and
        // leaves selectedTags as they were.
        occupationSecondary = buildOccupationOptions();
        regionWebOptions = buildRegionWebOptions();
        monthOptions = createMonthOptions();
        eventOptions = buildEventOptions();
        selectionOptions = buildSelectionOptions();
        companyName = name;
        sortOrder = "0";
    }

    private void initTags() {
        // Clearing first keeps repeated resets from piling up entries; afterwards the list holds
        // exactly the two event type texts.
        if (!selectedTags.isEmpty()) {
            selectedTags.clear();
        }
        selectedTags.add("オープン・カンパニー＆キャリア教育等");
        selectedTags.add("インターンシップ");
    }

    // ------------------------------------------------------------------
    // Cloneable
    // ------------------------------------------------------------------

    // Copies the current shared instance; condition items are copied, other lists shallowly,
    // dates are cloned.
    @Override
    protected Object clone() {
        // Always copies the shared defaultInstance, not this, so cloning any other instance still
        // yields a copy of the shared one. Lists of ConditionItem hold copies of the items, so a
        // checked flag toggled on the live list is not seen by the copy; the other lists hold the
        // same element objects.
        SearchOptions copy = new SearchOptions();
        // Fields not assigned below (initRequested, currentPage, totalPage and selectedItem) keep
        // their field defaults in the copy, so a new field must be assigned here to survive a
        // backup and restore.
        copy.industryItems = new ArrayList<>(defaultInstance.industryItems);
        copy.occupationOptions = copyItems(defaultInstance.occupationOptions);
        copy.regionItems = new ArrayList<>(defaultInstance.regionItems);
        copy.prefectureOptions = copyItems(defaultInstance.prefectureOptions);
        copy.careerItems = new ArrayList<>(defaultInstance.careerItems);
        copy.jobFunctionOptions = copyItems(defaultInstance.jobFunctionOptions);
        copy.regionBasicItems = new ArrayList<>(defaultInstance.regionBasicItems);
        copy.jobTypeOptions = copyItems(defaultInstance.jobTypeOptions);
        copy.statusItems = new ArrayList<>(defaultInstance.statusItems);
        copy.keyword = defaultInstance.keyword;
        copy.dirty = defaultInstance.dirty;
        copy.industryChoices = new ArrayList<>(defaultInstance.industryChoices);
        copy.occupationChoices = copyItems(defaultInstance.occupationChoices);
        copy.regionChoices = new ArrayList<>(defaultInstance.regionChoices);
        copy.prefectureChoices = copyItems(defaultInstance.prefectureChoices);
        copy.seminarChoices = new ArrayList<>(defaultInstance.seminarChoices);
        // Each date is cloned only when present, so a null date stays null in the copy.
        copy.startDate = defaultInstance.startDate == null ? null : (Calendar) defaultInstance.startDate.clone();
        copy.endDate = defaultInstance.endDate == null ? null : (Calendar) defaultInstance.endDate.clone();
        copy.loaded = defaultInstance.loaded;
        copy.industryPrimary = new ArrayList<>(defaultInstance.industryPrimary);
        copy.industryDescriptionItems = new ArrayList<>(defaultInstance.industryDescriptionItems);
        copy.occupationSecondary = copyItems(defaultInstance.occupationSecondary);
        copy.regionWebItems = new ArrayList<>(defaultInstance.regionWebItems);
        copy.regionWebOptions = copyItems(defaultInstance.regionWebOptions);
        copy.monthOptions = copyItems(defaultInstance.monthOptions);
        copy.eventItems = new ArrayList<>(defaultInstance.eventItems);
        copy.eventOptions = copyItems(defaultInstance.eventOptions);
        copy.deadlineItems = new ArrayList<>(defaultInstance.deadlineItems);
        copy.selectionOptions = copyItems(defaultInstance.selectionOptions);
        copy.companyName = defaultInstance.companyName;
        copy.sortOrder = defaultInstance.sortOrder;
        copy.workStatItems = new ArrayList<>(defaultInstance.workStatItems);
        copy.overtimeOptions = copyItems(defaultInstance.overtimeOptions);
        copy.diversityItems = new ArrayList<>(defaultInstance.diversityItems);
        copy.leaveOptions = copyItems(defaultInstance.leaveOptions);
        copy.selectedRegion = defaultInstance.selectedRegion;
        copy.selectedPrefecture = defaultInstance.selectedPrefecture;
        copy.genderItems = new ArrayList<>(defaultInstance.genderItems);
        copy.tenureOptions = copyItems(defaultInstance.tenureOptions);
        copy.supportOptions = copyItems(defaultInstance.supportOptions);
        copy.workStyleOptions = copyItems(defaultInstance.workStyleOptions);
        copy.benefitOptions = copyItems(defaultInstance.benefitOptions);
        copy.overseasOptions = copyItems(defaultInstance.overseasOptions);
        copy.internshipOptions = copyItems(defaultInstance.internshipOptions);
        copy.welfareOptions = copyItems(defaultInstance.welfareOptions);
        copy.diversityOptions = copyItems(defaultInstance.diversityOptions);
        copy.locationOptions = copyItems(defaultInstance.locationOptions);
        copy.companyAttributeItems = new ArrayList<>(defaultInstance.companyAttributeItems);
        copy.employeeSizeOptions = copyItems(defaultInstance.employeeSizeOptions);
        copy.recruitmentItems = new ArrayList<>(defaultInstance.recruitmentItems);
        copy.studyFieldOptions = copyItems(defaultInstance.studyFieldOptions);
        copy.updateItems = new ArrayList<>(defaultInstance.updateItems);
        copy.newInfoOptions = copyItems(defaultInstance.newInfoOptions);
        copy.seminarOptions = copyItems(defaultInstance.seminarOptions);
        copy.freeText = defaultInstance.freeText;
        copy.industryExtra = new ArrayList<>(defaultInstance.industryExtra);
        copy.workOptions = copyItems(defaultInstance.workOptions);
        copy.selectionFeatureItems = new ArrayList<>(defaultInstance.selectionFeatureItems);
        copy.selectionFeatureOptions = copyItems(defaultInstance.selectionFeatureOptions);
        copy.salaryOptions = copyItems(defaultInstance.salaryOptions);
        copy.selectedCategory = defaultInstance.selectedCategory;
        copy.selectedSizeOption = defaultInstance.selectedSizeOption;
        // The copy gets this very list, so initTags clearing it after a backup also changes the
        // backup's tags.
        copy.selectedTags = defaultInstance.selectedTags;
        return copy;
    }

    // Copies each item with its flags, for a copy whose items later edits do not reach.
    static ArrayList<ConditionItem> copyItems(ArrayList<ConditionItem> items) {
        // items must not be null; every list field starts as an empty list, so this holds unless a
        // caller assigns null.
        ArrayList<ConditionItem> copies = new ArrayList<>();
        for (ConditionItem item : items) {
            // The constructor takes the group id, name, checked state and code, and the three
            // remaining flags are set afterwards; a flag added to ConditionItem must be copied
            // here or copies lose it.
            ConditionItem copy = new ConditionItem(item.groupId, item.name, item.checked, item.code);
            copy.deselectable = item.deselectable;
            copy.enabled = item.enabled;
            copy.selectable = item.selectable;
            copies.add(copy);
        }
        return copies;
    }
}
