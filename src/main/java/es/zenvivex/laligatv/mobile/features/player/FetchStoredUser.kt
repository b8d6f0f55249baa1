/*
 * Loads the stored user and publishes its idUser to the player state as SetUser.
 */
package es.zenvivex.laligatv.mobile.features.player

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.fetchStoredUser(model: MbVideoPlayerViewModel) {
    val uc = model.getStoredUserUseCase
    // A null user skips the update, leaving the previous state.
    uc.execute(Unit)?.also {
        model.mutablePlayerState.value = PlayerAction.SetUser(it.idUser)
    }
}
