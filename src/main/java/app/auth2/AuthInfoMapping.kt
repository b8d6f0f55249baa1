/*
 * Maps an authentication DTO to the local entity, turning missing tokens into empty strings.
 */
package app.auth2

import es.zenvivex.laligatvott.localData.entities.AuthInfo
import es.zenvivex.laligatvott.remotedata.dto.AuthInfoDto

fun AuthInfoDto.toAuthInfo() = AuthInfo(
    accessToken = accessToken.orEmpty(),
    refreshToken = refreshToken.orEmpty()
)
