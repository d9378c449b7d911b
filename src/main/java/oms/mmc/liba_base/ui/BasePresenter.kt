/*
 * Presenter base that keeps the host activity and the attached view, which the MVP activity and
 * fragment bases set before calling initData. It also reads server JSON replies.
 */
package oms.mmc.liba_base.ui

import android.app.Activity
import android.text.TextUtils

import org.json.JSONException
import org.json.JSONObject

import oms.mmc.liba_base.common2.ActivityUtils
import oms.mmc.liba_base.ui.BaseContract.BaseMvpPresenter
import oms.mmc.liba_base.ui.BaseContract.BaseMvpView

abstract class BasePresenter<V : BaseMvpView> : BaseMvpPresenter<V> {

    var view: V? = null
        private set

    var activity: Activity? = null
        private set

    fun isActivityValid(): Boolean {
        val activity: Activity? = this.activity
        // Returns false when no activity has been set; otherwise ActivityUtils decides.
        return if (activity != null) {
            ActivityUtils.isActivityValid(activity)
        } else {
            false
        }
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun attachView(view: V) {
        this.view = view
    }

    fun parseErrorMessage(errorJson: String?): String? {
        if (TextUtils.isEmpty(errorJson)) return null
        try {
            // Returns msg, or the fallback text when msg is absent. Returns null for empty input
            // or for text that is not a JSON object.
            return JSONObject(errorJson).optString("msg", "操作失败～")
        } catch (e: JSONException) {
        }
        return null
    }

    fun isSuccessResponse(response: String): Boolean {
        // Invalid JSON throws JSONException to the caller.
        // A missing or non-numeric code counts as 0, so it is not a success. The numeric string
        // "200" is accepted.
        return JSONObject(response).optInt("code", 0) == 200
    }

}
