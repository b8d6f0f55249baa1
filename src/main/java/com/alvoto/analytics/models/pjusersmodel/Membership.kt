package com.alvoto.analytics.models.pjusersmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The user's club membership, sent inside PJDSDKUser.
 */
class Membership {
    @SerializedName("is_club_member") @Expose var isClubMember: Boolean? = null
}
