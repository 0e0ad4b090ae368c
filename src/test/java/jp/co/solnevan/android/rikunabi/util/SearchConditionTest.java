package jp.co.solnevan.android.rikunabi.util;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.messages.SearchOptions;
import model.CheckableItem;

/** Search conditions turn into request parameters and back; search words keep their Shift_JIS limits. */
@RunWith(RobolectricTestRunner.class)
public class SearchConditionTest {

    @Test
    public void conditionsGoToParametersAndBack() {
        SearchOptions options = SearchOptions.getInstance();
        // SearchOptions is a shared instance; resetting clears choices left by earlier use.
        options.resetAll();
        // Turning the first "0" into "1" checks one option, so the round trip has to carry a
        // checked item.
        String bits = SearchParams.toBitString(options.jobFunctionOptions).replaceFirst("0", "1");
        SearchParams.applyBitString(bits, options.jobFunctionOptions);
        assertEquals(bits, SearchParams.toBitString(options.jobFunctionOptions));
        // The pre-company search intent carries the same bit string under job01.
        assertEquals(bits, SearchParams.buildPreCompanySearchIntent(RuntimeEnvironment.getApplication()).getStringExtra("job01"));

        options.seminarChoices.clear();
        options.seminarChoices.add(new CheckableItem("新着説明会・面接", true));
        Intent seminar = SearchParams.buildSeminarSearchIntent(RuntimeEnvironment.getApplication());
        // The checked choice "新着説明会・面接" is sent as code "N", and fromInterviewCode maps it back.
        assertEquals("N", seminar.getStringExtra("other_condition_detail_seminar"));
        assertEquals(SearchParams.toBitString119(options.occupationChoices), seminar.getStringExtra("bcd01_seminar"));
        assertEquals("新着説明会・面接", SearchParams.fromInterviewCode("N"));
    }

    @Test
    public void searchWordsAreCheckedInShiftJisBytes() {
        // 0 means accepted; each refused case below returns its own code.
        assertEquals(0, SearchParams.validateInput("営業 企画"));
        assertEquals(1016, SearchParams.validateInput("a b c d e f"));
        // 21 kana, 42 bytes in Shift_JIS.
        assertEquals(1015, SearchParams.validateInput("あいうえおかきくけこさしすせそたちつてとな"));
        StringBuilder longWord = new StringBuilder();
        for (int i = 0; i < 105; i++) {
            longWord.append('あ');
        }
        // 105 kana, 210 bytes in Shift_JIS.
        assertEquals(1012, SearchParams.validateInput(longWord.toString()));
        // Truncation drops the 21st kana, leaving 20 kana in 40 bytes.
        assertEquals("あいうえおかきくけこさしすせそたちつてと", SearchParams.truncateForShiftJis("あいうえおかきくけこさしすせそたちつてとな"));
    }
}
