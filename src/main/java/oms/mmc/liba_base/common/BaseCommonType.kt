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

    /**
     * stateId is sent to the server as affective_state; stateName is shown and comes back.
     */
    enum class EmotionState(val stateId: Int, val stateName: String) {
        STATE_UN_CHOOSE(0, "未选择"),
        STATE_SINGLE(1, "单身"),
        STATE_IN_LOVE(2, "恋爱中"),
        STATE_MARRIED(3, "已婚"),
        STATE_DIVORCED(4, "离异")
    }
}
