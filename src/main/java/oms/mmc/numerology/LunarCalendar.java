/*
 * Converts a Gregorian instant into a Chinese lunar date, counted on Beijing civil days.
 * fromCalendar first finds the two winter-solstice months that bracket the day, using
 * monthElevenStart. It then lists the new-moon days between them with newMoonsBetween and numbers
 * those months, calling hasMajorTerm to choose the leap month when there are thirteen. Every day
 * value is a Beijing day index from chinaDay, so all comparisons are between whole Beijing days.
 * newMoonMillis supplies new-moon instants, SolarTerms supplies solstice and major-term instants,
 * and the class keeps no state.
 */
package oms.mmc.numerology;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 公历转农历。按现行农历规则推算：以北京时间（UTC+8）的日期为准，朔日为月首，含冬至的月为十一月，
 * 两个十一月之间有十三个月时，第一个不含中气的月为闰月。
 */
public final class LunarCalendar {

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;
    /**
     * Beijing time is a fixed UTC+8, so adding this offset before dividing by MILLIS_PER_DAY turns
     * epoch millis into Beijing day indexes.
     */
    private static final long CHINA_OFFSET = 8L * 60 * 60 * 1000;
    private static final double SYNODIC_MONTH = 29.530588861;
    /**
     * Julian day at the Unix epoch; millis divided by MILLIS_PER_DAY plus this value gives a
     * Julian day, and the reverse is used in newMoonMillis.
     */
    private static final double UNIX_EPOCH_JD = 2440587.5;

    private LunarCalendar() {
    }

    /**
     * 由公历日期得到农历；闰月以月份加 12 表示。
     */
    public static Lunar fromCalendar(Calendar solar) {
        // Only the Beijing date matters from here on, so an instant at or after 16:00 UTC already
        // counts as the next day.
        long day = chinaDay(solar.getTimeInMillis());
        // The month that contains the previous year's solstice always starts before any day of
        // this Gregorian year, so the day is never earlier than start.
        int year = (int) yearOfDay(day);
        // 当天所在的“岁”：从含上一个冬至的十一月起，到含下一个冬至的十一月止
        long start = monthElevenStart(year - 1);
        long end = monthElevenStart(year);
        // Days on or after this year's month-11 new moon belong to the next sui, so the window
        // moves forward one solstice and year becomes the following year.
        if (day >= end) {
            start = end;
            end = monthElevenStart(year + 1);
            year++;
        }
        // Holds 12 or 13 month starts, and starts[0] equals start.
        long[] starts = newMoonsBetween(start, end);
        // Only a thirteen-month sui has a leap month.
        boolean leapSui = starts.length == 13;
        // Starting at 10 means the first non-leap step numbers starts[0] as month 11. lunarYear
        // stays at year - 1 until the count wraps round to 1.
        int month = 10;
        int lunarYear = year - 1;
        boolean leapFound = false;
        int lunarMonth = 0;
        int lunarDay = 0;
        for (int i = 0; i < starts.length; i++) {
            // The last month of the sui runs up to end, the next sui's month 11.
            long next = i + 1 < starts.length ? starts[i + 1] : end;
            // Index 0 contains the solstice and is never leap. Only the first month without a
            // major term becomes the leap month, and it keeps the previous month's number.
            boolean leap = leapSui && !leapFound && i > 0 && !hasMajorTerm(starts[i], next);
            if (leap) {
                leapFound = true;
            } else {
                // Cycles through 11, 12, 1, …, 10, and the lunar year moves forward when the count
                // reaches 1.
                month = month % 12 + 1;
                if (month == 1) {
                    lunarYear = year;
                }
            }
            if (day >= starts[i] && day < next) {
                // Leap months are returned as month + 12. Example: in a 13-month sui where index 6
                // has no major term, indexes 0 to 5 are 11, 12, 1, 2, 3, 4, index 6 is leap 4
                // (16), and index 7 is 5.
                lunarMonth = leap ? month + 12 : month;
                // The new-moon day itself is day 1, so a day three days after starts[i] gives 4.
                lunarDay = (int) (day - starts[i]) + 1;
                break;
            }
        }
        Lunar lunar = new Lunar();
        // The hour for Lunar.getLunarTime is read in the Calendar's own time zone, while the date
        // above was taken in Beijing time.
        lunar.set(solar, lunarYear, lunarMonth, lunarDay,
                Lunar.getLunarTime(solar.get(Calendar.HOUR_OF_DAY)));
        return lunar;
    }

    /**
     * 两个日期之间相差的天数，只比较年月日。
     */
    public static long daysBetween(Calendar from, Calendar to) {
        // Compares calendar dates in each Calendar's own zone and ignores the time of day, so
        // 23:59 on one day and 00:01 on the next are 1 apart.
        return epochDay(to) - epochDay(from);
    }

    private static long epochDay(Calendar c) {
        // Rebuilding the date at UTC midnight removes both the time of day and the zone offset, so
        // floorDiv gives a whole epoch day.
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return Math.floorDiv(utc.getTimeInMillis(), MILLIS_PER_DAY);
    }

    /** 北京时间的日序号 */
    private static long chinaDay(long millis) {
        // floorDiv keeps day indexes before the epoch correct, where plain division would round
        // toward zero.
        return Math.floorDiv(millis + CHINA_OFFSET, MILLIS_PER_DAY);
    }

