/*
 * Converts search-condition checklists into the values the search screens pass along, and restores
 * them again. The checklists are lists of ConditionItem or CheckableItem with checked and
 * selectable flags. The stored values are fixed-width or variable '1'/'0' bit strings, per-group
 * codes and short summary labels. Many helpers treat one flat item list as consecutive groups
 * whose lengths come from an int[] of group sizes, where group n starts at the sum of the first n
 * sizes. The Intent builders read the shared SearchOptions or SearchConditions singletons, so the
 * user's selections must be stored there before they are called. The apply* and select* methods
 * change the passed items in place, while the summary methods only read them.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import util.StringUtils;
import app.config.NavFlagLists;
import model.CheckableItem;
import model.ConditionItem;
import model.ConditionItemGroup;
import app.messages.SearchConditions;
import app.messages.SearchOptions;
import jp.co.solnevan.android.rikunabi.activity.hadooplist.HadoopRankingListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.company.CompanySearchResultListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.pre.company.PreCompanySearchResultListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.pre.internship.InternShipSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.activity.search.seminar.SeminarSearchResultListActivity;
import jp.co.solnevan.android.rikunabi.ds.appdata.entity.SearchHistoryEntity;
import jp.co.solnevan.android.rikunabi.twentysix.R;

/**
 * All members are static and keep no state of their own; shared state lives only in the
 * SearchOptions and SearchConditions singletons they read.
 */
public class SearchConditionUtil {
    /**
     * Returns one char per item, '1' for checked and '0' otherwise, so the array length equals the
     * list size. Callers index into it directly: buildCompanySearchIntent reads positions 0 to 2
     * of one result, so such lists must hold at least that many items.
     */
    public static char[] toCharArray(List<ConditionItem> items) {
        char[] result = new char[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ConditionItem item = items.get(i);
            result[i] = item.checked ? '1' : '0';
        }
        return result;
    }

    public static String toBitString49(List<ConditionItem> items) {
        char[] result = new char[49];
        for (int i = 0; i < items.size(); i++) {
            ConditionItem item = items.get(i);
            result[i] = item.checked ? '1' : '0';
        }
        return new String(result);
    }

    public static String toBitString48(List<ConditionItem> items) {
        char[] result = new char[48];
        for (int i = 0; i < items.size(); i++) {
            ConditionItem item = items.get(i);
            if (item.checked) {
                result[i] = '1';
            } else {
                result[i] = '0';
            }
        }
        return new String(result);
    }

    /**
     * Matches items by their exact display name rather than by position, so renaming either label
     * makes its slot disappear.
     */
    public static String[] getInternshipFlags(final Context context, final ArrayList<ConditionItem> options) {
        String HopeOpenflg = "1";
        String ReflectionFlg = "0";
        List<String> srtList = new ArrayList<>();
        for (ConditionItem item : options) {
            // A checked item yields "1" and an unchecked one "". The returned array follows list
            // order, so with the first label checked and the second unchecked it is {"1", ""}.
            if (TextUtils.equals(item.name, "インターンシップ＆キャリア教育等情報あり")) {
                srtList.add(item.checked ? HopeOpenflg : "");
            }else if (TextUtils.equals(item.name, "「気になるリスト」に追加していない企業")) {
                // Here a checked item yields "0", not "1", and an unchecked one yields "".
                srtList.add(item.checked ? ReflectionFlg : "");
            }
        }
        // With fewer than two matches the remaining slots of the two-element array are null; with
        // more matches toArray allocates a larger array.
        return srtList.toArray(new String[2]);
    }

    /**
     * Builds one 48-char prefecture bit string for each of the three location modes found in
     * places. A checked mode uses the user's prefecture choices; an unchecked mode uses a freshly
     * built default list from SearchOptions.buildPrefectureOptions.
     */
    public static String[] getOfficeLocationArgs(final ArrayList<ConditionItem> options, final ArrayList<ConditionItem> places)
    {
        List<String> srtList = new ArrayList<>();
        ArrayList<ConditionItem> defaultList = SearchOptions.getInstance().buildPrefectureOptions();
        // Entries are added in the order of places. The callers read [0], [1] and [2] as the
        // hope-office, hope-office-only and main-office values, so places must list the three
        // modes in that order. Items with other names add nothing, and unfilled slots stay null.
        for(ConditionItem item:places)
        {
            switch(item.name)
            {
                case "選択した地域に勤務地がある企業":
                case "選択した地域にのみ勤務地がある企業\n(勤務地限定)":
                case "選択した地域に本社がある企業":
                    srtList.add(toBitString48Array(item.checked? options:defaultList));
                    break;
            }
        }
        return srtList.toArray(new String[3]);
    }

    /**
     * Returns five strings: three retention slots and then a women slot and a men slot. Only the
     * retention slot chosen by selectedRegion gets a value, the first selected code of group 0 of
     * leaveOptions. Group 1's code goes to the women slot when selectedPriority is 0 and to the
     * men slot otherwise. For example, region 1 and priority 2 give {"", c0, "", "", c1}.
     */
    public static String[] getRetentionRates(List<ConditionItem> leaveOptions, int selectedRegion, int selectedPriority) {
        String retention_rate01 = "";
        String retention_rate02 = "";
        String retention_rate03 = "";
        String rec_women_rate01 = "";
        String rec_men_rate01 = "";
        List<String> srtList = new ArrayList<>();
        int i = 0;
        // For a selectedRegion outside 0 to 2 no retention entries are added. The list then holds
        // only the two rate entries, which end up at indexes 0 and 1 of the returned array, and
        // indexes 2 to 4 are null.
        switch (selectedRegion) {
            case 0:
                retention_rate01 = getFirstSelectedCode(leaveOptions, i, SearchOptions.RETENTION_GROUP_SIZES);
                srtList.add(retention_rate01);
                srtList.add(retention_rate02);
                srtList.add(retention_rate03);
                break;
            case 1:
                retention_rate02 = getFirstSelectedCode(leaveOptions, i, SearchOptions.RETENTION_GROUP_SIZES);
                srtList.add(retention_rate01);
                srtList.add(retention_rate02);
                srtList.add(retention_rate03);
                break;
            case 2:
                retention_rate03 = getFirstSelectedCode(leaveOptions, 0, SearchOptions.RETENTION_GROUP_SIZES);
                srtList.add(retention_rate01);
                srtList.add(retention_rate02);
                srtList.add(retention_rate03);
                break;
        }
        int i2 = 1;
        if (selectedPriority == 0) {
            rec_women_rate01 = getFirstSelectedCode(leaveOptions, i2, SearchOptions.RETENTION_GROUP_SIZES);
            srtList.add(rec_women_rate01);
            srtList.add(rec_men_rate01);
        } else {
            rec_men_rate01 = getFirstSelectedCode(leaveOptions, i2, SearchOptions.RETENTION_GROUP_SIZES);
            srtList.add(rec_women_rate01);
            srtList.add(rec_men_rate01);
        }
        return srtList.toArray(new String[5]);
    }

