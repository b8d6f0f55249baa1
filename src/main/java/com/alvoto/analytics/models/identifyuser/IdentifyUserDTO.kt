package com.alvoto.analytics.models.identifyuser

import com.google.gson.annotations.SerializedName

/**
 * Answer of the identify-user request: body.data.is_identified tells whether the server already
 * knows the user (then it is updated or saved) or not (then it is created).
 */
data class IdentifyUserDTO(
    @SerializedName("status") val status: Int,
    @SerializedName("body") val body: IdentifyUserBody
)

data class IdentifyUserBody(@SerializedName("data") val data: IdentifyUserData)

data class IdentifyUserData(@SerializedName("is_identified") val isIdentified: Boolean)
