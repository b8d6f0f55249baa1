/*
 * Connects IMA ads to an ExoPlayer in two ways. For client-side ads, a single ImaAdsLoader is
 * built lazily and plugged into a DefaultMediaSourceFactory. For a live stream with ads stitched
 * in on the server, an IMA stream request returns a URL, which is rewritten and then loaded into
 * the player. Raw IMA events from the client-side loader go through onAdEvent to the listener as
 * PlayerAdEvent values. The shared adsLoader is created by whichever of getAdsLoader or
 * attachPlayer runs first, and streamUrl records the URI of each HTTP transfer as it starts.
 */
package ads.player

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.ui.PlayerView
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.StreamRequest
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer
import es.zenvivex.laligatvott.domain.model.UriConfigBO
import collections.CollectionUtils

class AdsManager2(
    private val context: Context,
    private val headers: HashMap<String, String>,
    private val adEventListener: AdEventListener,
) {
    /**
     * Shared by getAdsLoader and attachPlayer; once either builds it, later calls reuse that same
     * instance.
     */
    private lateinit var adsLoader: AdsLoader
    /**
     * Empty until the first HTTP transfer starts, then overwritten by each later one.
     */
    var streamUrl: String = ""

    /**
     * Builds the loader only on the first call, sending its events through onAdEvent and focusing
     * the skip button whenever one is shown.
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun getAdsLoader(): AdsLoader {
        if(!this::adsLoader.isInitialized) {
            adsLoader = ImaAdsLoader.Builder(context)
                .setAdEventListener { adEvent: AdEvent ->
                    onAdEvent(adEvent)
                }
                .setFocusSkipButtonWhenAvailable(true)
                .build()
        }
        return this.adsLoader
    }

    @OptIn(UnstableApi::class)
    fun createMediaSourceFactory(playerView: PlayerView): DefaultMediaSourceFactory {
        // Every HTTP request carries the constructor headers as default request properties; the
        // listener only observes transfers and never alters them.
        val dataSourceFactory = DefaultHttpDataSource.Factory()
           .setDefaultRequestProperties(this.headers)
            .setTransferListener(object : androidx.media3.datasource.TransferListener {
                override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) { }

                override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                    if (source is HttpDataSource) {
                        val headers: Map<String, List<String>> = source.responseHeaders
                        // Prefers the source's current URI, which reflects redirects, and falls
                        // back to the requested dataSpec URI when that is null.
                        streamUrl= (source.uri ?: dataSpec.uri).toString()
                    }
                    }
                override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) { }
                override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) { }
            })

        // Any media item with an AdsConfiguration gets the same shared loader, and its ad UI is
        // drawn over playerView.
        return DefaultMediaSourceFactory(context)
            .setDataSourceFactory(dataSourceFactory)
            .setLocalAdInsertionComponents(
                { _: MediaItem.AdsConfiguration -> getAdsLoader() }, playerView)
    }

     /**
      * Only six IMA types map to distinct events; every other type, such as PAUSED, becomes
      * OtherEvent, so listeners cannot tell those apart.
      */
     fun onAdEvent(adEvent: AdEvent) {
         val playerAdEvent = when (adEvent.type) {
             AdEvent.AdEventType.LOADED -> PlayerAdEvent.LoadedEvent
             AdEvent.AdEventType.AD_BREAK_ENDED -> PlayerAdEvent.AdBreakEndedEvent
             AdEvent.AdEventType.SKIPPED -> PlayerAdEvent.SkippedEvent
             AdEvent.AdEventType.STARTED -> PlayerAdEvent.StartedEvent
             AdEvent.AdEventType.CLICKED -> PlayerAdEvent.ClickedEvent
             AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> PlayerAdEvent.ContentResumeEvent
             else -> PlayerAdEvent.OtherEvent
         }
         adEventListener.onAdEvent(playerAdEvent)
    }

    @OptIn(UnstableApi::class)
    fun attachPlayer(player: ExoPlayer) {
        // If this runs before getAdsLoader, the loader is built without skip-button focus, and
        // getAdsLoader then returns this instance.
        if(!this::adsLoader.isInitialized) {
            adsLoader = ImaAdsLoader.Builder(context)
                .setAdEventListener { adEvent: AdEvent ->
                    onAdEvent(adEvent)
                }
                .build()
        }
        // Binds the loader to the player whose timeline it inserts ads into.
        adsLoader.setPlayer(player)
    }

    /**
     * Each call creates a new IMA SDK loader, separate from the adsLoader field, and requests a
     * stitched live stream described by uriConfig.
     */
    fun requestStream(
        player: ExoPlayer,
        container: ViewGroup,
        uriConfig: UriConfigBO,
        format: StreamRequest.StreamFormat,
        videoUri: String,
    ) {
        val videoStreamPlayer = object : VideoStreamPlayer {
            // IMA calls this with the stitched stream URL; the URL is rewritten to videoUri's host
            // and played at once, and the second argument is ignored.
            override fun loadUrl(url: String, s: List<HashMap<String, String>>) {
                val mediaItem = MediaItem.fromUri(buildStreamUrl(url, videoUri))
                player.setMediaItem(mediaItem)
                player.prepare()
                player.playWhenReady = true
            }

            // These callbacks do nothing, so IMA pause, resume and seek requests never reach the
            // player and no callbacks are stored.
            override fun onAdPeriodStarted() { }
            override fun pause() { }
            override fun resume() { }
            override fun seek(timeMs: Long) { }
            override fun addCallback(videoStreamPlayerCallback: VideoStreamPlayer.VideoStreamPlayerCallback) { }
            // Always reports -1 for both position and duration, meaning progress is unavailable.
            override fun getContentProgress(): VideoProgressUpdate { return VideoProgressUpdate(-1L, -1L) }
            // Volume is always reported as full, 100.
            override fun getVolume(): Int { return 100 }
            override fun onAdBreakEnded() { }
            override fun onAdPeriodEnded() { }
            override fun onAdBreakStarted() { }
            override fun removeCallback(videoStreamPlayerCallback: VideoStreamPlayer.VideoStreamPlayerCallback) { }
        }

        val sdkFactory = ImaSdkFactory.getInstance()
        val sdkSettings = sdkFactory.createImaSdkSettings()
        val displayContainer = ImaSdkFactory.createStreamDisplayContainer(container, videoStreamPlayer)
        val adsLoader = sdkFactory.createAdsLoader(context, sdkSettings, displayContainer)
        val request = sdkFactory.createVideoStitcherLiveStreamRequest(
            uriConfig.networkCode,
            uriConfig.customAssetKey,
            uriConfig.liveConfigId,
            uriConfig.region,
            uriConfig.projectNumber,
            uriConfig.oAuthToken

        )
        request.format = format
        // The result arrives asynchronously through videoStreamPlayer.loadUrl, not as a return
        // value.
        adsLoader.requestStream(request)
    }

    /**
     * Keeps the ssai URL's scheme, path and query but takes videoUri's authority and appends its
     * hdnts value. For example, ssai host A with path /x and query s=1, and video host B with
     * hdnts=t, give host B, path /x and query s=1&hdnts=t. An hdnts already in ssai stays, because
     * the new one is appended rather than replaced.
     */
    fun buildStreamUrl(ssaiString: String, videoUriString: String): String {
        val videoUri = Uri.parse(videoUriString)
        val ssaiUri = Uri.parse(ssaiString)

        // Reconstruir la URL con el authority correcto
        return ssaiUri.buildUpon()
            .authority(videoUri.authority) // Reemplazar el authority
            .appendQueryParameter("hdnts", videoUri.getQueryParameter("hdnts")) // Agregar el parámetro hdnts
            .build()
            .toString()
    }
}
