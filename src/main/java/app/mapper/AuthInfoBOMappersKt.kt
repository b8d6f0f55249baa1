/*
 * Converts auth data between the domain AuthInfoBO and the local AuthInfo entity. The same four
 * fields (access token, refresh token, its expiry and cToken) are copied unchanged in each
 * direction.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.AuthInfoBO
import es.zenvivex.laligatvott.localData.entities.AuthInfo

fun AuthInfoBO.toAuthInfoEntity(): AuthInfo = AuthInfo(
    accessToken = this.accessToken,
    refreshToken = this.refreshToken,
    refreshTokenExpiresOn = this.refreshTokenExpiresOn,
    cToken = this.cToken
)


fun AuthInfo.toAuthInfoBO(): AuthInfoBO =
    AuthInfoBO(
        accessToken = this.accessToken,
        refreshToken = this.refreshToken,
        refreshTokenExpiresOn = this.refreshTokenExpiresOn,
        cToken = this.cToken
    )
