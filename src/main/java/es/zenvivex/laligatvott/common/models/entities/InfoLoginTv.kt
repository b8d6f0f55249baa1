/*
 * Serializes an AuthInfo together with an info field built once at construction: the access token,
 * one space, then the refresh token.
 */
package es.zenvivex.laligatvott.common.models.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfo

class InfoLoginTv(authInfo: AuthInfo) {

    @SerializedName("authInfo")
    @Expose
    private var auth: AuthInfo? = authInfo

    @SerializedName("info")
    @Expose
    private var info: String = authInfo.accessToken + " " + authInfo.refreshToken
}
