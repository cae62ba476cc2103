/*
 * Converts clock times to seconds since midnight and checks whether the device's current local
 * time lies inside a window built from two such values. A negative bound, as returned by a failed
 * parse, makes the window always open.
 */
package com.melvemex;

import java.util.Calendar;

public class SecOfDay {

    // Parses "HH:MM:SS" or "HH:MM" into seconds since midnight; -1 if unparsable
    static int getFromString (String timeofday) {
        int t = -1;
        String[] bits = timeofday.split(":");
        // Any other field count, such as a bare "7" or four fields, leaves t at -1.
        if (bits.length == 3) {
            try {
                t = (Integer.valueOf(bits[0]) * 3600) + (Integer.valueOf(bits[1]) * 60) + Integer.valueOf(bits[2]);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        else if (bits.length == 2) {
            try {
                t = (Integer.valueOf(bits[0]) * 3600) + (Integer.valueOf(bits[1]) * 60);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return t;
    }

    static int getCurrent () {
        Calendar cal = Calendar.getInstance();
        return (cal.get(Calendar.HOUR_OF_DAY) * 3600) + (cal.get(Calendar.MINUTE) * 60) + cal.get(Calendar.SECOND);
    }

    static boolean isBetween (int start, int end) {
        if (start < 0 || end < 0) {
            return true;
        }

        int now = getCurrent();

        // Both bounds are inclusive: with start 32400 and end 61200, now 61200 counts as inside.
        if (start < end) {
            if (now < start) { return false; }
            else if (now > end) { return false; }
        }
        // window wraps past midnight
        else if (end < start) {
            // Example: with start 79200 and end 21600, now 3600 is inside and now 43200 is
            // outside. Equal start and end skip both branches, so the window is always open.
            if (now <= start && now >= end) { return false; }
        }
        return true;

    }
}
