/*
 * Maps a remote auth response to the local entity and turns null tokens into empty strings. Every
 * other AuthInfo field takes its constructor default.
 */
package app.mapper

import es.zenvivex.laligatvott.localData.entities.AuthInfo
import es.zenvivex.laligatvott.remotedata.dto.AuthInfoDto

fun AuthInfoDto.toAuthInfo(): AuthInfo =
    AuthInfo(accessToken = this.accessToken.orEmpty(), refreshToken = this.refreshToken.orEmpty())
