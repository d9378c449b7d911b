/*
 * Holds one moment as a solar date, a lunar date and an hour slot, and derives stem-branch
 * (ganzhi) indexes from 0 to 59 for its year, month, day and hour. set copies the lunar values and
 * the Calendar's fields, then setupCyclicalData works out the indexes in order: the year from the
 * start-of-spring term, the month from a solar term chosen by month, the day from a day count
 * since 1900-01-01, and last the hour from the day. Static helpers split any index into a stem
 * (index % 10) and a branch (index % 12). They look up display text in string-array resources, and
 * most of them index those arrays with no range check.
 */
package oms.mmc.numerology;

import android.content.Context;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

import oms.mmc.R;

/**
 * <p>
 * Description:返回阴历的类
 * </p>
 */

public class Lunar implements Serializable {

    private int solarYear;
    /**
     * Kept in Calendar's zero-based numbering, so January is 0; toString adds 1 for display.
     */
    private int solarMonth;
    private int solarDay;
    private int solarHour;
    private int solarMinute;
    private int lunarYear;
    /**
     * Values above 12 mark a leap month; getLunarMonthString subtracts 12 and reads the leap-month
     * array.
     */
    private int lunarMonth;
    private int lunarDay;
    /**
     * Hour slot from 0 to 12 in the numbering of getLunarTime; slot 12 (hour 23) is folded to 0
     * when the hour stem-branch is computed.
     */
    private int lunarTime;
    private int cyclicalYear = 0;        //干支年(0-59)
    private int cyclicalMonth = 0;        //干支月(0-59)
    private int cyclicalDay = 0;            //干支日(0-59)
    private int cyclicalTime = 0; // 干支时(0-59)
    /**
     * True when the moment is on or after the start-of-spring term of solarYear; it decides
     * whether the year index and getAnimal count from solarYear or from the year before.
     */
    private boolean isOverSpring;
    /**
     * Set in set when lunarMonth is above 12, that is, when the stored month is a leap month.
     */
    private boolean isLeapYear;

    private Calendar solar;

    /**
     * Package-private, so only classes in this package can construct one; every field stays zero
     * until set is called.
     */
    Lunar() {
    }

    /**
     * 根据属相序号获取属相文字
     */
    public static String getAnimal(Context context, int index) {
        String[] animals = context.getResources().getStringArray(
                R.array.oms_mmc_animals);
        return animals[index];
    }

    /**
     * 根据历法干支年获得属相序号
     */
    public static int getAnimalIndex(int sixCyc) {
        // The animal follows the earthly branch.
        return getDiZhiIndex(sixCyc);
    }


    /**
     * 根据干支序号获得干支文字
     */
    public static String getCyclicalString(Context context, int sixCyc) {
        String[] tgs = context.getResources().getStringArray(
                R.array.oms_mmc_tian_gan);
        String[] dzs = context.getResources().getStringArray(
                R.array.oms_mmc_di_zhi);

        // Example: sixCyc 15 gives stem 5 and branch 3, and the two texts are joined with the stem
        // first.
        int tgIndex = getTianGanIndex(sixCyc);
        int dzIndex = getDiZhiIndex(sixCyc);
        return tgs[tgIndex] + dzs[dzIndex];
    }

    @Deprecated
    public static int getCyclicalTime(Context context, Lunar mLunar, int lunarTime) {
        // Same computation as getCyclicalTime(Lunar, int), which needs no Context.
        int hour = lunarTime;

        if (hour == 12) {
            hour = 0;
        }

        int day = mLunar.cyclicalDay % 10;
        int d = day % 5;
        int mt = d * 2 + hour;

        return getSixtyYearCyclica(mt, hour);
    }

    /**
     * 获取年干支索引
     */
    public static int getCyclicalYear(int lunarYear) {
        // Example: 1984 gives (84 + 36) % 60 = 0 and 2024 gives 160 % 60 = 40.
        return (Math.abs((lunarYear - 1900 + 36) % 60));
    }

