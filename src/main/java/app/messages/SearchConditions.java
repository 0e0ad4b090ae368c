/*
 * Holds the choice lists for a search form as one shared instance, built from parallel static
 * tables: industries, regions with prefectures, faculties with subjects, months and target groups.
 * Each group takes its array index as its id. Child items come from walking a counts array that
 * says how many consecutive name/code entries belong to each group, so a child's group value
 * equals its parent's index. The instance starts with empty lists until reload() runs. The
 * snapshot methods keep one copy of the lists so edits can be rolled back, and the find*Label
 * methods map a code back to its display name.
 */
package app.messages;

import android.text.TextUtils;

import java.util.ArrayList;

import model.ConditionItem;
import model.ConditionItemGroup;

public class SearchConditions implements Cloneable {
    /**
     * Index 0 becomes a group as well, but facultySubjectCounts[0] is 0, so no subject ever points
     * to it. The industry and region builders below follow the same scheme.
     */
    private ArrayList<ConditionItemGroup> buildFacultyGroups() {
        ArrayList<ConditionItemGroup> groups = new ArrayList<>();
        for (int i = 0; i < facultyGroupNames.length; i++) {
            groups.add(new ConditionItemGroup(i, facultyGroupNames[i]));
        }
        return groups;
    }

    private ArrayList<ConditionItemGroup> buildIndustryGroups() {
        ArrayList<ConditionItemGroup> groups = new ArrayList<>();
        for (int i = 0; i < industryNames.length; i++) {
            groups.add(new ConditionItemGroup(i, industryNames[i]));
        }
        return groups;
    }

    private ArrayList<ConditionItemGroup> buildRegionGroups() {
        ArrayList<ConditionItemGroup> groups = new ArrayList<>();
        for (int i = 0; i < regionNames.length; i++) {
            groups.add(new ConditionItemGroup(i, regionNames[i]));
        }
        return groups;
    }

    /**
     * Returns whichever object is shared right now. restoreSnapshot can replace it, so a reference
     * kept from an earlier call may no longer be the shared one.
     */
    public static SearchConditions getInstance() {
        return instance;
    }

    public static void saveSnapshot() {
        try {
            // The snapshot copies the lists of the shared instance and their ConditionItem
            // objects, so changing an item's state later leaves the snapshot as it was.
            snapshot = (SearchConditions) instance.clone();
        } catch (CloneNotSupportedException exception) {
            // The overriding clone never throws, so this wrap exists only to satisfy the checked
            // signature.
            throw new RuntimeException(exception);
        }
    }

    /**
     * When nothing is saved, either before any save or after clearSnapshot, this returns false and
     * leaves the shared instance unchanged. Otherwise the saved copy itself becomes the shared
     * instance.
     */
    public static boolean restoreSnapshot() {
        if (snapshot == null) {
            return false;
        }
        instance = snapshot;
        return true;
    }

    public static void clearSnapshot() {
        snapshot = null;
    }

    // Copies the lists of the shared instance, not of this object, and their ConditionItems.
    @Override
    protected Object clone() throws CloneNotSupportedException {
        SearchConditions conditions = new SearchConditions();
        // The three group lists are new lists that hold the same ConditionItemGroup objects.
        conditions.industries = new ArrayList<>(instance.industries);
        conditions.industrySubtypes = SearchOptions.copyItems(instance.industrySubtypes);
        conditions.regionGroups = new ArrayList<>(instance.regionGroups);
        conditions.prefectures = SearchOptions.copyItems(instance.prefectures);
        conditions.months = SearchOptions.copyItems(instance.months);
        conditions.faculties = new ArrayList<>(instance.faculties);
        conditions.facultySubjects = SearchOptions.copyItems(instance.facultySubjects);
        conditions.targetGroups = SearchOptions.copyItems(instance.targetGroups);
        return conditions;
    }

    public String findTargetLabel(String code) {
        // Rebuilds the list on every call and returns the name of the first item whose code
        // matches. An unknown or null code gives an empty string, as in the other find*Label
        // methods.
        for (ConditionItem item : buildTargetGroups()) {
            if (TextUtils.equals(item.code, code)) {
                return item.name;
            }
        }
        return "";
    }

    public ArrayList<ConditionItem> buildIndustrySubtypes() {
        ArrayList<ConditionItem> items = new ArrayList<>();
        int nameIndex = 0;
        int group = 0;
        // The counts sum to 30, the length of both the name and code arrays. nameIndex runs across
        // all 30 entries while group follows the outer index. Group 0 has a count of 0, so m0 gets
        // group 1, and t0 to t2 (entries 10 to 12) get group 2. Changing one array without the
        // others shifts every later item or runs past an array's end.
        for (int i = 0; i < industrySubtypeCounts.length; i++) {
            for (int j = 0; j < industrySubtypeCounts[i]; j++) {
                items.add(new ConditionItem(group, industrySubtypeNames[nameIndex], false, industrySubtypeCodes[nameIndex]));
                nameIndex++;
            }
            group++;
        }
        return items;
    }

