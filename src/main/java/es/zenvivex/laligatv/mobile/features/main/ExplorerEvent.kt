/*
 * Defines the closed set of actions the explorer screen can raise, each subclass carrying only the
 * data its handler needs: a whole container or video, an id, a link in string or parsed form, or a
 * deep-link handler. Being sealed, a when expression over it can cover every case without an else
 * branch, so a new subclass has to be handled wherever such a when exists.
 */
package es.zenvivex.laligatv.mobile.features.main

import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import es.zenvivex.laligatv.mobile.features.deeplink.MbDeepLinkHandler
import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

@StabilityInferred(parameters = 1)
sealed class ExplorerEvent {
    @StabilityInferred(parameters = 0)
    class ContainerSelectEvent(val container: ContainerBO) : ExplorerEvent()
    @StabilityInferred(parameters = 0)
    class VideoFavoriteEvent(val video: VideoBO, val isFavorite: Boolean) : ExplorerEvent()
    @StabilityInferred(parameters = 0)
    class VideoPlayEvent(val video: VideoBO) : ExplorerEvent()
    @StabilityInferred(parameters = 0)
    class VideoDetailEvent(val video: VideoBO) : ExplorerEvent()
    /**
     * Carries only the container id, whereas ContainerSelectEvent carries a loaded ContainerBO.
     */
    @StabilityInferred(parameters = 1)
    class ContainerOpenEvent(val containerId: String) : ExplorerEvent()
    @StabilityInferred(parameters = 1)
    class UrlOpenEvent(val url: String) : ExplorerEvent()
    @StabilityInferred(parameters = 0)
    class UriOpenEvent(val uri: Uri) : ExplorerEvent()
    @StabilityInferred(parameters = 1)
    class DeepLinkEvent(val deepLinkHandler: MbDeepLinkHandler) : ExplorerEvent()
}
