/*
 * Pairs each sign with an id from 1 to 12, which is always one more than its ordinal, and with its
 * Chinese name in constellationName.
 */
package oms.mmc.liba_base.common

/**
 * The 12 star signs in calendar order from Aquarius; constellationId is the id the post filter
 * sends to the server (zodiac_ids).
 */
enum class ConstellationType(val constellationId: Int, val constellationName: String) {
    SHUI_PING(1, "水瓶座"),
    SHUANG_YU(2, "双鱼座"),
    BAI_YANG(3, "白羊座"),
    JIN_NIU(4, "金牛座"),
    SHUANG_ZI(5, "双子座"),
    JU_XIE(6, "巨蟹座"),
    SHI_ZI(7, "狮子座"),
    CHU_NV(8, "处女座"),
    TIAN_CHENG(9, "天秤座"),
    TIAN_XIE(10, "天蝎座"),
    SHE_SHOU(11, "射手座"),
    MO_XIE(12, "摩羯座")
}
