/*
 * Gives the online-config load a completion callback that does nothing.
 */
package oms.mmc.liba_home.ui.activity

import oms.mmc.tools.OnlineData

internal object OnlineDataFinishCallback : OnlineData.OnlineDataCallback {
  override fun onFinish() {
  }
}
