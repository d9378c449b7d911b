package oms.mmc.numerology;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 公历转农历；农历日期由系统的 ChineseCalendar 按天文算法推出。
 */
public final class LunarCalendar {

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    /** ChineseCalendar 的 EXTENDED_YEAR 与公历年份之差 */
    private static final int EXTENDED_YEAR_OFFSET = 2637;

    private LunarCalendar() {
    }

    /**
     * 由公历日期得到农历；闰月以月份加 12 表示。
     */
    public static Lunar fromCalendar(Calendar solar) {
        ChineseCalendar chinese = new ChineseCalendar(
                android.icu.util.TimeZone.getTimeZone(solar.getTimeZone().getID()));
        chinese.setTimeInMillis(solar.getTimeInMillis());
        int lunarYear = chinese.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
        int lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        if (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
            lunarMonth += 12;
        }
        int lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        Lunar lunar = new Lunar();
        lunar.set(solar, lunarYear, lunarMonth, lunarDay,
                Lunar.getLunarTime(solar.get(Calendar.HOUR_OF_DAY)));
        return lunar;
    }

    /**
     * 两个日期之间相差的天数，只比较年月日。
     */
    public static long daysBetween(Calendar from, Calendar to) {
        return epochDay(to) - epochDay(from);
    }

    private static long epochDay(Calendar c) {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return Math.floorDiv(utc.getTimeInMillis(), MILLIS_PER_DAY);
    }
}