    /**
     * 根据干支获得地支索引
     */
    public static int getDiZhiIndex(int sixCyc) {
        // A negative sixCyc yields a negative index, which the text lookups cannot use.
        return sixCyc % 12;
    }

    /**
     * 根据干支获得地支文字
     */
    public static String getDiZhiString(Context context, int sixCyc) {
        String[] dzs = context.getResources().getStringArray(R.array.oms_mmc_di_zhi);
        int dzIndex = getDiZhiIndex(sixCyc);
        return dzs[dzIndex];
    }

    public static Lunar getInstance() {
        // Built from the current time through LunarCalendar.fromCalendar.
        return LunarCalendar.fromCalendar(Calendar.getInstance());
    }

    /**
     * 根据节气序号获得节气文字
     */
    public static String getJieQiString(Context context, int index) {
        String[] jieqis = context.getResources().getStringArray(
                R.array.oms_mmc_jieqi);
        return jieqis[index];
    }

    //返回农历完整字串
    public static String getLunarDateString(Context context, Lunar lunar) {
        StringBuilder buf = new StringBuilder();
        // Year text from the raw year number, then the year suffix, the month text and the day
        // text; a null month text is appended as "null".
        buf.append(getLunarYearString(context, lunar.lunarYear));
        buf.append(context.getString(R.string.oms_mmc_year));
        buf.append(getLunarMonthString(context, lunar));
        buf.append(getLunarDayString(context, lunar));
        return buf.toString();
    }

