package app.di

import androidx.lifecycle.ViewModel
import es.zenvivex.laligatv.mobile.features.player.futureLiveHeader.MbFutureLiveHeaderViewModel
import es.zenvivex.laligatvott.domain.video.AddScheduledVideoUseCase
import es.zenvivex.laligatvott.domain.video.GetLocalVideoUseCase
import es.zenvivex.laligatvott.domain.video.RemoveScheduledVideoUseCase

/**
 * The injectors of part player, implemented by the app component: the part's *Injector interfaces are
 * added here as supertypes and set each screen's fields from the component (this as AppComponent).
 */
interface PlayerInjection {
    private val c get() = this as AppComponent

    /** A view model of part player with constructor parameters, or null. */
    fun playerViewModel(modelClass: Class<*>): ViewModel? = when (modelClass) {
        MbFutureLiveHeaderViewModel::class.java -> MbFutureLiveHeaderViewModel(
            GetLocalVideoUseCase(c.videoRepository),
            AddScheduledVideoUseCase(c.videoRepository, c.userRepository),
            RemoveScheduledVideoUseCase(c.videoRepository, c.userRepository)
        )
        else -> null
    }
}
