/*
 * Tests FormatUtils326's date parsing and printing, local display formats, Japanese date ranges,
 * phone number conversion and input checks. setUp pins the default locale to US and the zone to
 * UTC so fixed strings and epoch values can be compared. tearDown restores the saved values. That
 * restore is what lets single tests switch locale or zone again.
 */
package com.evrofen.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {
    /**
     * Expected instants below are built as AUG16 plus multiples of HOUR.
     */
    private static final long AUG16 = 1376611200000L; // 2013-08-16 00:00:00 UTC
    private static final long HOUR = 3600000L;
    private Locale locale;
    private TimeZone zone;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    /**
     * Wall-clock 10:30 on the given date in the current default zone; m is 1-based and shifted to
     * Calendar's 0-based month, and clear() zeroes seconds and milliseconds.
     */
    private static long local(int y, int m, int d) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(y, m - 1, d, 10, 30);
        return cal.getTimeInMillis();
    }

    @Test
    public void utcDatesParseAndPrint() {
        assertEquals(AUG16, FormatUtils326.longDateUTC("2013-08-16"));
        assertEquals(AUG16 + 10 * HOUR, FormatUtils326.longDateUTC("2013/08/16 10:00:00"));
        // Empty input gives 0 but unparsable input gives 1, so the two cases can be told apart.
        assertEquals(0, FormatUtils326.longDateUTC(""));
        assertEquals(1, FormatUtils326.longDateUTC("not a date"));
        // The offset is subtracted: 09:00 at +9:00 is 00:00 UTC, and midnight at -5:30 is 05:30
        // UTC, that is AUG16 plus 5.5 hours.
        assertEquals(AUG16, FormatUtils326.longDateUTC("2013-08-16 09:00:00", "+9:00"));
        assertEquals(AUG16 + 5 * HOUR + HOUR / 2, FormatUtils326.longDateUTC("2013-08-16", "-5:30"));
        assertEquals(AUG16, FormatUtils326.longDateUTC("2013-08-16", "+0:00"));

        // 14:21:05.025 on the same day; stringDateTime17 packs it as yyyyMMddHHmmssSSS, here
        // 20130816142105025.
        long t = AUG16 + 14 * HOUR + 21 * 60000 + 5025;
        assertEquals("2013-08-16 14:21:05", FormatUtils326.stringDateUTC(t));
        assertEquals("20130816142105025", FormatUtils326.stringDateTime17(t));
        assertEquals("2013-08-16", FormatUtils326.stringOnlyDate(t));
        // In New York, UTC midnight on the 16th is still the 15th locally, yet the expected date
        // is the 16th, so stringOnlyDate prints in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        assertEquals("2013-08-16", FormatUtils326.stringOnlyDate(FormatUtils326.longDateUTC("2013-08-16")));
    }

    @Test
    public void localDisplayFormats() {
        long now = System.currentTimeMillis();
        long jan1 = local(2014, 1, 1);
        // A time from today shows only HH:mm, while jan1, on another day, shows its date.
        assertEquals(new SimpleDateFormat("HH:mm").format(now), FormatUtils326.strMatchDateOrTime(now));
        assertEquals("10:30", FormatUtils326.strMatchTime(jan1));
        assertEquals("Jan 1, 2014", FormatUtils326.strMatchDateOrTime(jan1).toString());
        assertEquals("January 1, 2014", FormatUtils326.strMatchLongDate(jan1).toString());
        assertEquals("January 1, 2014 10:30", FormatUtils326.strMatchLongDateTime(jan1).toString());
        assertEquals(DateFormat.getDateInstance(DateFormat.FULL).format(jan1), FormatUtils326.strMatchFullDate(jan1));
        assertEquals("January 2014", FormatUtils326.strMatchYearMonth(jan1, Locale.US).toString());
        assertEquals("Jan 2014", FormatUtils326.strMatchYearShortMonth(jan1, Locale.US).toString());
        // The six flags choose which parts appear; these calls give a long date, a weekday with
        // short date, and text beginning with the time 10:30.
        assertEquals("January 1, 2014", FormatUtils326.strDeviceDateTime(RuntimeEnvironment.getApplication(),
                jan1, false, true, true, true, false, false));
        assertEquals("Wed, Jan 1", FormatUtils326.strDeviceDateTime(RuntimeEnvironment.getApplication(),
                jan1, true, false, true, true, true, false));
        assertTrue(FormatUtils326.strDeviceDateTime(RuntimeEnvironment.getApplication(),
                jan1, false, false, false, false, false, true).startsWith("10:30"));

        // With a Japanese default locale the full date becomes year 年, month 月, day 日 and the
        // weekday in brackets; 1 January 2014 was a Wednesday.
        Locale.setDefault(Locale.JAPAN);
        assertEquals("2014年1月1日(水)", FormatUtils326.strMatchFullDate(jan1).toString());
        assertEquals("2014年1月", FormatUtils326.jpStrMatchYearMonth(jan1).toString());
        assertEquals("2014年1月", FormatUtils326.strMatchYearMonth(jan1, Locale.JAPAN).toString());
        Locale.setDefault(Locale.KOREA);
        assertEquals("2014년1월", FormatUtils326.strMatchYearShortMonth(jan1, Locale.KOREA).toString());
    }

    @Test
    public void japaneseTermDropsRepeatedYears() {
        Locale.setDefault(Locale.JAPAN);
        long jan1 = local(2014, 1, 1);
        long jan5 = local(2014, 1, 5);
        // Both ends in the same year, so the end date drops its year.
        assertEquals("2014年1月1日(水) ～ 1月5日(日)", FormatUtils326.jpStrMatchFullDateTerm(jan1, jan5));
        assertEquals("2014年1月1日(水) ～ 2015年1月5日(月)",
                FormatUtils326.jpStrMatchFullDateTerm(jan1, local(2015, 1, 5)));
        // An end in 2024 is left out, leaving the range open after the separator.
        assertEquals("2014年1月1日(水) ～ ", FormatUtils326.jpStrMatchFullDateTerm(jan1, local(2024, 1, 5)));
        // A start of 0 prints nothing before the separator.
        assertEquals(" ～ 2013年8月20日(火)", FormatUtils326.jpStrMatchFullDateTerm(0, local(2013, 8, 20)));
        Calendar now = Calendar.getInstance();
        long thisYear = local(now.get(Calendar.YEAR), 1, 1);
        // A start in the current year is printed without its year.
        assertFalse(FormatUtils326.jpStrMatchFullDateTerm(thisYear, 0).toString().startsWith(now.get(Calendar.YEAR) + "年"));
    }

    @Test
    public void phoneNumbersRoundTrip() {
        // Japanese national number to E.164 digits with no plus: the trunk 0 is replaced by
        // country code 81.
        String e164 = FormatUtils326.phoneNotoE164("090-1234-5678", "JP");
        assertEquals("819012345678", e164);
        assertEquals("09012345678", FormatUtils326.e164toPhoneNo(e164, "JP"));
        // With a plus prefix and the third argument true, the national form comes back hyphenated.
        assertEquals("090-1234-5678", FormatUtils326.e164toPhoneNo("+" + e164, "JP", true));
        assertEquals("09012345678", FormatUtils326.e164toPhoneNo("09012345678", "JP"));
        // An international number keeps its own country code 1, even with region JP.
        assertEquals("12025550123", FormatUtils326.phoneNotoE164("+12025550123", "JP"));
        // Unparsable input gives null in this direction but an empty string in the other.
        assertNull(FormatUtils326.phoneNotoE164("phone", "JP"));
        assertEquals("", FormatUtils326.e164toPhoneNo("phone", "JP"));
    }

    @Test
    public void inputChecks() {
        assertTrue(FormatUtils326.emailCheck("someone@example.com"));
        assertFalse(FormatUtils326.emailCheck("someone@"));
        assertFalse(FormatUtils326.emailCheck(""));
        assertFalse(FormatUtils326.emailCheck(null));

        assertEquals(FormatUtils326.OK, FormatUtils326.charCheck("abc", FormatUtils326.TYPE_ALPHA, 1, 3));
        assertEquals(FormatUtils326.TYPE_ERROR, FormatUtils326.charCheck("ab1", FormatUtils326.TYPE_ALPHA, 1, 3));
        assertEquals(FormatUtils326.OK, FormatUtils326.charCheck("123", FormatUtils326.TYPE_NUMBER, 1, 3));
        assertEquals(FormatUtils326.TYPE_ERROR, FormatUtils326.charCheck("12a", FormatUtils326.TYPE_NUMBER, 1, 3));
        // Results in order of checking: TYPE_ERROR for a wrong character class, LESS below min,
        // OVER above max; "a-1!" has 4 characters against a max of 3.
        assertEquals(FormatUtils326.LESS, FormatUtils326.charCheck("a1", FormatUtils326.TYPE_ALPHA_NUMBER, 3, 5));
        assertEquals(FormatUtils326.OVER, FormatUtils326.charCheck("a-1!", FormatUtils326.TYPE_NOCHECK, 1, 3));
        // The type is checked before the length.
        assertEquals(FormatUtils326.TYPE_ERROR, FormatUtils326.charCheck("", FormatUtils326.TYPE_NUMBER, 1, 3));
        // With no type check the empty string fails only the minimum length of 1.
        assertEquals(FormatUtils326.LESS, FormatUtils326.charCheck("", FormatUtils326.TYPE_NOCHECK, 1, 3));
    }
}
