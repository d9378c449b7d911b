/*
 * Home destinations keyed by code; toString returns the code, so MAKEFRIENDS gives "3".
 */
package oms.mmc.liba_service.home

enum class HomeTypeEnum(val code: Int) {

    MAKEFRIENDS(3),
    COMMUNITY(0),
    MESSAGE(1),
    MINE(2);

    override fun toString(): String {
        return code.toString()
    }
}
