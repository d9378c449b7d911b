/*
 * Callback pair that delivers either a loosely typed result or an error message.
 */
package oms.mmc.liba_service.callback

interface CommonDataCallback {

    fun onGetData(data: Any?)

    fun onGetError(error: String?)
}
