package jp.co.solnevan.android.rikunabi.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import model.ConditionItem;
import model.ConditionItemGroup;

/**
 * The name the search screens use for {@link SearchConditionUtil}, with the other names some of
 * them give its methods.
 */
public final class SearchParams extends SearchConditionUtil {

    /**
     * Each method here only forwards to the SearchConditionUtil method it names, with arguments
     * unchanged and in order.
     */
    public static void applyBitStringPair(String firstGroupBits, String secondGroupBits, List<ConditionItem> list) {
        applyBitStrings(firstGroupBits, secondGroupBits, list);
    }

    public static String buildCodeLabel(Context context, List<ConditionItem> items, List<String> codes, String separator, String pairFormat) {
        return joinSelectedWithIndex(context, items, codes, separator, pairFormat);
    }

    public static String buildLabelSummary(List<ConditionItem> baseItems, List<ConditionItem> extraItems, String[] groupLabels) {
        return buildCombinedSummary(baseItems, extraItems, groupLabels);
    }

    public static String buildRatingLabel(String code, List<ConditionItem> items) {
        return findLabelByCode(code, items);
    }

    /**
     * Keyword and free word go through the same validateInput, so they are always checked alike.
     */
    public static int checkKeyword(String keyword) {
        return validateInput(keyword);
    }

    public static int validateFreeWord(String freeWord) {
        return validateInput(freeWord);
    }

    public static String[] getAreaCodes(ArrayList<ConditionItem> options, ArrayList<ConditionItem> places) {
        return getOfficeLocationArgs(options, places);
    }

    public static String getFeatureCode(List<ConditionItem> a, List<ConditionItem> b, List<ConditionItem> c, List<ConditionItem> d, List<ConditionItem> e, List<ConditionItem> f) {
        return joinAllGroups(a, b, c, d, e, f);
    }

    public static String getGroupCode(List<ConditionItem> items, int position, int[] groupSizes) {
        return getFirstSelectedCode(items, position, groupSizes);
    }

    public static String[] getInternshipCodes(Context context, ArrayList<ConditionItem> options) {
        return getInternshipFlags(context, options);
    }

    public static String[] getRetentionCodes(List<ConditionItem> items, int lowerLimit, int upperLimit) {
        return getRetentionRates(items, lowerLimit, upperLimit);
    }

    public static ArrayList<String> toFeatureCodes(Context context, List<ConditionItem> items) {
        return collectSelectedKeys(context, items);
    }

    /**
     * Occupation and industry use different encoders: toBitString here, toBitString119 below.
     */
    public static String getOccupationCode(List<ConditionItem> items) {
        return toBitString(items);
    }

    public static String getIndustryCode(List<ConditionItem> items) {
        return toBitString119(items);
    }

    public static String[] getRangeGroupCode(List<ConditionItem> items, int position, int[] groupSizes) {
        return getSelectedCodes(items, position, groupSizes);
    }

    public static String buildBitLabel(List<ConditionItem> items, String bitString, String separator) {
        return joinSelectedLabels(items, bitString, separator);
    }

    public static String buildGroupedLabel(List<ConditionItem> items, List<ConditionItemGroup> groups, String prevBitString, String prefix, Context context) {
        return buildAllLabelSummary(items, groups, prevBitString, prefix, context);
    }
}