    /**
     * 根据农历日的信息获取农历干支回历日
     */
    public static String getLunarDayGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(context, lunar.getCyclicalDay());
    }

    //返回农历日文字
    public static String getLunarDayString(Context context, int day) {
        String[] lunarDays = context.getResources().getStringArray(
                R.array.oms_mmc_lunar_day);
        // Days are 1-based, so day 0 throws instead of being mapped.
        return lunarDays[day - 1];
    }

    public static String getLunarDayString(Context context, Lunar lunar) {
        return getLunarDayString(context, lunar.lunarDay);
    }

    /**
     * 根据农历月的信息获取农历干支回历月
     */
    public static String getLunarMonthGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(context, lunar.getCyclicalMonth());
    }

    //返回农历月文字
    public static String getLunarMonthString(Context context, int month) {

        String[] lunarMonths = null;
        // Example: month 16 reads index 3 of the leap-month array, while month 4 reads index 3 of
        // the normal array.
        if (month > 12) {
            lunarMonths = context.getResources().getStringArray(R.array.oms_mmc_leap_month);
            month -= 12;
        } else {
            lunarMonths = context.getResources().getStringArray(R.array.oms_mmc_lunar_month);
        }
        month--;
        // Out-of-range months return null rather than throwing.
        if (month >= 0 && month < lunarMonths.length) {
            return lunarMonths[month];
        }
        return null;
    }

    public static String getLunarMonthString(Context context, Lunar lunar) {
        return getLunarMonthString(context, lunar.lunarMonth);
    }

    /**
     * 根据小时获取农历时辰序号
     */
    public static int getLunarTime(int hour) {
        // Hour 23 gets slot 12 of its own instead of sharing a slot with hour 0.
        if (hour == 23) {
            return 12;
        }

        // Example: hours 0 → 0, 1 and 2 → 1, 21 and 22 → 11.
        return (hour + 1) / 2;
    }

    /**
     * 根据农历时的信息获取农历干支回历时
     */
    public static String getLunarTimeGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(context, lunar.getCyclicalTime());
    }

    @Deprecated
    public static String getLunarTimeString(Context context, int lunarTime) {
        int ti = lunarTime;

        if (ti == 12) {
            ti = 0;
        }

        String[] lunarTimes = context.getResources().getStringArray(R.array.oms_mmc_time);
        return lunarTimes[ti];
    }

    public static String getLunarTimeStringZaowan(Context context, int hour, boolean earlyMorning) {
        int t = hour;
        // Without earlyMorning, hours 23 and 0 both reduce to index 0.
        int index = (t + 1) / 2;

        index %= 12;
        // With earlyMorning, hour 0 reads index 13 and hour 23 reads index 12, so the array needs
        // at least 14 entries in that case.
        if (earlyMorning) {
            if (t == 0) {
                index = 13;
            } else if (t == 23) {
                index = 12;
            }
        }
        String[] chinaTimes = context.getResources().getStringArray(R.array.oms_mmc_time);
        return chinaTimes[index];
    }

    /**
     * 根据农历年的信息获取农历干支回历年
     */
    public static String getLunarYearGanzhi(Context context, Lunar lunar) {
        return getCyclicalString(context, lunar.getCyclicalYear());
    }

    public static String getLunarYearString(Context context, int year) {
        // Passed without reducing by 60, because getCyclicalString reduces stem and branch by 10
        // and 12 on its own; 2024 gives 160, that is stem 0 and branch 4.
        return getCyclicalString(context, (year - 1900 + 36));
    }

    public static String getLunarYearString(Context context, Lunar lunar) {
        return getLunarYearString(context, lunar.lunarYear);
    }

    /**
     * 获取纳音五行字符串
     */
    public static String getNaYingWuXing(Context context, int index) {
        String[] wx = context.getResources().getStringArray(R.array.oms_mmc_nayin_wuxing);
        return wx[index];
    }

    /**
     * 获取纳音五行字符串
     *
     * @param sixCyc 干支索引
     */
    public static String getNaYingWuXingFromCyclica(Context context, int sixCyc) {
        int c = sixCyc % 60;
        // Consecutive pairs share one entry: 0 and 1 give 0, while 58 and 59 give 29.
        c = (c - c % 2) / 2;
        return getNaYingWuXing(context, c);
    }

    /**
     * 获取日支五行
     */
    public static String getRiZhiWuxing(Context context, int dizhiIndex) {
        String[] wx = context.getResources().getStringArray(R.array.oms_mmc_rizhi_wuxing);
        return wx[dizhiIndex];
    }

    /**
     * 获取日干五行
     */
    public static String getRiganWuxing(Context context, int tianganIndex) {
        String[] wx = context.getResources().getStringArray(R.array.oms_mmc_rigan_wuxing);
        return wx[tianganIndex];
    }

    /**
     * 根据农历对象获取日干五行
     */
    public static String getRiganWuxingFromLunar(Context context, Lunar l) {
        return getRiganWuxing(context, getTianGanIndex(l.getCyclicalDay()));
    }

    /**
     * @param day  由日干推算出的序数
     * @param hour 时辰序号
     * @return 干支序号(0-59)
     */
    public static int getSixtyYearCyclica(int day, int hour) {
        // Adding |day| * 10 turns a negative input into a positive number congruent to it mod 10
        // (for example −3 becomes 27, then 7); the branch step below uses 12 in the same way.
        int day_gan = day + Math.abs(day) * 10;
        day_gan = day_gan % 10;

        int hour_zhi = hour + Math.abs(hour) * 12;
        hour_zhi = hour_zhi % 12;

        // Picks the index n in 0 to 59 with n % 10 == day_gan and n % 12 == hour_zhi, which exists
        // when their difference is even. Example: day_gan 5 and hour_zhi 3 give diff 1 and result
        // 15.
        int diff = (day_gan - hour_zhi) / 2;
        return ((diff + 6) % 6) * 10 + day_gan;
    }

    /**
     * 获取节气的日历
     *
     * @param year        年份
     * @param solarTermId 节气ID
     */
    public static Calendar getSolarTermCalendar(int year, int solarTermId) {
        return SolarTerms.getCalendar(year, solarTermId);
    }

    /**
     * 获取节气所在的日
     */
    public static int getSolarTermDay(int year, int solarTermId) {
        // The day of month is read in the device's default time zone.
        long time = getSolarTermTimeInMillis(year, solarTermId);
        Calendar date = Calendar.getInstance();
        date.clear();
        date.setTimeInMillis(time);
        return date.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取节气时间
     *
     * @param year        年份
     * @param solarTermId 节气ID
     * @return 毫秒数
     */
    public static long getSolarTermTimeInMillis(int year, int solarTermId) {
        return SolarTerms.getTimeInMillis(year, solarTermId);
    }

    /**
     * 获取天干-甲乙丙丁等
     */
    public static int getTianGanIndex(int sixCyc) {
        // A negative sixCyc yields a negative index here as well.
        return sixCyc % 10;
    }

    /**
     * 根据干支索引获得天干文字
     */
    public static String getTianGanString(Context context, int sixCyc) {
        String[] tgs = context.getResources().getStringArray(R.array.oms_mmc_tian_gan);
        int tgIndex = getTianGanIndex(sixCyc);
        return tgs[tgIndex];
    }

    private void setupCyclicalData(boolean earlyMorning) {
        /// 立春当天时间
        Calendar lichunCal = SolarTerms.getCalendar(solarYear, 2);
        lichunCal.set(Calendar.SECOND, 0);
        lichunCal.set(Calendar.MILLISECOND, 0);

        int day = lichunCal.get(Calendar.DAY_OF_MONTH);
        int hour = lichunCal.get(Calendar.HOUR_OF_DAY);

        int yearGanzhi = 0;
        // With month 0-based, January is always before spring; February compares the day and then
        // the hour; March onward counts as after spring.
        if (solarMonth < 1 || (solarMonth == 1 && solarDay < day)
                || (solarMonth == 1 && solarDay == day && solarHour < hour)) {
            isOverSpring = false;
            // Example: 2024 gives 39 before spring and 40 after, the same as
            // getCyclicalYear(2024).
            yearGanzhi = (solarYear - 1900 + 36 - 1) % 60;
        } else {
            isOverSpring = true;
            yearGanzhi = (solarYear - 1900 + 36) % 60;
        }

        int monthGanzhi = 0;
        //通过节气判断干支月
        Calendar solarTerm = SolarTerms.getCalendar(solarYear, solarMonth * 2);
        solarTerm.set(Calendar.SECOND, 0);
        solarTerm.set(Calendar.MILLISECOND, 0);
        int day1 = solarTerm.get(Calendar.DAY_OF_MONTH);
        int hour1 = solarTerm.get(Calendar.HOUR_OF_DAY);
        if (solarDay < day1 || (solarDay == day1 && solarHour < hour1)) {
            // Example: February 2024 (solarMonth 1) gives 1501 % 60 = 1 before its term and 2 from
            // the term on.
            monthGanzhi = ((solarYear - 1900) * 12 + solarMonth + 12) % 60;
        } else {
            monthGanzhi = ((solarYear - 1900) * 12 + solarMonth + 13) % 60;
        }


        Calendar c = Calendar.getInstance();
        c.set(1900, 0, 1, 0, 0, 0);

        Calendar c2 = Calendar.getInstance();
        // In early-morning mode the 23:00 slot counts toward the next day; a lenient Calendar
        // rolls day 32 over into the next month.
        c2.set(solarYear, solarMonth, solarDay + ((lunarTime == 12 && earlyMorning) ? 1 : 0));

        // The day count is shifted by 10 and wrapped to 0 to 59, so a count of 55 gives 65 % 60 =
        // 5.
        int day2 = (int) (LunarCalendar.daysBetween(c, c2) + 10);
        day2 = day2 % 60;

        cyclicalYear = yearGanzhi;
        cyclicalMonth = monthGanzhi;
        cyclicalDay = day2;
        // Must come after cyclicalDay is assigned, because the hour index is derived from the
        // day's stem.
        cyclicalTime = getCyclicalTime(this, lunarTime);
    }

    /**
     * Example: 2024 after spring gives 2020 % 12 = 4, the same value as getAnimalIndex(40); before
     * spring it gives 2019 % 12 = 3.
     */
    public int getAnimal() {
        if (isOverSpring) {
            return (solarYear - 4) % 12;
        } else {
            return (solarYear - 5) % 12;
        }
    }

    public int getCyclicalDay() {
        return cyclicalDay;
    }

    /**
     * 获取干支月(0-59)
     */
    public int getCyclicalMonth() {
        return cyclicalMonth;
    }

    public int getCyclicalTime() {
        return cyclicalTime;
    }

    /**
     * @return cyclicalYear 干支年(0-59)
     */
    public int getCyclicalYear() {
        return cyclicalYear;
    }

    public int getLunarDay() {
        return lunarDay;
    }

    public int getLunarMonth() {
        return lunarMonth;
    }

    public int getLunarTime() {
        return lunarTime;
    }

    /**
     * @return lunarYear 农历年
     */
    public int getLunarYear() {
        return lunarYear;
    }

    /**
     * 获取干支年对应的纳音五行序号
     */
    public int getNaYinWuXing() {
        // Same pairing as getNaYingWuXingFromCyclica, applied to the year index.
        int c = cyclicalYear % 60;
        return (c - c % 2) / 2;
    }

    /**
     * @return solarDay 公历日
     */
    public int getSolarDay() {
        return solarDay;
    }

    public int getSolarHour() {
        return solarHour;
    }

    public int getSolarMinute() {
        return solarMinute;
    }

    public int getSolarMonth() {
        return solarMonth;
    }

    /**
     * @return solarYear 公历年
     */

    public int getSolarYear() {
        return solarYear;
    }

    public boolean isLeapYear() {
        return isLeapYear;
    }

    public boolean isOverSpring() {
        return isOverSpring;
    }

    public void set(Calendar solar, int lunarYear, int lunarMonth,
                    int lunarDay, int lunarTime) {
        set(solar, lunarYear, lunarMonth, lunarDay, lunarTime, true);
    }

    public void set(Calendar solar, int lunarYear, int lunarMonth,
                    int lunarDay, int lunarTime, boolean earlyMorning) {
        this.solar = solar;
        this.lunarYear = lunarYear;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.lunarTime = lunarTime;

        isLeapYear = lunarMonth > 12;

        // Only these copied fields feed setupCyclicalData, so later changes to the Calendar object
        // do not update the stem-branch indexes.
        solarYear = this.solar.get(Calendar.YEAR);
        solarMonth = this.solar.get(Calendar.MONTH);
        solarDay = this.solar.get(Calendar.DATE);
        solarHour = this.solar.get(Calendar.HOUR_OF_DAY);
        solarMinute = this.solar.get(Calendar.MINUTE);

        // Runs last, because it reads the solar fields and lunarTime assigned above.
        setupCyclicalData(earlyMorning);
    }

    @Override
    public String toString() {
        // solarMonth is shifted to 1-based for display; lunarMonth is printed raw, so a leap month
        // shows as a value above 12.
        return String.format(Locale.getDefault(), "公历:%d年%d月%d日\n农历:%d年%d月%d日",
                solarYear, solarMonth + 1, solarDay, lunarYear, lunarMonth, lunarDay);
    }

    /**
     * Slot 12 is folded to 0; the day stem mod 5 times 2, plus the slot, gives the hour stem.
     * Example: cyclicalDay 1 and slot 3 give 5, and getSixtyYearCyclica(5, 3) returns 15.
     */
    public static int getCyclicalTime(Lunar mLunar, int lunarTime) {
        int hour = lunarTime;

        if (hour == 12) {
            hour = 0;
        }

        int day = mLunar.cyclicalDay % 10;
        int d = day % 5;
        int mt = d * 2 + hour;

        return getSixtyYearCyclica(mt, hour);
    }
}