    public static String toBitString10(List<ConditionItem> items) {
        char[] result = new char[10];
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) {
                result[i] = '1';
            } else {
                result[i] = '0';
            }
        }
        return new String(result);
    }

    /**
     * Returns "" when bitString is null or empty, or when its length differs from the item count,
     * so both must come from the same list.
     */
    public static String joinSelectedLabels(List<ConditionItem> items, String bitString, String separator) {
        if (TextUtils.isEmpty(bitString)) {
            return "";
        }
        if (items.size() != bitString.length()) {
            return "";
        }
        StringBuilder labels = new StringBuilder();
        // The result can only have three forms: "" when no bit is set, the first set item's name,
        // or that name followed by separator once a second '1' is met. For example, "0101" with
        // separator "、ほか" gives the name at index 1 plus "、ほか".
        for (int i = 0; i < bitString.length(); i++) {
            if (bitString.charAt(i) == '1') {
                if (labels.length() > 0) {
                    labels.append(separator);
                    break;
                } else {
                    labels.append(items.get(i).name);
                }
            }
        }
        return labels.toString();
    }

    /**
     * Searches from index 1, so the item at index 0 can never be returned. The matched name comes
     * back with all whitespace removed, and "" means no code matched.
     */
    public static String findLabelByCode(String code, List<ConditionItem> items) {
        for (int i = 1; i < items.size(); i++) {
            if (TextUtils.equals(code, items.get(i).code)) {
                return items.get(i).name.replaceAll("\\s", "");
            }
        }
        return "";
    }

    /**
     * Decodes the two-char code written by toRangeBits for position 1. For a two-item list, "01"
     * gives item 0's name, "10" gives item 1's name, "11" gives item 0's name plus separator, and
     * "00" gives "".
     */
    public static String joinSelectedLabelsPair(List<ConditionItem> items, String bitString, String separator) {
        if (TextUtils.isEmpty(bitString)) {
            return "";
        }
        if (items.size() != bitString.length()) {
            return "";
        }
        StringBuilder labels = new StringBuilder();
        // The substring tests run in this order, which only matters for strings longer than two
        // chars; the length guard above limits bitString to the item count.
        if (bitString.contains("01")) {
            labels.append(items.get(0).name);
        } else if (bitString.contains("10")) {
            labels.append(items.get(1).name);
        } else if (bitString.contains("11")) {
            labels.append(items.get(0).name);
            labels.append(separator);
        }
        return labels.toString();
    }

    /**
     * Returns the first checked item regardless of selectable, or null when none is checked;
     * callers substitute fallback codes for null.
     */
    private static ConditionItem findFirstSelected(List<ConditionItem> items) {
        for (ConditionItem item : items) {
            if (item.checked) {
                return item;
            }
        }
        return null;
    }

    /**
     * Concatenates, after the "0_xxx_" prefix, the code of the first checked item in five
     * SearchConditions lists, using a fixed fallback for each list with nothing checked. With
     * nothing checked anywhere the result is "0_xxx_a048aaaa". buildHadoopRankingIntent repeats
     * this format, so both must change together.
     */
    public static String buildHadoopRankingKey() {
        SearchConditions conditions = SearchConditions.getInstance();
        ConditionItem selectedIndustry = findFirstSelected(conditions.industrySubtypes);
        ConditionItem selectedFacility = findFirstSelected(conditions.prefectures);
        ConditionItem selectedPeriod = findFirstSelected(conditions.months);
        ConditionItem selectedDepartment = findFirstSelected(conditions.facultySubjects);
        ConditionItem selectedStudent = findFirstSelected(conditions.targetGroups);
        return String.format("0_xxx_%s%s%s%s%s", new Object[]{selectedIndustry != null ? selectedIndustry.code : "a0", selectedFacility != null ? selectedFacility.code : "48", selectedPeriod != null ? selectedPeriod.code : "a", selectedDepartment != null ? selectedDepartment.code : "aa", selectedStudent != null ? selectedStudent.code : "a"});
    }

    /**
     * The result length is the sum of the six list sizes, and the group order fixes where each
     * group's bits sit for any decoder.
     */
    public static String joinAllGroups(List<ConditionItem> industryItems, List<ConditionItem> regionItems, List<ConditionItem> monthItems, List<ConditionItem> departmentItems, List<ConditionItem> studentItems, List<ConditionItem> extraItems) {
        return toBitString(industryItems) + toBitString(regionItems) + toBitString(monthItems) + toBitString(departmentItems) + toBitString(studentItems) + toBitString(extraItems);
    }

    /**
     * Rebuilds one bit string from seven stored history fields in a fixed order. items must hold
     * exactly as many entries as the combined length, or joinSelectedLabels returns "". A null
     * field concatenates as the text "null", which changes the length and also yields "".
     */
    public static String joinHistoryLabels(SearchHistoryEntity entity, List<ConditionItem> items, String separator) {
        return joinSelectedLabels(items, entity.adopt + entity.tech + entity.koyo + entity.course + entity.pr + entity.graduatedFlag + entity.seniorAdoptFlag, separator);
    }

    /**
     * Builds a short label for a stored bit string. An ordinary selection gives the first checked
     * name, followed by the R.string.other text when more are checked. A fully checked group gives
     * the group's name, or prefex when it is the only group, followed by the R.string.all text.
     * prefex must be non-null because isEmpty is called on it.
     */
    public static String buildAllLabelSummary(List<ConditionItem> items, List<ConditionItemGroup> groups, String prevBitString,String prefex, Context context) {
        if (TextUtils.isEmpty(prevBitString)) {
            return "";
        }
        if (items.size() != prevBitString.length()) {
            return "";
        }
        // Works on fresh copies so the caller's items keep their checked state; month lists also
        // get their early entries disabled here.
        List<ConditionItem> targetList = copyWithBitString(items, prevBitString,prefex);
        StringBuilder labels = new StringBuilder();
        Map<Integer, List<ConditionItem>> targetMap = new HashMap<>();
        Map<Integer, Boolean> firstMap = new HashMap<>();
        Map<Integer, Boolean> selectedMap = new HashMap<>();
        List<Integer> sortList = new ArrayList<>();
        boolean isQuited = false;
        // Only selectable items are grouped. firstMap ends true only when every selectable item of
        // the group is checked, and selectedMap becomes true once any of them is checked.
        for (ConditionItem item : targetList) {
            if (item.selectable) {
                int gid = item.groupId;
                if (targetMap.containsKey(gid)) {
                    List<ConditionItem> cnditions = targetMap.get(gid);
                    // After the first item of a group, later items are added to the group's list
                    // whether checked or not. The list size therefore counts the group's
                    // selectable items, minus the first one when that one is unchecked.
                    if (cnditions != null && !cnditions.contains(item)) {
                        cnditions.add(item);
                        targetMap.put(gid, cnditions);
                        if (firstMap.get(gid) && !item.checked) {
                            firstMap.put(gid, false);
                        }
                        if (!selectedMap.get(gid) && item.checked) {
                            selectedMap.put(gid, true);
                        }
                    }
                } else {
                    // sortList records groups in the order they are first seen, which decides
                    // which fully checked group wins below.
                    sortList.add(gid);
                    List<ConditionItem> conditions = new ArrayList<>();
                    if (item.checked) {
                        conditions.add(item);
                    }
                    targetMap.put(gid, conditions);
                    firstMap.put(gid, item.checked);
                    selectedMap.put(gid, item.checked);
                }
                //見出し
                if (item.checked && !isQuited) {
                    // The first checked name starts the label; a second checked item appends the
                    // R.string.other text and isQuited stops any further additions.
                    if (labels.length() == 0) {
                        labels.append(item.name);
                    } else {
                        labels.append(context.getString(R.string.other));
                        isQuited = true;
                    }
                }
            }
        }
        //グループが1つ and isfirstがtrue and groupsizeが2以上→（前）[all]
        if (sortList.size() == 1 && !prefex.isEmpty() && firstMap.get(sortList.get(0)) && targetMap.get(sortList.get(0)).size() > 1) {
            // With a single group that is fully checked and has more than one item, the label
            // becomes prefex plus the R.string.all text. For example, one group with items A and B
            // both checked and prefex "P" gives "P" followed by that text.
            labels = new StringBuilder();
            labels.append(prefex).append(context.getString(R.string.all));
        } else {
            StringBuilder groupLabels = new StringBuilder();
            for (int groupId : sortList) {
                // The first fully checked group with more than one item is replaced by its name
                // from groups. The R.string.other text is added when any other group has a checked
                // item. When no entry in groups has that id, the loop moves on and the heading
                // label is returned.
                if (firstMap.get(groupId) && targetMap.get(groupId).size() > 1) {
                    for (ConditionItemGroup group : groups) {
                        if (group.id == groupId) {
                            groupLabels.append(group.name).append(context.getString(R.string.all)).append(hasOtherGroupSelected(sortList, groupId, selectedMap)?context.getString(R.string.other):"");
                            return groupLabels.toString();
                        }
                    }
                }
            }
        }
        return labels.toString();
    }

    /**
     * Merges the labels of two lists. It returns the second list's label when the first list has
     * nothing checked, and keeps the first label unchanged when it already ends in "、ほか".
     * Otherwise it appends "、ほか" when the second list also has a selection. For example, "A" from
     * the first list and "B" from the second give "A、ほか".
     */
    public static String buildSummary(List<ConditionItem> selectedItems, List<ConditionItem> populationLabels) {
        String selectedLabels = joinSelectedNames(selectedItems);
        String populationLabel = joinSelectedNames(populationLabels);
        if (TextUtils.isEmpty(selectedLabels)) {
            return populationLabel;
        }
        if (selectedLabels.contains("、ほか")) {
            return selectedLabels;
        }
        if (!TextUtils.isEmpty(populationLabel)) {
            return new StringBuilder(selectedLabels).append("、ほか").toString();
        }
        return selectedLabels;
    }

    /**
     * Skips checked items named "指定なし" and writes "groupLabel:name" for the first remaining
     * checked item, followed by "、ほか" if another one follows. groupLabels must have an entry for
     * every groupId met, or indexing throws.
     */
    public static String buildSummaryWithIndex(List<ConditionItem> items, String[] groupLabels) {
        int selectedCount = 0;
        StringBuilder labelBuilder = new StringBuilder();
        for (ConditionItem item : items) {
            if (item.checked && !"指定なし".equals(item.name)) {
                selectedCount++;
                if (selectedCount > 1) {
                    labelBuilder.append("、ほか");
                    break;
                }
                labelBuilder.append(groupLabels[item.groupId]);
                labelBuilder.append(":");
                labelBuilder.append(item.name);
            }
        }
        return labelBuilder.toString();
    }

    /**
     * Applies the same merge rule as buildSummary, but the second label carries group prefixes
     * from buildSummaryWithIndex.
     */
    public static String buildCombinedSummary(List<ConditionItem> baseItems, List<ConditionItem> extraItems, String[] groupLabels) {
        String baseLabel = joinSelectedNames(baseItems);
        String extraLabel = buildSummaryWithIndex(extraItems, groupLabels);
        if (TextUtils.isEmpty(baseLabel)) {
            return extraLabel;
        }
        if (baseLabel.contains("、ほか")) {
            return baseLabel;
        }
        if (!TextUtils.isEmpty(extraLabel)) {
            return new StringBuilder(baseLabel).append("、ほか").toString();
        }
        return baseLabel;
    }

    /**
     * Returns "" when nothing is checked, the first checked name when one is checked, and that
     * name plus "、ほか" when more than one is checked.
     */
    public static String joinSelectedNames(List<ConditionItem> items) {
        StringBuilder labels = new StringBuilder();
        for (ConditionItem item : items) {
            if (item.checked) {
                if (labels.length() > 0) {
                    labels.append("、ほか");
                    break;
                } else {
                    labels.append(item.name);
                }
            }
        }
        return labels.toString();
    }

    /**
     * Works like buildSummaryWithIndex with group labels from
     * SearchOptions.RETENTION_GROUP_LABELS, and adds a qualifier between the colon and the name.
     * Group 0 takes one of three fixed year texts chosen by yearGiven, where 0, 1 and any other
     * value each pick their own. Other groups take one of two fixed texts, chosen by whether
     * genderSelected is 1.
     */
    public static String buildSummaryWithLabels(List<ConditionItem> items, int yearGiven, int genderSelected) {
        int selectedCount = 0;
        StringBuilder summaryBuilder = new StringBuilder();
        for (ConditionItem item : items) {
            if (item.checked && !"指定なし".equals(item.name)) {
                selectedCount++;
                if (selectedCount > 1) {
                    summaryBuilder.append("、ほか");
                    break;
                }
                summaryBuilder.append(SearchOptions.RETENTION_GROUP_LABELS[item.groupId]);
                summaryBuilder.append(":");
                if (item.groupId == 0) {
                    summaryBuilder.append(yearGiven == 0 ? "入社3年後" : yearGiven == 1 ? "入社2年後" : "入社1年後");
                } else {
                    summaryBuilder.append(genderSelected == 1 ? "男性" : "女性");
                }
                summaryBuilder.append(item.name);
            }
        }
        return summaryBuilder.toString();
    }

    /**
     * Returns true when any group other than currentGroupId has its flag set. Every id in
     * orderedGroupIds must be a key of flags, since a missing key unboxes null and throws.
     */
    private static boolean hasOtherGroupSelected(List<Integer> orderedGroupIds, int currentGroupId,Map<Integer,Boolean> flags)
    {
        for(int gid : orderedGroupIds)
        {
            if(currentGroupId != gid && flags.get(gid))
                return true;
        }
        return false;
    }

    /**
     * A null targets leaves the list untouched. Otherwise, within the group's index range, items
     * whose code appears in targets become checked and selectable, and all others in the range
     * become neither. Items outside the range are not touched. For sizes {3,4} and group 1, the
     * range is indexes 3 to 6.
     */
    public static ArrayList<ConditionItem> selectByLabels(ArrayList<ConditionItem> items, int group, int[] groupSizes, List<String> targets) {
        if (targets == null) {
            return items;
        }
        int startIndex = 0;
        for (int i = 0; i < group; i++) {
            startIndex += groupSizes[i];
        }
        int endIndex = (startIndex + groupSizes[group]) - 1;
        for (int i2 = startIndex; i2 <= endIndex; i2++) {
            ConditionItem item = items.get(i2);
            if (targets.contains(item.code)) {
                item.checked = true;
                item.selectable = true;
            } else {
                item.checked = false;
                item.selectable = false;
            }
        }
        return items;
    }

    /**
     * A null bits clears every item in the list.
     */
    public static void applyBitString(String bits, List<ConditionItem> list) {
        if (bits == null) {
            for (int j = 0; j < list.size(); j++) {
                list.get(j).checked = false;
            }
            return;
        }
        int i = 0;
        // Any char other than '0' at position i checks item i, and items past the end of bits keep
        // their state. A string longer than the list throws IndexOutOfBoundsException.
        while (i < bits.length()) {
            int next = i + 1;
            if (bits.substring(i, next).equals("0")) {
                list.get(i).checked = false;
            } else {
                list.get(i).checked = true;
            }
            i = next;
        }
    }

    /**
     * The slices hold the same item objects as list, so setting flags on them updates list itself.
     */
    public static void applyBitStrings(String firstGroupBits, String secondGroupBits, List<ConditionItem> list) {
        ArrayList<ConditionItem> selectOptionsGroupId0 = sliceRange(list, 0, SearchOptions.EMPLOYEE_SIZE_GROUP_SIZES);
        ArrayList<ConditionItem> selectOptionsGroupId1 = sliceRange(list, 1, SearchOptions.EMPLOYEE_SIZE_GROUP_SIZES);
        applyBitString(firstGroupBits, selectOptionsGroupId0);
        // Decodes the two-char code from toRangeBits: "01" checks only the first item, "10" only
        // the second, "11" both and "00" neither. Any other non-null string leaves both items as
        // they were. Group 1 must hold at least two items.
        if (secondGroupBits == null) {
            for (int i = 0; i < selectOptionsGroupId1.size(); i++) {
                selectOptionsGroupId1.get(i).checked = false;
            }
        } else if (secondGroupBits.contains("01")) {
            selectOptionsGroupId1.get(0).checked = true;
            selectOptionsGroupId1.get(1).checked = false;
        } else if (secondGroupBits.contains("10")) {
            selectOptionsGroupId1.get(0).checked = false;
            selectOptionsGroupId1.get(1).checked = true;
        } else if (secondGroupBits.contains("11")) {
            selectOptionsGroupId1.get(0).checked = true;
            selectOptionsGroupId1.get(1).checked = true;
        } else if (secondGroupBits.contains("00")) {
            selectOptionsGroupId1.get(0).checked = false;
            selectOptionsGroupId1.get(1).checked = false;
        }
    }

    /**
     * codes holds one code per group, in group order, and a null or empty codes changes nothing.
     * Each item is checked exactly when its code equals its group's entry. Items of the same group
     * must be adjacent, since the group counter only advances where groupId changes between
     * neighbours.
     */
    public static void applyCodeSelections(Context context, List<String> codes, List<ConditionItem> items) {
        boolean matched;
        if (codes != null) {
            if (!codes.isEmpty()) {
                int i = 0;
                int i2 = 0;
                while (i2 < items.size()) {
                    ConditionItem conditionItem = items.get(i2);
                    if (TextUtils.equals(codes.get(i), conditionItem.code)) {
                        matched = true;
                    } else {
                        matched = false;
                    }
                    conditionItem.checked = matched;
                    // The last item ends the method here. The counter i moves on after an item
                    // whose next neighbour has a different groupId, so codes needs at least as
                    // many entries as there are groups.
                    if (i2 != items.size() - 1) {
                        if (items.get(i2).groupId != items.get(i2 + 1).groupId) {
                            i++;
                        }
                        i2++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Runs only when both lists are non-empty and the same size, and otherwise does nothing. An
     * item becomes checked when its value equals "0", which inverts the encoding of toStringFlags.
     */
    public static void applyStringValues(List<String> values, ArrayList<CheckableItem> items) {
        if (values != null && !values.isEmpty() && items != null && !items.isEmpty() && values.size() == items.size()) {
            int i = 0;
            Iterator<CheckableItem> it = items.iterator();
            while (it.hasNext()) {
                it.next().checked = StringUtils.isEqual("0", values.get(i));
                i++;
            }
        }
    }

    /**
     * Makes a new ConditionItem for each position of mask, carrying over groupId, name and code,
     * with checked set when the char is '1'. mask must not be longer than original.
     */
    private static List<ConditionItem> copyWithBitString(List<ConditionItem> original, String mask,String prefex) {
        ArrayList<ConditionItem> copy = new ArrayList<>();
        for (int i = 0; i < mask.length(); i++) {
            ConditionItem source = original.get(i);
            ConditionItem item = new ConditionItem(source.groupId, source.name, mask.charAt(i) == '1', source.code);
            copy.add(item);
        }
        // Only when prefex equals this fixed heading is the month window applied to the copies.
        if(TextUtils.equals(prefex,"実施開始月")){
            return markRecentMonths(copy);
        }else{
            return copy;
        }
    }

    /**
     * Single-code version of selectByLabels: within the group's range only the item whose code
     * equals target becomes checked and selectable, and a null target returns the list unchanged.
     */
    public static ArrayList<ConditionItem> selectByCode(ArrayList<ConditionItem> items, int group, int[] groupSizes, String target) {
        if (target == null) {
            return items;
        }
        int startIndex = 0;
        for (int i = 0; i < group; i++) {
            startIndex += groupSizes[i];
        }
        int endIndex = (startIndex + groupSizes[group]) - 1;
        for (int i2 = startIndex; i2 <= endIndex; i2++) {
            ConditionItem item = items.get(i2);
            if (target.equals(item.code)) {
                item.checked = true;
                item.selectable = true;
            } else {
                item.checked = false;
                item.selectable = false;
            }
        }
        return items;
    }

    /**
     * Reads the current SearchOptions and turns every condition into an extra for the company
     * result screen. Bit-string fields come from whole lists or group ranges, single-choice fields
     * carry the first selected code or "", and avg_age carries every selected code.
     */
    public static Intent buildCompanySearchIntent(Context context) {
        SearchOptions options = SearchOptions.getInstance();
        String Occupation01 = toBitString119(options.occupationOptions);
        // The location modes must arrive in hope-office, hope-office-only, main-office order,
        // matching the reads of root below.
        String[] root = getOfficeLocationArgs(options.prefectureOptions, options.locationOptions);
        String HopeOfficeKen01 = root[0];
        String HopeOfficeKenOnly01 = root[1];
        String MainOfficeKen01 = root[2];
        String Job01 = toBitString(options.jobFunctionOptions);
        // Group 0 of employeeSizeOptions is sent as plain bits and group 1 as the two-char code
        // from toRangeBits, which joinSelectedLabelsPair and applyBitStrings decode.
        String Employee_Size01 = toRangeBits(options.employeeSizeOptions, 0, SearchOptions.EMPLOYEE_SIZE_GROUP_SIZES);
        String Stock01 = toRangeBits(options.employeeSizeOptions, 1, SearchOptions.EMPLOYEE_SIZE_GROUP_SIZES);
        // Six variable-length bit strings joined in this fixed order; the receiver can only split
        // them correctly if each list keeps its size.
        String TreatTokucho01 = toBitString(options.welfareOptions) + toBitString(options.workStyleOptions) + toBitString(options.benefitOptions) + toBitString(options.diversityOptions) + toBitString(options.overseasOptions) + toBitString(options.supportOptions);
        // Groups 0 to 3 of overtimeOptions each supply one checked and selectable code, or "" when
        // none.
        String avg_overtime = getFirstSelectedCode(options.overtimeOptions, 0, SearchOptions.OVERTIME_GROUP_SIZES);
        String avg_paid_rest = getFirstSelectedCode(options.overtimeOptions, 1, SearchOptions.OVERTIME_GROUP_SIZES);
        String childcare_women_rate = getFirstSelectedCode(options.overtimeOptions, 2, SearchOptions.OVERTIME_GROUP_SIZES);
        String childcare_men_rate = getFirstSelectedCode(options.overtimeOptions, 3, SearchOptions.OVERTIME_GROUP_SIZES);
        // Each of the seven studyField groups becomes its own bit string whose length equals the
        // group size.
        String adopt = toBitRange(options.studyFieldOptions, 0, SearchOptions.STUDY_FIELD_GROUP_SIZES);
        String tech = toBitRange(options.studyFieldOptions, 1, SearchOptions.STUDY_FIELD_GROUP_SIZES);
        String koyo = toBitRange(options.studyFieldOptions, 2, SearchOptions.STUDY_FIELD_GROUP_SIZES);
        String course = toBitRange(options.studyFieldOptions, 3, SearchOptions.STUDY_FIELD_GROUP_SIZES);
        String pr = toBitRange(options.studyFieldOptions, 4, SearchOptions.STUDY_FIELD_GROUP_SIZES);
        String graduated_flg = toBitRange(options.studyFieldOptions, 5, SearchOptions.STUDY_FIELD_GROUP_SIZES);
        String senior_adopt_flg = toBitRange(options.studyFieldOptions, 6, SearchOptions.STUDY_FIELD_GROUP_SIZES);
        // seminarOptions needs at least three items and newInfoOptions at least two, or the reads
        // below throw ArrayIndexOutOfBoundsException.
        char[] seminar = toCharArray(options.seminarOptions);
        char[] other = toCharArray(options.newInfoOptions);
        String open_es_flg = String.valueOf(seminar[0]);
        String ent_flg = String.valueOf(seminar[1]);
        String exr_flg = String.valueOf(seminar[2]);
        String new_flg = String.valueOf(other[0]);
        String hu_flg = String.valueOf(other[1]);
        // selectedPrefecture is passed as the priority argument, so 0 puts group 1's code in the
        // women slot and any other value puts it in the men slot.
        String[] rates = getRetentionRates(options.leaveOptions, options.selectedRegion, options.selectedPrefecture);
        String retention_rate3 = rates[0];
        String retention_rate2 = rates[1];
        String retention_rate1 = rates[2];
        String rec_women_rate = rates[3];
        String rec_men_rate = rates[4];
        String avg_working_year = getFirstSelectedCode(options.tenureOptions, 0, SearchOptions.TENURE_GROUP_SIZES);
        // Tenure group 1 allows several choices and is sent as a String[] of all checked codes.
        // Groups 0, 2 and 3 send only the first checked and selectable code.
        String[] avg_age = getSelectedCodes(options.tenureOptions, 1, SearchOptions.TENURE_GROUP_SIZES);
        String women_exective_rate = getFirstSelectedCode(options.tenureOptions, 2, SearchOptions.TENURE_GROUP_SIZES);
        String women_manager_rate = getFirstSelectedCode(options.tenureOptions, 3, SearchOptions.TENURE_GROUP_SIZES);
        Intent intent = new Intent(context, CompanySearchResultListActivity.class);
        intent.putExtra("freeword", options.keyword);
        intent.putExtra("bcd01", Occupation01);
        intent.putExtra("hopeofficeken01", HopeOfficeKen01);
        intent.putExtra("hopeofficeken_only01", HopeOfficeKenOnly01);
        intent.putExtra("mainofficeken01", MainOfficeKen01);
        intent.putExtra("job01", Job01);
        intent.putExtra("treat_tokucho01", TreatTokucho01);
        intent.putExtra("avg_overtime", avg_overtime);
        intent.putExtra("avg_paid_rest", avg_paid_rest);
        intent.putExtra("childcare_women_rate", childcare_women_rate);
        intent.putExtra("childcare_men_rate", childcare_men_rate);
        intent.putExtra("retention_rate3", retention_rate3);
        intent.putExtra("retention_rate2", retention_rate2);
        intent.putExtra("retention_rate1", retention_rate1);
        intent.putExtra("rec_women_rate", rec_women_rate);
        intent.putExtra("rec_men_rate", rec_men_rate);
        intent.putExtra("avg_working_year", avg_working_year);
        intent.putExtra("avg_age", avg_age);
        intent.putExtra("women_exective_rate", women_exective_rate);
        intent.putExtra("women_manager_rate", women_manager_rate);
        intent.putExtra("employee_size01", Employee_Size01);
        intent.putExtra("stock01", Stock01);
        intent.putExtra("adopt01", adopt);
        intent.putExtra("tech01", tech);
        intent.putExtra("koyo01", koyo);
        intent.putExtra("course01", course);
        intent.putExtra("pr01", pr);
        intent.putExtra("graduated_flg", graduated_flg);
        intent.putExtra("senior_adopt_flg", senior_adopt_flg);
        intent.putExtra("open_es_flg", open_es_flg);
        intent.putExtra("ent_flg", ent_flg);
        intent.putExtra("exr_flg", exr_flg);
        intent.putExtra("new_flg", new_flg);
        intent.putExtra("hu_flg", hu_flg);
        return intent;
    }

    // Items before the index derived from the current month are marked as not enabled
    private static ArrayList<ConditionItem> markRecentMonths(ArrayList<ConditionItem> source) {
        // Calendar field 1 is YEAR and field 2 is the zero-based MONTH, so month runs from 1 to
        // 12.
        Calendar cal = Calendar.getInstance();
        int thisYear = Integer.parseInt("2026");
        boolean isLastYear = cal.get(1) == thisYear - 1;
        int month = cal.get(2) + 1;
        // The window starts 12 positions later when the current year is one before the fixed year,
        // and otherwise uses no offset. For example, month 8 in the fixed year gives startIdx 2,
        // and month 3 of the year before gives 12 + 3 - 6 = 9. A negative start is clamped to 0.
        int startIdx = (isLastYear ? 12 : 0) + (month - 6);
        if (startIdx < 0) {
            startIdx = 0;
        }
        int i = 0;
        while (i < source.size()) {
            ConditionItem item = source.get(i);
            // Items before startIdx become disabled and unselectable, and later items keep their
            // own selectable value. buildAllLabelSummary skips unselectable items, so disabled
            // months never appear in its label.
            boolean visible = i >= startIdx;
            item.enabled = visible;
            item.selectable = visible && item.selectable;
            i++;
        }
        return source;
    }

    /**
     * Sends the same key as buildHadoopRankingKey together with the display names of the five
     * selected items, or "" for each list with nothing checked, plus two fixed true flags.
     */
    public static Intent buildHadoopRankingIntent(Context context) {
        SearchConditions conditions = SearchConditions.getInstance();
        ConditionItem selectedIndustry = findFirstSelected(conditions.industrySubtypes);
        ConditionItem selectedFacility = findFirstSelected(conditions.prefectures);
        ConditionItem selectedPeriod = findFirstSelected(conditions.months);
        ConditionItem selectedDepartment = findFirstSelected(conditions.facultySubjects);
        ConditionItem selectedStudent = findFirstSelected(conditions.targetGroups);
        String hadoopRankingKey = String.format("0_xxx_%s%s%s%s%s", new Object[]{selectedIndustry != null ? selectedIndustry.code : "a0", selectedFacility !=  null ? selectedFacility.code : "48", selectedPeriod != null ? selectedPeriod.code : "a", selectedDepartment != null ?selectedDepartment.code : "aa", selectedStudent != null ? selectedStudent.code : "a"});
        Intent intent = new Intent(context, HadoopRankingListActivity.class);
        intent.putExtra("keep_condition", true);
        intent.putExtra("hadoop_ranking_key", hadoopRankingKey);
        intent.putExtra("intent_business_type", selectedIndustry != null ? selectedIndustry.name : "");
        intent.putExtra("intent_implement_of_place", selectedFacility != null ? selectedFacility.name : "");
        intent.putExtra("intent_implement_period", selectedPeriod != null ? selectedPeriod.name : "");
        intent.putExtra("intent_department_sys", selectedDepartment != null ? selectedDepartment.name : "");
        intent.putExtra("intent_applicable_stu", selectedStudent != null ? selectedStudent.name : "");
        intent.putExtra("HADOOP_RANKING_CONDITION_SEARCH", true);
        return intent;
    }

    /**
     * Within the group's range, exactMatch checks only the item whose code equals targetValue.
     * Otherwise an item is checked when targetValue contains its code as a substring, so code "1"
     * also matches target "10". The substring mode needs a non-null targetValue, and items outside
     * the range are not touched.
     */
    public static void applyRangeMatch(String targetValue, int position, List<ConditionItem> items, int[] groupSizes, boolean exactMatch) {
        int startIndex = 0;
        for (int i = 0; i < position; i++) {
            startIndex += groupSizes[i];
        }
        int endIndex = (startIndex + groupSizes[position]) - 1;
        for (int i2 = startIndex; i2 <= endIndex; i2++) {
            ConditionItem item = items.get(i2);
            if (exactMatch) {
                item.checked = TextUtils.equals(item.code, targetValue);
            } else {
                item.checked = targetValue.contains(item.code);
            }
        }
    }

    /**
     * Sends fixed-width bit strings for occupation (119), region (49), month (10) and span (10).
     * It also sends one selection code per group under keys taken by index from
     * NavFlagLists.menuKeysExtended.
     */
    public static Intent buildInternshipSearchIntent(Context context) {
        SearchOptions options = SearchOptions.getInstance();
        String Occupation2 = toBitString119(options.occupationSecondary);
        String KinId = toBitString49(options.regionWebOptions);
        String Month = toBitString10Short(options.monthOptions);
        String Span = toBitString10(options.eventOptions);
        List<String> srtList = collectSelectedKeys(context, options.selectionOptions);
        Intent it = new Intent(context, InternShipSearchResultListActivity.class);
        // Intent.putExtra returns the same Intent, so every intermediate variable refers to it and
        // returning it includes all extras.
        Intent intentFreeword = it.putExtra("freeword_internship", options.companyName);
        Intent intentNo2 = intentFreeword.putExtra("bcd01_internship", Occupation2);
        Intent intentKinid = intentNo2.putExtra("place", KinId);
        Intent intentMonth = intentKinid.putExtra("month", Month);
        Intent intentSpan = intentMonth.putExtra("span", Span);
        intentSpan.putExtra("rating_all", options.sortOrder);
        // srtList is built with exactly menuKeysExtended.size() entries, so each index here has a
        // matching key.
        for (int i = 0; i < srtList.size(); i++) {
            intentSpan.putExtra(NavFlagLists.menuKeysExtended.get(i), srtList.get(i));
        }
        return it;
    }

    /**
     * Returns a new list holding the same item objects for one group, so changes to its items show
     * in source. For sizes {2,3} and position 1 it copies indexes 2 to 4, and a range past the end
     * of source throws.
     */
    public static ArrayList<ConditionItem> sliceRange(List<ConditionItem> source, int position, int[] groupSizes) {
        ArrayList<ConditionItem> subList = new ArrayList<>();
        int startIndex = 0;
        for (int i = 0; i < position; i++) {
            startIndex += groupSizes[i];
        }
        int endIndex = (startIndex + groupSizes[position]) - 1;
        for (int i2 = startIndex; i2 <= endIndex; i2++) {
            subList.add(source.get(i2));
        }
        return subList;
    }

    /**
     * Builds the pre-company search screen extras. They match the company search extras for
     * occupation, location, job, treatment, overtime, retention and tenure, and add two booking
     * values and the two internship flags. This screen gets no employee-size, study-field, seminar
     * or new-info extras.
     */
    public static Intent buildPreCompanySearchIntent(Context context) {
        SearchOptions options = SearchOptions.getInstance();
        String bookingIs = String.valueOf(options.selectedCategory);
        String bookingOneDay = String.valueOf(options.selectedSizeOption);
        String occupation01 = toBitString119(options.occupationOptions);
        String[] officeLocationArgs = getOfficeLocationArgs(options.prefectureOptions, options.locationOptions);
        String hopeOfficeKen01 = officeLocationArgs[0];
        String hopeOfficeKenOnly01 = officeLocationArgs[1];
        String mainOfficeKen01 = officeLocationArgs[2];
        String job01 = toBitString(options.jobFunctionOptions);
        String[] internshipFlags = getInternshipFlags(context, options.internshipOptions);
        // Either entry may be null when options.internshipOptions lacks one of the two labelled
        // items, and the null is then put as the extra.
        String internshipFlg = internshipFlags[0];
        String reflectionFlg = internshipFlags[1];
        String treatTokucho01 = toBitString(options.welfareOptions) + toBitString(options.workStyleOptions) + toBitString(options.benefitOptions) + toBitString(options.diversityOptions) + toBitString(options.overseasOptions) + toBitString(options.supportOptions);
        String avgOvertime = getFirstSelectedCode(options.overtimeOptions, 0, SearchOptions.OVERTIME_GROUP_SIZES);
        String avgPaidRest = getFirstSelectedCode(options.overtimeOptions, 1, SearchOptions.OVERTIME_GROUP_SIZES);
        String childcareWomenRate = getFirstSelectedCode(options.overtimeOptions, 2, SearchOptions.OVERTIME_GROUP_SIZES);
        String childcareMenRate = getFirstSelectedCode(options.overtimeOptions, 3, SearchOptions.OVERTIME_GROUP_SIZES);
        String[] rates = getRetentionRates(options.leaveOptions, options.selectedRegion, options.selectedPrefecture);
        String retentionRate3 = rates[0];
        String retentionRate2 = rates[1];
        String retentionRate1 = rates[2];
        String recWomenRate = rates[3];
        String recMenRate = rates[4];
        String avgWorkingYear = getFirstSelectedCode(options.tenureOptions, 0, SearchOptions.TENURE_GROUP_SIZES);
        String[] avg_age = getSelectedCodes(options.tenureOptions, 1, SearchOptions.TENURE_GROUP_SIZES);
        String womenExectiveRate = getFirstSelectedCode(options.tenureOptions, 2, SearchOptions.TENURE_GROUP_SIZES);
        String womenManagerRate = getFirstSelectedCode(options.tenureOptions, 3, SearchOptions.TENURE_GROUP_SIZES);
        Intent it = new Intent(context, PreCompanySearchResultListActivity.class);
        Intent intentFreeword = it.putExtra("freeword", options.keyword);
        intentFreeword.putExtra("booking_is", bookingIs).putExtra("booking_one_day", bookingOneDay).putExtra("bcd01", occupation01).putExtra("hopeofficeken01", hopeOfficeKen01).putExtra("hopeofficeken_only01", hopeOfficeKenOnly01).putExtra("mainofficeken01", mainOfficeKen01).putExtra("internship_flg", internshipFlg).putExtra("reflection_flg", reflectionFlg).putExtra("job01", job01).putExtra("treat_tokucho01", treatTokucho01).putExtra("avg_overtime", avgOvertime).putExtra("avg_paid_rest", avgPaidRest).putExtra("childcare_women_rate", childcareWomenRate).putExtra("childcare_men_rate", childcareMenRate).putExtra("retention_rate3", retentionRate3).putExtra("retention_rate2", retentionRate2).putExtra("retention_rate1", retentionRate1).putExtra("rec_women_rate", recWomenRate).putExtra("rec_men_rate", recMenRate).putExtra("avg_working_year", avgWorkingYear).putExtra("avg_age", avg_age).putExtra("women_exective_rate", womenExectiveRate).putExtra("women_manager_rate", womenManagerRate);
        return it;
    }

    /**
     * Returns 0 when the input passes, or the first failing check's code. The code is 1012 for the
     * whole string against a 208-byte limit, 1016 for more than five words from
     * ByteLimitUtil.splitWords, and 1015 for any word against a 40-byte limit. An
     * UnsupportedEncodingException maps to the code of the check that threw it.
     */
    public static int validateInput(String shiftJisString) {
        try {
            if (!ByteLimitUtil.fitsShiftJisLength(shiftJisString, 208)) {
                return 1012;
            }
            ArrayList<String> splitted = ByteLimitUtil.splitWords(shiftJisString);
            if (5 < splitted.size()) {
                return 1016;
            }
            int i = 0;
            while (i < splitted.size()) {
                try {
                    if (ByteLimitUtil.fitsShiftJisLength(splitted.get(i), 40)) {
                        i++;
                    } else {
                        return 1015;
                    }
                } catch (UnsupportedEncodingException e) {
                    return 1015;
                }
            }
            return 0;
        } catch (UnsupportedEncodingException e) {
            return 1012;
        }
    }

    /**
     * Sends 119-char occupation bits, 48-char prefecture bits, the one-letter code from
     * toInterviewCode (or ""), and the start and end date values exactly as stored in
     * SearchOptions.
     */
    public static Intent buildSeminarSearchIntent(Context context) {
        SearchOptions options = SearchOptions.getInstance();
        String Occupation2 = toBitString119(options.occupationChoices);
        String KenId = toBitString48(options.prefectureChoices);
        String FreeWord = toInterviewCode(options.seminarChoices);
        Intent it = new Intent(context, SeminarSearchResultListActivity.class);
        Intent intentNo2 = it.putExtra("bcd01_seminar", Occupation2);
        Intent intentKenid = intentNo2.putExtra("place", KenId);
        Intent intentDate1 = intentKenid.putExtra("date_from", options.startDate);
        Intent intentDate2 = intentDate1.putExtra("date_to", options.endDate);
        intentDate2.putExtra("other_condition_detail_seminar", FreeWord);
        return it;
    }

    /**
     * Inputs of up to 40 bytes in Shift_JIS are returned as is, and longer ones go through
     * ByteLimitUtil.truncateShiftJis with the same limit. When the charset is unsupported the
     * source is returned unchanged, and a null source throws NullPointerException.
     */
    public static String truncateForShiftJis(String source) {
        StringBuilder result = new StringBuilder();
        try {
            byte[] sjisBytes = source.getBytes("Shift_JIS");
            if (sjisBytes.length > 40) {
                result.append(ByteLimitUtil.truncateShiftJis(source, 40));
            } else {
                result.append(source);
            }
        } catch (UnsupportedEncodingException e) {
            result.append(source);
        }
        return result.toString();
    }

    /**
     * Compares only the checked flags, position by position; lists of different sizes are never
     * equal, and two empty lists are.
     */
    public static boolean hasSameValueFlags(List<CheckableItem> original, List<CheckableItem> target) {
        if (original.size() != target.size()) {
            return false;
        }
        for (int i = 0; i < target.size(); i++) {
            CheckableItem source = original.get(i);
            CheckableItem dest = target.get(i);
            if (source.checked != dest.checked) {
                return false;
            }
        }
        return true;
    }

    /**
     * ConditionItem version of hasSameValueFlags: only checked is compared, so differing
     * selectable or code values still count as the same.
     */
    public static boolean hasSameSelections(List<ConditionItem> original, List<ConditionItem> target) {
        if (original.size() != target.size()) {
            return false;
        }
        for (int i = 0; i < target.size(); i++) {
            ConditionItem source = original.get(i);
            ConditionItem dest = target.get(i);
            if (source.checked != dest.checked) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the three seminar flags and the two new-info flags from history and labels each
     * against its list. facultyItems must have three items and studentItems two, or that side
     * yields "". The results are merged with the same rule as buildSummary.
     */
    public static String describeHistory(SearchHistoryEntity entity, List<ConditionItem> facultyItems, List<ConditionItem> studentItems) {
        String faculty = joinSelectedLabels(facultyItems, entity.openEsFlag + entity.entFlag + entity.exrFlag, "、ほか");
        String student = joinSelectedLabels(studentItems, entity.newFlag + entity.huFlag, "、ほか");
        if (TextUtils.isEmpty(faculty)) {
            return student;
        }
        if (faculty.contains("、ほか")) {
            return faculty;
        }
        if (!TextUtils.isEmpty(student)) {
            return new StringBuilder(faculty).append("、ほか").toString();
        }
        return faculty;
    }

    /**
     * Splits the employee-size list into its two groups. Group 0 is labelled from the stored plain
     * bits and group 1 from the stored two-char stock code, and the results are merged as in
     * buildSummary.
     */
    public static String describeHistoryPair(SearchHistoryEntity entity, List<ConditionItem> originalItems) {
        ArrayList<ConditionItem> facultyItems = sliceRange(originalItems, 0, SearchOptions.EMPLOYEE_SIZE_GROUP_SIZES);
        ArrayList<ConditionItem> studentItems = sliceRange(originalItems, 1, SearchOptions.EMPLOYEE_SIZE_GROUP_SIZES);
        String faculty = joinSelectedLabels(facultyItems, entity.employeeSize, "、ほか");
        String student = joinSelectedLabelsPair(studentItems, entity.stock, "、ほか");
        if (TextUtils.isEmpty(faculty)) {
            return student;
        }
        if (faculty.contains("、ほか")) {
            return faculty;
        }
        if (!TextUtils.isEmpty(student)) {
            return new StringBuilder(faculty).append("、ほか").toString();
        }
        return faculty;
    }

    /**
     * Collects every checked code in the group's range in list order, ignoring selectable, unlike
     * getFirstSelectedCode; with none checked it returns an empty array.
     */
    public static String[] getSelectedCodes(List<ConditionItem> items, int position, int[] groupSizes) {
        int startIndex = 0;
        for (int i = 0; i < position; i++) {
            startIndex += groupSizes[i];
        }
        int endIndex = (startIndex + groupSizes[position]) - 1;
        List<String> selected = new ArrayList<>();
        for (int i2 = startIndex; i2 <= endIndex; i2++) {
            ConditionItem item = items.get(i2);
            if (item.checked) {
                selected.add(item.code);
            }
        }
        return selected.toArray(new String[0]);
    }

    public static String toBitString119(List<ConditionItem> items) {
        char[] result = new char[119];
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) {
                result[i] = '1';
            } else {
                result[i] = '0';
            }
        }
        return new String(result);
    }

    /**
     * The result length always equals groupSizes[position], one char per item of that group. For
     * sizes {2,3} and position 1, it encodes indexes 2 to 4.
     */
    public static String toBitRange(List<ConditionItem> items, int position, int[] groupSizes) {
        int startIndex = 0;
        for (int i = 0; i < position; i++) {
            startIndex += groupSizes[i];
        }
        int endIndex = (startIndex + groupSizes[position]) - 1;
        StringBuilder result = new StringBuilder();
        for (int i2 = startIndex; i2 <= endIndex; i2++) {
            ConditionItem item = items.get(i2);
            result.append(item.checked ? (char) '1' : '0');
        }
        return new String(result);
    }

    /**
     * Position 1 reads only the group's first two items and writes them in reverse order. First
     * checked alone gives "01", second checked alone gives "10", both give "11" and neither gives
     * "00". Every other position gives plain bits for the whole range.
     */
    public static String toRangeBits(List<ConditionItem> items, int position, int[] groupSizes) {
        int startIndex = 0;
        for (int i = 0; i < position; i++) {
            startIndex += groupSizes[i];
        }
        int endIndex = (startIndex + groupSizes[position]) - 1;
        StringBuilder result = new StringBuilder();
        if (position == 1) {
            if (items.get(startIndex).checked && items.get(startIndex + 1).checked) {
                result.append("11");
            } else if (items.get(startIndex).checked && !items.get(startIndex + 1).checked) {
                result.append("01");
            } else if (!items.get(startIndex).checked && items.get(startIndex + 1).checked) {
                result.append("10");
            } else {
                result.append("00");
            }
        } else {
            for (int i2 = startIndex; i2 <= endIndex; i2++) {
                ConditionItem item = items.get(i2);
                result.append(item.checked ? (char) '1' : '0');
            }
        }
        return new String(result);
    }

    /**
     * Formats both ends as eight-digit year-month-day in the device's default time zone, joined by
     * U+301C. A null end leaves nothing after that separator, and start must be non-null.
     */
    public static String formatDateRange(Calendar start, Calendar end) {
        return new SimpleDateFormat("yyyyMMdd").format(start.getTime()) + "\u301c" + (end != null ? new SimpleDateFormat("yyyyMMdd").format(end.getTime()) : "");
    }

    /**
     * Same 48-char scheme as toBitString48, taking an ArrayList; getOfficeLocationArgs uses it for
     * each location mode.
     */
    public static String toBitString48Array(ArrayList<ConditionItem> items) {
        char[] result = new char[48];
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) {
                result[i] = '1';
            } else {
                result[i] = '0';
            }
        }
        return new String(result);
    }

    public static String toBitString47(ArrayList<ConditionItem> items) {
        char[] result = new char[47];
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) {
                result[i] = '1';
            } else {
                result[i] = '0';
            }
        }
        return new String(result);
    }

    /**
     * Same 10-char scheme as toBitString10; buildInternshipSearchIntent uses it for months.
     */
    public static String toBitString10Short(List<ConditionItem> items) {
        char[] result = new char[10];
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) {
                result[i] = '1';
            } else {
                result[i] = '0';
            }
        }
        return new String(result);
    }

    /**
     * codes holds one code per group. currentGroup advances by at most one per item when an item's
     * groupId exceeds it. An item matches when its group is currentGroup and its code equals
     * codes.get(currentGroup). The first match writes its name and skips the rest of its group,
     * and a second match appends separator and stops. A null or empty codes gives "".
     */
    public static String joinSelectedWithIndex(Context context, List<ConditionItem> items, List<String> codes, String separator, String pairFormat) {
        if (codes == null) {
            return "";
        }
        if (!codes.isEmpty()) {
            StringBuilder labels = new StringBuilder();
            int currentGroup = 0;
            Iterator<ConditionItem> it = items.iterator();
            while (it.hasNext()) {
                ConditionItem item = it.next();
                if (item.groupId > currentGroup) {
                    currentGroup++;
                }
                // codes needs an entry for every group index reached here, or get throws
                // IndexOutOfBoundsException.
                if (item.groupId == currentGroup && TextUtils.equals(item.code, codes.get(currentGroup))) {
                    if (labels.length() > 0) {
                        labels.append(separator);
                        break;
                    } else {
                        labels.append(item.name);
                        currentGroup++;
                    }
                }
            }
            return labels.toString();
        }
        return "";
    }

    /**
     * Produces one code per group, defaulting to "0", with one slot for each key in
     * NavFlagLists.menuKeysExtended. When several items in a group are checked, the last one's
     * code wins. Items of a group must be adjacent, and there must be no more groups than keys.
     */
    public static ArrayList<String> collectSelectedKeys(Context context, List<ConditionItem> items) {
        ArrayList<String> results = new ArrayList<>();
        for (int i = 0; i < NavFlagLists.menuKeysExtended.size(); i++) {
            results.add("0");
        }
        int currentGroup = 0;
        for (int i2 = 0; i2 < items.size(); i2++) {
            ConditionItem item = items.get(i2);
            if (item.checked) {
                results.set(currentGroup, item.code);
            }
            if (i2 == items.size() - 1) {
                break;
            } else if (items.get(i2).groupId != items.get(i2 + 1).groupId) {
                currentGroup++;
            }
        }
        return results;
    }

    /**
     * Writes "0" for checked and "" for unchecked, the encoding that applyStringValues reads back.
     */
    public static ArrayList<String> toStringFlags(ArrayList<CheckableItem> items) {
        ArrayList<String> flags = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            flags.add(items.get(i).checked ? "0" : "");
        }
        return flags;
    }

    public static String toInterviewCode(ArrayList<CheckableItem> flags) {
        char[] code = new char[1];
        for (int i = 0; i < flags.size(); i++) {
            if (flags.get(i).checked) {
                if (flags.get(i).label.equals("新着説明会・面接")) {
                    code[0] = 'N';
                    break;
                } else if (flags.get(i).label.equals("説明会・面接未予約")) {
                    code[0] = 'V';
                    break;
                }
            }
        }
        return (code[0] == 'N' || code[0] == 'V') ? new String(code) : "";
    }

    /**
     * Unknown codes, null included, give "".
     */
    public static String fromInterviewCode(String code) {
        if (TextUtils.equals("N", code)) {
            return "新着説明会・面接";
        }
        if (TextUtils.equals("V", code)) {
            return "説明会・面接未予約";
        }
        return "";
    }

    /**
     * Variable-width encoding whose length equals the list size; the Intent builders join several
     * of these, so list sizes fix the layout.
     */
    public static String toBitString(List<ConditionItem> items) {
        char[] result = new char[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ConditionItem item = items.get(i);
            result[i] = item.checked ? '1' : '0';
        }
        return new String(result);
    }

    /**
     * Returns the code of the first item in the group's range that is both checked and selectable,
     * or "" when there is none. For sizes {4,3} and position 1, it checks indexes 4 to 6.
     */
    public static String getFirstSelectedCode(List<ConditionItem> items, int position, int[] groupSizes) {
        int startIndex = 0;
        for (int i = 0; i < position; i++) {
            startIndex += groupSizes[i];
        }
        int endIndex = (startIndex + groupSizes[position]) - 1;
        for (int i2 = startIndex; i2 <= endIndex; i2++) {
            ConditionItem item = items.get(i2);
            if (item.checked && item.selectable) {
                return item.code;
            }
        }
        return "";
    }
}