    /** 含 year 年冬至的那个月的朔日 */
    private static long monthElevenStart(int year) {
        // Term id 23 is the winter solstice.
        long solsticeMillis = SolarTerms.getTimeInMillis(year, 23);
        long solstice = chinaDay(solsticeMillis);
        // Estimates the lunation number from the solstice Julian day. The two loops below then
        // correct any off-by-one, leaving the last new-moon day on or before the solstice day.
        long k = Math.round((solsticeMillis / (double) MILLIS_PER_DAY
                + UNIX_EPOCH_JD - 2451550.09766) / SYNODIC_MONTH);
        long moon = chinaDay(newMoonMillis(k));
        // The comparison is between Beijing days, so a new moon on the solstice day itself starts
        // the month that contains it.
        while (moon > solstice) {
            moon = chinaDay(newMoonMillis(--k));
        }
        while (chinaDay(newMoonMillis(k + 1)) <= solstice) {
            moon = chinaDay(newMoonMillis(++k));
        }
        return moon;
    }

    /** [start, end) 之间各朔日，start 本身为第一个 */
    private static long[] newMoonsBetween(long start, long end) {
        // Rounds the day span to a month count: about 354 days gives 12, and about 384 days gives
        // 13.
        int count = (int) Math.round((end - start) / SYNODIC_MONTH);
        long[] days = new long[count];
        // Julian day of the Beijing midnight that starts day start, used only to estimate k.
        double startJd = start - CHINA_OFFSET / (double) MILLIS_PER_DAY + UNIX_EPOCH_JD;
        long k = Math.round((startJd - 2451550.09766) / SYNODIC_MONTH);
        // The two loops settle k on the first new moon whose Beijing day is on or after start.
        // Callers always pass a new-moon day, so days[0] == start.
        while (chinaDay(newMoonMillis(k)) < start) {
            k++;
        }
        while (chinaDay(newMoonMillis(k - 1)) >= start) {
            k--;
        }
        for (int i = 0; i < count; i++) {
            days[i] = chinaDay(newMoonMillis(k + i));
        }
        return days;
    }

    /** [start, next) 内是否有中气（太阳黄经为 30° 的倍数的节气） */
    private static boolean hasMajorTerm(long start, long next) {
        // A month can straddle New Year, so the terms of both Gregorian years are checked.
        for (int year = (int) yearOfDay(start); year <= yearOfDay(next); year++) {
            // Odd ids sit at 285 + 15 × id degrees, which are multiples of 30: id 1 is 300, and id
            // 23 is 630 % 360 = 270.
            for (int id = 1; id < 24; id += 2) {
                long termDay = chinaDay(SolarTerms.getTimeInMillis(year, id));
                if (termDay >= start && termDay < next) {
                    return true;
                }
            }
        }
        return false;
    }

    private static long yearOfDay(long day) {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // Day index × MILLIS_PER_DAY is that day's UTC midnight, so its UTC year is the year of
        // the Beijing date.
        utc.setTimeInMillis(day * MILLIS_PER_DAY);
        return utc.get(Calendar.YEAR);
    }

    /** 第 k 个朔（k = 0 为 2000 年 1 月 6 日前后）的时刻，平朔加周期项 */
    private static long newMoonMillis(long k) {
        // t measures k in centuries, since 1236.85 lunations × SYNODIC_MONTH comes to about 36525
        // days.
        double t = k / 1236.85;
        // Mean new moon as a Julian day; the sine series below shifts it toward the true new moon.
        double jde = 2451550.09766 + SYNODIC_MONTH * k + 0.00015437 * t * t
                - 0.000000150 * t * t * t + 0.00000000073 * t * t * t * t;
        double e = 1 - 0.002516 * t - 0.0000074 * t * t;
        double m = Math.toRadians(2.5534 + 29.10535670 * k - 0.0000014 * t * t - 0.00000011 * t * t * t);
        double mp = Math.toRadians(201.5643 + 385.81693528 * k + 0.0107582 * t * t
                + 0.00001238 * t * t * t - 0.000000058 * t * t * t * t);
        double f = Math.toRadians(160.7108 + 390.67050284 * k - 0.0016118 * t * t
                - 0.00000227 * t * t * t + 0.000000011 * t * t * t * t);
        double omega = Math.toRadians(124.7746 - 1.56375588 * k + 0.0020672 * t * t + 0.00000215 * t * t * t);
        jde += -0.40720 * Math.sin(mp)
                + 0.17241 * e * Math.sin(m)
                + 0.01608 * Math.sin(2 * mp)
                + 0.01039 * Math.sin(2 * f)
                + 0.00739 * e * Math.sin(mp - m)
                - 0.00514 * e * Math.sin(mp + m)
                + 0.00208 * e * e * Math.sin(2 * m)
                - 0.00111 * Math.sin(mp - 2 * f)
                - 0.00057 * Math.sin(mp + 2 * f)
                + 0.00056 * e * Math.sin(2 * mp + m)
                - 0.00042 * Math.sin(3 * mp)
                + 0.00042 * e * Math.sin(m + 2 * f)
                + 0.00038 * e * Math.sin(m - 2 * f)
                - 0.00024 * e * Math.sin(2 * mp - m)
                - 0.00017 * Math.sin(omega)
                - 0.00007 * Math.sin(mp + 2 * m)
                + 0.00004 * Math.sin(2 * mp - 2 * f)
                + 0.00004 * Math.sin(3 * m)
                + 0.00003 * Math.sin(mp + m - 2 * f)
                + 0.00003 * Math.sin(2 * mp + 2 * f)
                - 0.00003 * Math.sin(mp + m + 2 * f)
                + 0.00003 * Math.sin(mp - m + 2 * f)
                - 0.00002 * Math.sin(mp - m - 2 * f)
                - 0.00002 * Math.sin(3 * mp + m)
                + 0.00002 * Math.sin(4 * mp);
        // Converts the Julian day to Unix millis, the inverse of the conversion used in
        // monthElevenStart.
        return Math.round((jde - UNIX_EPOCH_JD) * MILLIS_PER_DAY);
    }
}
