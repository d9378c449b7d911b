package oms.mmc.liba_base.common

class BaseCommonType {
    /**
     * The index is a fixed code, not the ordinal.
     */
    enum class Gender(val index: Int) {
        MALE(1),
        FEMALE(0),
        UNDEFINED(-1)
    }

    enum class OrderType(val index: Int) {
        ORDER_BY_TIME(0),
        ORDER_BY_HOT(1)
    }
}
