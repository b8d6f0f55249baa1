/*
 * Sealed set of user-side outcomes for the player: videos loaded, authenticated with a start time,
 * signed out, or an error with its ErrorType, where the user may be null.
 */
package es.zenvivex.laligatv.mobile.features.player

import es.zenvivex.laligatvott.common.core.exception.ErrorType
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO

sealed class UserState {
    class VideosLoaded(val videos: List<VideoBO>) : UserState()
    class Authenticated(val user: UserBO?, val startTime: Long) : UserState()
    object SignedOut : UserState()
    class Error(val user: UserBO?, val errorType: ErrorType) : UserState()
}
