/*
 * Finds the instant the sun reaches each solar term's longitude by repeatedly correcting a date
 * guess against a low-precision apparent-longitude formula. getTimeInMillis gives UTC millis and
 * getCalendar wraps them in the default zone. LunarCalendar uses these times for the winter
 * solstice and for the major terms.
 */
package oms.mmc.numerology;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 二十四节气时刻。节气序号 0 为小寒，2 为立春，依次到 23 冬至；
 * 时刻为太阳视黄经到达 285° + 15° × 序号 的瞬间（低精度太阳位置，误差在一刻钟内）。
 */
public final class SolarTerms {

    private static final double J2000 = 2451545.0;
    private static final double UNIX_EPOCH_JD = 2440587.5;
    private static final double TROPICAL_YEAR = 365.2422;

    private SolarTerms() {
    }

    /**
     * 节气时刻（毫秒）
     */
    public static long getTimeInMillis(int year, int solarTermId) {
        // Id 0 gives 285, id 2 gives 315, and id 23 gives 630 % 360 = 270.
        double target = (285.0 + 15.0 * solarTermId) % 360.0;
        // 小寒约在 1 月 6 日，之后每个节气相隔约 15.2 天
        double jd = julianDay(year, 0, 6) + solarTermId * TROPICAL_YEAR / 24.0;
        // Six correction steps; each one converts the longitude gap to days at 365.2422/360 days
        // per degree.
        for (int i = 0; i < 6; i++) {
            double diff = target - apparentLongitude(jd);
            // Wraps the gap into [-180, 180) so each step goes the short way round. Example:
            // target 0 and longitude 359.5 give -359.5, then (−359.5 + 540) % 360 − 180 = 0.5.
            diff = ((diff % 360.0) + 540.0) % 360.0 - 180.0;
            jd += diff * TROPICAL_YEAR / 360.0;
        }
        return Math.round((jd - UNIX_EPOCH_JD) * 86400000.0);
    }

    /**
     * 节气时刻，默认时区的日历
     */
    public static Calendar getCalendar(int year, int solarTermId) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTimeInMillis(year, solarTermId));
        return calendar;
    }

    private static double julianDay(int year, int month, int day) {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month, day);
        return utc.getTimeInMillis() / 86400000.0 + UNIX_EPOCH_JD;
    }

    /** 太阳视黄经（度） */
    private static double apparentLongitude(double jd) {
        double t = (jd - J2000) / 36525.0;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m)
                + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        // Java's % keeps the sign of a negative value, so adding 360 and taking % again maps any
        // angle into [0, 360).
        return ((lambda % 360.0) + 360.0) % 360.0;
    }
}
