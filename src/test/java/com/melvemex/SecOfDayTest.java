/*
 * Checks that SecOfDay turns HH:MM and HH:MM:SS strings into seconds since midnight, and how it
 * tests the current time against windows that are disabled, plain or wrapping past midnight.
 */
package com.melvemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SecOfDayTest {

    @Test
    public void parsesTimesOfDay () {
        // 7*3600 + 30*60 = 27000; a missing minute part or a non-digit gives -1.
        assertEquals(27000, SecOfDay.getFromString("07:30"));
        assertEquals(27005, SecOfDay.getFromString("07:30:05"));
        assertEquals(-1, SecOfDay.getFromString("07"));
        assertEquals(-1, SecOfDay.getFromString("07:3x"));
    }

    // Windows are built around now and kept within the day, whatever the hour
    @Test
    public void checksTheWindow () {
        int now = SecOfDay.getCurrent();
        int before = Math.max(0, now - 600), after = Math.min(86399, now + 600);
        // In the morning away is 600 s after now, and in the afternoon 1200 s before it, so
        // away..away+600 never contains now and stays within the day.
        int away = now < 43200 ? now + 600 : now - 1200;
        // a negative bound disables a window that would leave now out
        assertTrue(SecOfDay.isBetween(-1, away));
        assertTrue(SecOfDay.isBetween(away, -1));
        assertTrue(SecOfDay.isBetween(before, after));
        assertFalse(SecOfDay.isBetween(away, away + 600));
        // the same bounds swapped wrap past midnight
        assertTrue(SecOfDay.isBetween(away + 600, away));
        // Swapping before and after turns the window into the rest of the day, which leaves now
        // out.
        assertFalse(SecOfDay.isBetween(after, before));
    }
}