    public String findIndustrySubtypeLabel(String code) {
        for (ConditionItem item : buildIndustrySubtypes()) {
            if (TextUtils.equals(item.code, code)) {
                return item.name;
            }
        }
        return "";
    }

    public ArrayList<ConditionItem> buildFacultySubjects() {
        ArrayList<ConditionItem> items = new ArrayList<>();
        int nameIndex = 0;
        int group = 0;
        // The counts {0, 14, 19, 1} cover all 34 entries: ba to bn get group 1, ra to rs get group
        // 2 and oa gets group 3.
        for (int i = 0; i < facultySubjectCounts.length; i++) {
            for (int j = 0; j < facultySubjectCounts[i]; j++) {
                items.add(new ConditionItem(group, facultySubjectNames[nameIndex], false, facultySubjectCodes[nameIndex]));
                nameIndex++;
            }
            group++;
        }
        return items;
    }

    public String findFacultySubjectLabel(String code) {
        for (ConditionItem item : buildFacultySubjects()) {
            if (TextUtils.equals(item.code, code)) {
                return item.name;
            }
        }
        return "";
    }

    public ArrayList<ConditionItem> buildMonths() {
        ArrayList<ConditionItem> items = new ArrayList<>();
        // Names and codes are read by the same index, so the two arrays must stay the same length.
        // Every month goes in group 0.
        int i = 0;
        for (String name : monthNames) {
            items.add(new ConditionItem(0, monthNames[i], false, monthCodes[i]));
            i++;
        }
        return items;
    }

    /**
     * Codes are unique only within one list; for example, "b" is also a target code.
     */
    public String findMonthLabel(String code) {
        for (ConditionItem item : buildMonths()) {
            if (TextUtils.equals(item.code, code)) {
                return item.name;
            }
        }
        return "";
    }

    public ArrayList<ConditionItem> buildPrefectures() {
        ArrayList<ConditionItem> items = new ArrayList<>();
        int prefIndex = 0;
        int group = 0;
        // The ten counts sum to 56, the length of both prefecture arrays. For example, code "13"
        // sits at index 15: after one item in group 1 and eight in group 2, it is the seventh item
        // of group 3. Codes are not positions, so lookups must scan.
        for (int i = 0; i < regionPrefectureCounts.length; i++) {
            for (int j = 0; j < regionPrefectureCounts[i]; j++) {
                items.add(new ConditionItem(group, prefectureNames[prefIndex], false, prefectureCodes[prefIndex]));
                prefIndex++;
            }
            group++;
        }
        return items;
    }

    public String findPrefectureLabel(String code) {
        for (ConditionItem item : buildPrefectures()) {
            if (TextUtils.equals(item.code, code)) {
                return item.name;
            }
        }
        return "";
    }

    /**
     * Both arrays hold one entry, so this builds a single item in group 0.
     */
    public ArrayList<ConditionItem> buildTargetGroups() {
        ArrayList<ConditionItem> items = new ArrayList<>();
        int i = 0;
        for (String name : targetNames) {
            items.add(new ConditionItem(0, targetNames[i], false, targetCodes[i]));
            i++;
        }
        return items;
    }

    /**
     * Replaces every list with new objects built from the static tables, so any state set on the
     * old items is dropped. A snapshot taken earlier keeps its own item copies.
     */
    public void reload() {
        this.industries = buildIndustryGroups();
        this.regionGroups = buildRegionGroups();
        this.faculties = buildFacultyGroups();
        this.industrySubtypes = buildIndustrySubtypes();
        this.prefectures = buildPrefectures();
        this.facultySubjects = buildFacultySubjects();
        this.months = buildMonths();
        this.targetGroups = buildTargetGroups();
    }


    /**
     * These are public and stay empty until reload() fills them; clone copies all eight.
     */
    public ArrayList<ConditionItemGroup> industries = new ArrayList<>();
    public ArrayList<ConditionItem> industrySubtypes = new ArrayList<>();
    public ArrayList<ConditionItemGroup> regionGroups = new ArrayList<>();
    public ArrayList<ConditionItem> prefectures = new ArrayList<>();
    public ArrayList<ConditionItem> months = new ArrayList<>();
    public ArrayList<ConditionItemGroup> faculties = new ArrayList<>();
    public ArrayList<ConditionItem> facultySubjects = new ArrayList<>();
    public ArrayList<ConditionItem> targetGroups = new ArrayList<>();

    /**
     * Holds the copy made by saveSnapshot, or null when none is saved.
     */
    private static SearchConditions snapshot = null;

