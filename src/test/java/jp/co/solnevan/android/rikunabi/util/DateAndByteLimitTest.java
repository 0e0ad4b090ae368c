package jp.co.solnevan.android.rikunabi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.state.DurationParts;

/** Date formatting for the schedule and countdown screens, and Shift_JIS byte limits. */
@RunWith(RobolectricTestRunner.class)
public class DateAndByteLimitTest {

    @Test
    public void datesConvertAndBadInputGivesEmpty() {
        assertEquals("20261231", DateFormatUtils.convertDateFormat("2026/12/31", "yyyy/MM/dd", "yyyyMMdd"));
        // Input that doesn't match the pattern yields an empty string instead of throwing.
        assertEquals("", DateFormatUtils.convertDateFormat("--:--", "HH:mm", "HHmm"));
        assertEquals("2026年1月5日", DateFormatUtils.formatJapaneseDate("20260105"));
        // The month is zero-based: 1 is February, which has 29 days in the leap year 2024.
        assertEquals(29, DateFormatUtils.getDaysInMonth(2024, 1));
        assertFalse(DateFormatUtils.isTimeAfter("10:00", "09:30"));
        // isTimeAfter(a, b) is true when b is later than a.
        assertTrue(DateFormatUtils.isTimeAfter("10:00", "10:30"));
        assertEquals(DateFormatUtils.parseDateTime(DateFormatUtils.formatDateTime(DateFormatUtils.parseDate("2026/01/05", "yyyy/MM/dd"))),
                DateFormatUtils.parseDate("2026/01/05", "yyyy/MM/dd"));
        // 3,723,000 ms is 3600 s + 120 s + 3 s, so 1 h 2 min 3 s.
        DurationParts parts = DateFormatUtils.formatDuration(3723000L, "%02d");
        assertEquals("01", parts.hours);
        assertEquals("02", parts.minutes);
        assertEquals("03", parts.seconds);
    }

    @Test
    public void textIsLimitedInShiftJisBytesWithoutSplittingCharacters() throws Exception {
        // Each kana is 2 bytes in Shift_JIS: 3 kana make 6 bytes, and adding "a" makes 7.
        assertTrue(JobTextUtils.fitsShiftJisLength("あいう", 6));
        assertFalse(JobTextUtils.fitsShiftJisLength("あいうa", 6));
        // "aあい" is 1+2+2 bytes; a limit of 4 falls inside "い", which is dropped whole.
        assertEquals("aあ", JobTextUtils.truncateShiftJis("aあい", 4));
        // Both the ideographic space and the ASCII space separate words, and the trailing space
        // adds no empty word.
        assertEquals(2, JobTextUtils.splitWords("営業　企画 ").size());
    }
}
