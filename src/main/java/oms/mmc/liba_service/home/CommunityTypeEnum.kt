/*
 * Enum whose toString returns its numeric code instead of the constant name.
 */
package oms.mmc.liba_service.home

enum class CommunityTypeEnum(val code: Int) {

    TODAY_XINGYUAN(0),
    TODAY_XINGYUAN2(0);

    override fun toString(): String {
        return code.toString()
    }
}
