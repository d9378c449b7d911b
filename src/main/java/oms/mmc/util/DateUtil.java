/*
 * Formats seconds as a minute:second clock. Minutes go past 59, so 3725 gives "62:05".
 */
package oms.mmc.util;

import java.util.Locale;

public class DateUtil {

    /** Seconds as "mm:ss". */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
