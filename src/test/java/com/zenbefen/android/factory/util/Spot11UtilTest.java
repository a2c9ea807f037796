/*
 * Checks Spot11Util.getTimeDate's labels for today, tomorrow and the day after, and its formatting
 * of other times with the given pattern. expected() builds each label the way the test expects,
 * allowing for a day that falls in the next year.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenbefen.android.util.DataConvertUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class Spot11UtilTest {

    /** The label of a time some days from now, with the same-year rule. */
    private static String expected(int days, String label) {
        // If the day N days ahead is in another year, the label gives way to a formatted date. For
        // example, run on Dec 31 with days = 1, it expects "01-01" instead of "明天".
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.add(Calendar.DAY_OF_YEAR, days);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? label : DataConvertUtil.date2String(then.getTime(), "MM-dd");
    }

    @Test
    public void labelsTodayTomorrowTheDayAfterElseFormats() {
        long now = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;
        assertEquals("今天", Spot11Util.getTimeDate(String.valueOf(now / 1000), "MM-dd"));
        assertEquals(expected(1, "明天"), Spot11Util.getTimeDate(String.valueOf(now + day), "MM-dd"));
        assertEquals(expected(2, "后天"), Spot11Util.getTimeDate(String.valueOf(now + 2 * day), "MM-dd"));
        // A fixed time far in the past is formatted with the given pattern; the test expects
        // "2010-01-01".
        assertEquals("2010-01-01", Spot11Util.getTimeDate("1262347200", "yyyy-MM-dd"));
        // An empty time string gives null.
        assertNull(Spot11Util.getTimeDate("", "yyyy-MM-dd"));
    }
}
