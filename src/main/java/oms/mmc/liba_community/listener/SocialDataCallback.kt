package oms.mmc.liba_community.listener

/**
 * 社交模块数据回调
 */
interface SocialDataCallback {

    /**
     * 获取数据
     * @param t 返回的内容
     */
    fun <T> onGetData(t: T)

    /**
     * Failure counterpart of onGetData; it receives only a message string.
     */
    fun onGetError(msg: String)

}
