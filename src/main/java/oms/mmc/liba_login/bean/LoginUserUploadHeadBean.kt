/*
 * Serializable holder for a response that carries a numeric code, a message and a nested user
 * record; every field starts at 0, false or null until assigned.
 */
package oms.mmc.liba_login.bean

import java.io.Serializable

class LoginUserUploadHeadBean : Serializable {

    var code: Int = 0
    var data: DataBean? = null
    var msg: String? = null

    /**
     * The user record; birthday, register_time and last_login_time are plain Ints, and gender,
     * marriage and job are stored as Ints too.
     */
    class DataBean : Serializable {

        var user_id: String? = null
        var account: String? = null
        var realname: String? = null
        var nickname: String? = null
        var gender: Int = 0
        var email: String? = null
        var phone: String? = null
        var avatar: String? = null
        var score: Int = 0
        var user_center_id: String? = null
        var id: String? = null
        var register_time: Int = 0
        var last_login_time: Int = 0
        var province: String? = null
        var city: String? = null
        var area: String? = null
        var marriage: Int = 0
        var birthday: Int = 0
        var job: Int = 0
        var birth_province: String? = null
        var birth_city: String? = null
        var birth_area: String? = null
        var isVip: Boolean = false
    }
}
