/*
 * Checks DateUtils2's index-based date and time formats and setDateTime, which replaces only the
 * parts it is given and keeps every part passed as -1.
 */
package com.britenex.share.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtils2Test {

    @Test
    public void formatsByTheChosenIndicesAndSetsOnlyTheGivenParts() {
        // Both times are built in the default zone, as the formatter reads them, so the expected
        // strings hold in any zone.
        long evening = new GregorianCalendar(2010, Calendar.DECEMBER, 31, 23, 59).getTimeInMillis();
        long midnight = new GregorianCalendar(2011, Calendar.JANUARY, 1, 0, 5).getTimeInMillis();
        // Index 2 gives day/month/year and index 7 gives year-month-day with dashes.
        assertEquals("31/12/2010", DateUtils2.formatDate(2, evening));
        assertEquals("2010-12-31", DateUtils2.formatDate(7, evening));
        // Index 0 is a 12-hour clock with an a/p suffix, and index 1 is a 24-hour clock with a
        // leading zero. The extra pattern argument replaces the indexed format.
        assertEquals("11:59p", DateUtils2.formatTime(0, evening));
        assertEquals("23:59", DateUtils2.formatTime(1, evening));
        assertEquals("00:05", DateUtils2.formatTime(1, midnight));
        assertEquals("0:05", DateUtils2.formatTime(1, midnight, "h:mm"));

        // The month argument is zero-based like Calendar, so 1 is February. The 29th exists
        // because 2012 is a leap year, and -1 keeps the hour and minute at 23:59.
        long moved = DateUtils2.setDateTime(evening, 2012, 1, 29, -1, -1);
        assertEquals(new GregorianCalendar(2012, Calendar.FEBRUARY, 29, 23, 59).getTimeInMillis(), moved);
        // The second call keeps the date and sets only the time, giving 07:00.
        assertEquals(new GregorianCalendar(2012, Calendar.FEBRUARY, 29, 7, 0).getTimeInMillis(),
                DateUtils2.setDateTime(moved, -1, -1, -1, 7, 0));
    }
}