    private static final String[] industryNames = {"指定なし", "メーカー", "商社(総合・専門)", "百貨店・専門店・流通・小売", "銀行・証券・保険・金融", "情報（広告・通信・マスコミ）", "IT・ソフトウェア・情報処理", "サービス・インフラ"};
    // Number of subtype entries belonging to each industry group, in order.
    private static final int[] industrySubtypeCounts = {0, 10, 3, 3, 1, 1, 1, 11};
    private static final String[] industrySubtypeNames = {"メーカーすべて", "水産・農林", "建設・住宅", "化学・食品・化粧品・医薬品", "機械・プラント", "自動車・輸送機器", "電気・電子・精密", "鉄鋼・金属・鉱業", "石油・ガラス・ゴム・紙", "その他", "商社(総合・専門)すべて", "総合商社", "専門商社", "百貨店・専門店・流通・小売すべて", "百貨店・スーパー・コンビニ", "専門店", "銀行・証券・保険・金融すべて", "情報（広告・通信・マスコミ）すべて", "IT・ソフトウェア・情報処理すべて", "サービス・インフラすべて", "運輸・物流・倉庫", "エネルギー", "コンサルティング・シンクタンク", "不動産", "レストラン・フード", "ホテル・旅行", "レジャー・エンタテインメント", "医療・福祉", "教育", "その他"};
    private static final String[] industrySubtypeCodes = {"m0", "m1", "m2", "m3", "m4", "m5", "m6", "m7", "m8", "m9", "t0", "t1", "t2", "h0", "h1", "h2", "k0", "j0", "i0", "s0", "s1", "s2", "s3", "s4", "s5", "s6", "s7", "s8", "s9", "sa"};

    private static final String[] regionNames = {"指定なし", "WEB", "北海道・東北", "関東", "北陸・甲信越", "東海", "近畿", "中国・四国", "九州・沖縄", "海外"};
    /**
     * There is one count per entry of regionNames, so the count for WEB and the count for the last
     * region each give a single child.
     */
    private static final int[] regionPrefectureCounts = {0, 1, 8, 8, 7, 5, 7, 10, 9, 1};
    private static final String[] prefectureNames = {"WEB", "北海道・東北すべて", "北海道", "青森", "岩手", "宮城", "秋田", "山形", "福島", "関東すべて", "茨城", "栃木", "群馬", "埼玉", "千葉", "東京", "神奈川", "北陸・甲信越すべて", "新潟", "富山", "石川", "福井", "山梨", "長野", "東海すべて", "岐阜", "静岡", "愛知", "三重", "近畿すべて", "滋賀", "京都", "大阪", "兵庫", "奈良", "和歌山", "中国・四国すべて", "鳥取", "島根", "岡山", "広島", "山口", "徳島", "香川", "愛媛", "高知", "九州・沖縄すべて", "福岡", "佐賀", "長崎", "熊本", "大分", "宮崎", "鹿児島", "沖縄", "海外"};
    private static final String[] prefectureCodes = {"98", "50", "1", "2", "3", "4", "5", "6", "7", "51", "8", "9", "10", "11", "12", "13", "14", "52", "15", "16", "17", "18", "19", "20", "53", "21", "22", "23", "24", "54", "25", "26", "27", "28", "29", "30", "55", "31", "32", "33", "34", "35", "36", "37", "38", "39", "56", "40", "41", "42", "43", "44", "45", "46", "47", "99"};

    private static final String[] monthNames = {"6月", "7月", "8月", "9月", "10月", "11月", "12月", "1月", "2月", "3月"};
    private static final String[] monthCodes = {"b", "c", "d", "e", "f", "g", "h", "i", "j", "k"};

    private static final String[] facultyGroupNames = {"指定なし", "文系", "理系", "その他の学科系統"};
    private static final int[] facultySubjectCounts = {0, 14, 19, 1};
    private static final String[] facultySubjectNames = {"文系すべて", "法学・政策系", "経済・経営・商学系", "社会・環境情報系", "外国語・国際文化系", "人文系", "教育系", "生活科学系", "宗教・神学系", "医療・保健系", "家政系", "デザイン・芸術・音楽系", "体育・スポーツ系", "その他文系", "理系すべて", "機械系", "数学系", "電気・電子系", "情報工学・情報処理系", "物理・応用物理系", "建築・土木系", "生物・生命科学系", "化学・物質工学系", "資源・地球環境系", "農業・農学系", "水産系", "畜産・酪農系", "薬学系", "商船系", "医学・歯学系", "獣医系", "衛生医療・介護系", "その他理系", "その他の学科系統"};
    private static final String[] facultySubjectCodes = {"ba", "bb", "bc", "bd", "be", "bf", "bg", "bh", "bi", "bj", "bk", "bl", "bm", "bn", "ra", "rb", "rc", "rd", "re", "rf", "rg", "rh", "ri", "rj", "rk", "rl", "rm", "rn", "ro", "rp", "rq", "rr", "rs", "oa"};

    private static final String[] targetNames = {"女子学生向け"};
    private static final String[] targetCodes = {"b"};

    /**
     * Created with empty lists during class initialization. restoreSnapshot is the only method
     * here that reassigns it.
     */
    private static SearchConditions instance = new SearchConditions();
}
