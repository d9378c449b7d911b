/*
 * Holds a content author's profile. @SerializedName maps snake_case keys such as synastry_score,
 * affective_state and zodiac to these Kotlin names. Being Serializable lets it be passed through a
 * Bundle or Intent.
 */
package oms.mmc.liba_service.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only tips and the score are declared nullable. Every other field is typed non-null.
 */
data class ContentUserInfo (val tips: String?,
                            @SerializedName("synastry_score") val constellationScore: Int?,
                            @SerializedName("user_id") val userId: String,
                            val avatar: String,
                            val gender: Int,
                            @SerializedName("nickname") val nickName: String,
                            val age: Int,
                            @SerializedName("zodiac") val constellationName: String,
                            @SerializedName("affective_state") val userEmotionState: String,
                            @SerializedName("intro") val userDescription: String,
                            val birthday: String) : Serializable
{
}
