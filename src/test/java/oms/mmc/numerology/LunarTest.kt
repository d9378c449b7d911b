/*
 * Pins LunarCalendar's conversion and Lunar's text helpers to known dates: a lunar new year, the
 * day before 立春, a leap month, and a new moon close to midnight. For each test the default time
 * zone is switched to Asia/Shanghai and restored afterwards, so date boundaries follow Beijing
 * time on any machine. lunarOf builds its Calendar in that same zone.
 */
package oms.mmc.numerology

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LunarTest {
    private val zone = TimeZone.getTimeZone("Asia/Shanghai")
    private lateinit var saved: TimeZone

    /**
     * The JVM's own default is saved before the override so tearDown can put it back and other
     * test classes keep their zone.
     */
    @Before fun setUp() { saved = TimeZone.getDefault(); TimeZone.setDefault(zone) }
    @After fun tearDown() = TimeZone.setDefault(saved)

    /**
     * Takes a 1-based month while Calendar months are 0-based, so lunarOf(2024, 2, 10) sets month
     * 1, which is 10 February 2024 at 12:00 by default. clear() first zeroes the seconds and
     * milliseconds that getInstance took from the current time.
     */
    private fun lunarOf(y: Int, m: Int, d: Int, h: Int = 12): Lunar =
        LunarCalendar.fromCalendar(Calendar.getInstance(zone).apply { clear(); set(y, m - 1, d, h, 0) })

    @Test
    fun convertsKnownDatesAroundNewYearSpringAndLeapMonth() {
        val ctx = RuntimeEnvironment.getApplication()
        val newYear = lunarOf(2024, 2, 10)
        assertEquals("甲辰年正月初一", Lunar.getLunarDateString(ctx, newYear))
        assertTrue(newYear.isOverSpring)
        assertEquals("丙寅", Lunar.getLunarMonthGanzhi(ctx, newYear))
        assertEquals("龙", Lunar.getAnimal(ctx, newYear.animal))
        // the animal of a cyclical year follows its earthly branch: 甲辰 is 40, 甲子 0
        assertEquals("龙", Lunar.getAnimal(ctx, Lunar.getAnimalIndex(newYear.cyclicalYear)))
        assertEquals("鼠", Lunar.getAnimal(ctx, Lunar.getAnimalIndex(0)))

        // 立春 2024 falls on 4 February: the day before still belongs to 癸卯 and 2023's 腊月
        val beforeSpring = lunarOf(2024, 2, 3)
        assertFalse(beforeSpring.isOverSpring)
        assertEquals("癸卯", Lunar.getLunarYearGanzhi(ctx, beforeSpring))
        assertEquals("癸卯年腊月廿四", Lunar.getLunarDateString(ctx, beforeSpring))
        assertEquals(4, Lunar.getSolarTermDay(2024, 2))
        assertEquals("立春", Lunar.getJieQiString(ctx, 2))

        // 2023 has a leap second month, encoded as 14
        val leap = lunarOf(2023, 4, 1)
        // lunarMonth holds the encoded 14 while the month text below reads 闰二月, so the string
        // helpers turn that value back into a leap second month.
        assertEquals(14, leap.lunarMonth)
        assertTrue(leap.isLeapYear)
        assertEquals("闰二月十一", Lunar.getLunarMonthString(ctx, leap) + Lunar.getLunarDayString(ctx, leap))

        // the new moon of 2030's first month falls shortly after midnight Beijing time
        assertEquals("庚戌年正月初一", Lunar.getLunarDateString(ctx, lunarOf(2030, 2, 3)))

        // 2000-01-01 is a 戊午 day
        assertEquals("戊午", Lunar.getLunarDayGanzhi(ctx, lunarOf(2000, 1, 1)))
    }
}
