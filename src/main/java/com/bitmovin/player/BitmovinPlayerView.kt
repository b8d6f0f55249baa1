package com.bitmovin.player

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bitmovin.player.api.UserInterfaceAPI
import com.bitmovin.player.api.event.EventHandler
import com.bitmovin.player.api.event.data.FullscreenEnterEvent
import com.bitmovin.player.api.event.data.FullscreenExitEvent
import com.bitmovin.player.api.event.data.PictureInPictureAvailabilityChangedEvent
import com.bitmovin.player.api.event.data.PictureInPictureEnterEvent
import com.bitmovin.player.api.event.data.PictureInPictureExitEvent
import com.bitmovin.player.api.event.listener.EventListener
import com.bitmovin.player.api.event.listener.OnAdStartedListener
import com.bitmovin.player.api.event.listener.OnConfigurationUpdatedListener
import com.bitmovin.player.api.event.listener.OnSourceLoadListener
import com.bitmovin.player.api.event.listener.OnTimeChangedListener
import com.bitmovin.player.api.event.listener.OnVideoSizeChangedListener
import com.bitmovin.player.config.PlayerConfiguration
import com.bitmovin.player.config.StyleConfiguration
import com.bitmovin.player.config.media.SourceConfiguration
import com.bitmovin.player.config.vr.VRConfiguration
import com.bitmovin.player.internal.event.HandlerUiEventEmitter
import com.bitmovin.player.internal.event.UiEventEmitter
import com.bitmovin.player.ui.CustomMessageHandler
import com.bitmovin.player.ui.FullscreenHandler
import com.bitmovin.player.ui.PictureInPictureHandler
import com.bitmovin.player.ui.PlayerUi
import com.bitmovin.player.ui.ShutterViewController
import com.bitmovin.player.ui.event.data.FullscreenDisabledEvent
import com.bitmovin.player.ui.event.data.FullscreenEnabledEvent
import com.bitmovin.player.util.AttributeParser
import com.bitmovin.player.util.threading.HandlerPoster
import com.bitmovin.player.vr.BitmovinSurfaceListener
import com.bitmovin.player.vr.VrSurfaceView
import com.bitmovin.player.vr.orientation.TouchOrientationProvider
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import java.lang.ref.WeakReference

/**
 * A view that shows a [BitmovinPlayer] together with its UI.
 *
 * The following lifecycle methods should be forwarded to this view:
 *
 * - [onResume]
 * - [onPause]
 * - [onDestroy]
 */
class BitmovinPlayerView : FrameLayout, UserInterfaceAPI<BitmovinPlayer>, EventHandler {

    private lateinit var uiEventEmitter: UiEventEmitter

    private lateinit var shutterViewController: ShutterViewController

    private var vrSurfaceView: VrSurfaceView? = null

    private var playerUi: PlayerUi? = null

    private var posterImageView: ImageView? = null

    private var persistentPoster: Boolean = false

    private var posterTask: AsyncTask<*, *, *>? = null

    private var player: BitmovinPlayer? = null

    private var fullscreenHandler: FullscreenHandler? = null

    private var pictureInPictureHandler: PictureInPictureHandler? = null

    private var touchOrientationProvider: TouchOrientationProvider? = null

    private var contentFrame: AspectRatioFrameLayout? = null

    private var adContainer: ViewGroup? = null

    private val surfaceListener = object : BitmovinSurfaceListener {
        override fun onSurfaceAvailable(surface: Surface?) {
            player?.apply {
                setSurface(surface)
                vr.setVrRenderer(vrSurfaceView?.vrController)
            }

            // A touch orientation provider exists only while the VR view has a controller; with
            // none, touch handling falls back to the FrameLayout defaults.
            touchOrientationProvider = when (vrSurfaceView?.vrController) {
                null -> null
                else -> TouchOrientationProvider().apply {
                    enable()
                }
            }
            player?.setTouchOrientationProvider(touchOrientationProvider)
        }
    }

    private val videoSizeListener = OnVideoSizeChangedListener { event ->
        contentFrame?.setAspectRatio(event.aspectRatio)
    }

    private val sourceLoadListener = OnSourceLoadListener {
        val posterSource = player?.config?.sourceItem?.posterSource
        val sourceItem = player?.config?.sourceItem

        if (sourceItem == null || posterSource == null) {
            // A source without a poster hides any poster left from earlier.
            posterImageView?.visibility = View.INVISIBLE
            return@OnSourceLoadListener
        }

        setPosterImage(posterSource.url, sourceItem.isPosterPersistent)
    }

    private val timeChangedListener = OnTimeChangedListener {
        HandlerPoster.post(handler) {
            // Nothing to hide when there is no poster view or the poster was marked persistent;
            // during an ad the poster is kept, and a later time event hides it.
            val isPersistentPosterSet = posterImageView == null || persistentPoster
            val shouldKeepPoster = player?.isAd == true

            // Both operands are always evaluated, because `or` does not short-circuit.
            if (isPersistentPosterSet or shouldKeepPoster) {
                return@post
            }

            // Only playback past zero hides the poster, so a time of 0 leaves it visible.
            if (it.time > 0) {
                hidePosterImage()
            }
        }
    }

    private val adStartedListener = OnAdStartedListener {
        // Unlike the time listener, this runs directly rather than being posted to the view's
        // handler.
        if (posterImageView == null || persistentPoster) {
            return@OnAdStartedListener
        } else {
            hidePosterImage()
        }
    }

    private val configurationListener = OnConfigurationUpdatedListener { event ->
        var playerConfig: PlayerConfiguration? = null
        var sourceConfig: SourceConfiguration? = null
        var styleConfig: StyleConfiguration? = null
        var vrConfiguration: VRConfiguration? = null

        when (val configuration = event.configuration) {
            is PlayerConfiguration -> {
                playerConfig = configuration
                styleConfig = configuration.styleConfiguration
            }
            is SourceConfiguration -> {
                sourceConfig = configuration
            }
            is StyleConfiguration -> {
                styleConfig = configuration
            }
            is VRConfiguration -> {
                vrConfiguration = configuration
            }
        }

        val firstSourceItem = playerConfig?.sourceItem ?: sourceConfig?.firstSourceItem
        // When the event carries a player or source configuration, the first source item's VR
        // configuration replaces the local value, even if it is null. For a VRConfiguration event
        // both are null, so the event's own value is kept.
        firstSourceItem?.let { vrConfiguration = firstSourceItem.vrConfiguration }
        styleConfig?.let { applyStyle(it) }
        // A source item alone is enough to refresh the VR surface, even with no VR configuration.
        if (vrConfiguration != null || firstSourceItem != null) {
            updateVrSurface()
        }
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(context, attrs, defStyle) {
        // In edit mode no views are looked up and no player is created, so layout previews do not
        // start playback.
        if (!isInEditMode) {
            initViews()

            // automatically create player if xml attributes have been set
            if (AttributeParser.hasPlayerAttributes(context, attrs, defStyle)) {
                // Player attributes from XML fill a fresh configuration before the player is
                // built.
                val config = PlayerConfiguration()
                AttributeParser.fromAttributes(context, attrs, defStyle, config)
                setPlayer(BitmovinPlayer(context, config))
            }
        }
    }

    /**
     * Initializes a new Bitmovin Player view and connects it to the given [BitmovinPlayer] instance.
     *
     * @param context The Context the view is running in, through which it can access the current theme,
     * resources, etc.
     * @param bitmovinPlayer The [BitmovinPlayer] instance to connect to.
     */
    constructor(context: Context, bitmovinPlayer: BitmovinPlayer?) : super(context) {
        if (!isInEditMode) {
            initViews()
            setPlayer(bitmovinPlayer)
        }
    }

    /**
     * Initializes a new Bitmovin Player view and automatically creates a player with the given
     * configuration.
     *
     * @param context The Context the view is running in, through which it can access the current theme,
     * resources, etc.
     * @param config The [PlayerConfiguration] that can be used to adjust various player settings.
     */
    constructor(
        context: Context,
        config: PlayerConfiguration? = PlayerConfiguration()
    ) : this(context, BitmovinPlayer(context, config))

    private fun addListeners() {
        player?.apply {
            addEventListener(videoSizeListener)
            addEventListener(sourceLoadListener)
            addEventListener(timeChangedListener)
            addEventListener(adStartedListener)
            addEventListener(configurationListener)
        }
    }

    private fun removeListeners() {
        player?.apply {
            removeEventListener(videoSizeListener)
            removeEventListener(sourceLoadListener)
            removeEventListener(timeChangedListener)
            removeEventListener(adStartedListener)
            removeEventListener(configurationListener)
        }
    }

    private fun setUiEnabled(enabled: Boolean) {
        // posted to the view's handler
        HandlerPoster.post(handler) {
            // Enabling again keeps the existing UI and only hands it the current player; disabling
            // destroys it so the next enable builds a new one.
            if (enabled) {
                createPlayerUi()
            } else {
                playerUi?.destroy()
                playerUi = null
            }
        }
    }

    private fun applyStyle(styleConfig: StyleConfiguration?) {
        // A null style configuration disables the UI.
        setUiEnabled(styleConfig != null && styleConfig.isUiEnabled)
    }

    /**
     * Forwards onResume to the fullscreen handler, the player and the VR surface.
     */
    fun onResume() {
        fullscreenHandler?.onResume()
        player?.onResume()
        vrSurfaceView?.resume()
    }

    /**
     * Forwards onPause to the fullscreen handler, the player and the VR surface.
     */
    fun onPause() {
        fullscreenHandler?.onPause()
        player?.onPause()
        vrSurfaceView?.pause()
    }

    fun onStart() {
        player?.onStart()
        vrSurfaceView?.start()
    }

    fun onStop() {
        player?.onStop()
        vrSurfaceView?.stop()
    }

    /**
     * Destroys the player and releases the resources held by this view.
     */
    fun onDestroy() {
        // The UI and ad container are torn down before the player is destroyed; the poster task is
        // then cancelled so a pending load cannot touch the view.
        fullscreenHandler?.onDestroy()
        fullscreenHandler = null

        playerUi?.destroy()
        playerUi = null

        adContainer?.removeAllViews()
        adContainer = null

        player?.destroy()
        player = null

        posterTask?.cancel(true)
        posterTask = null

        vrSurfaceView?.destroy()
        vrSurfaceView = null
    }

    /**
     * Inflates the player view layout and looks up its child views.
     */
    private fun initViews() {
        setBackgroundColor(Color.BLACK)

        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.view_bitmovin_player, this)

        // No player is set yet at this point; setPlayer passes it on later.
        shutterViewController = ShutterViewController(player, findViewById(R.id.bmp_shutter))

        // initialize PosterImageView
        posterImageView = (findViewById<View>(R.id.poster_image) as ImageView?)?.apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = View.VISIBLE
        }

        contentFrame = (findViewById<View>(R.id.bmp_content_frame) as AspectRatioFrameLayout?)?.apply {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        }

        adContainer = (findViewById<View>(R.id.ad_container) as ViewGroup?)?.apply {
            setBackgroundColor(Color.TRANSPARENT)
        }

        // UI events go through a handler on the main looper.
        uiEventEmitter = HandlerUiEventEmitter(Handler(Looper.getMainLooper()))
    }

    private fun createPlayerUi() {
        // create the UI once, afterwards only hand it the current player
        when (playerUi) {
            null -> {
                playerUi = PlayerUi(this)
            }
            else -> {
                playerUi?.setPlayer(player)
            }
        }
    }

    private fun syncPlayerState() {
        val config = player?.config

        // The VR surface is set up or refreshed only once the player has a source item.
        when (config?.sourceItem) {
            null -> {
            }
            else -> {
                updateVrSurface()
            }
        }

        applyStyle(config?.styleConfiguration)
    }

    override fun setPosterImage(
        url: String?,
        keepPersistent: Boolean
    ) {
        // The persistence flag is stored even when the URL is null.
        persistentPoster = keepPersistent

        if (url == null) {
            return
        }

        posterImageView?.let {

            // Any earlier load is cancelled so a slower, older image cannot replace the newer
            // poster.
            posterTask?.cancel(true)
            posterTask = PosterLoadTask(resources.assets, it).execute(url)
        }
    }

    private fun hidePosterImage() {
        // Cancelling stops a pending load from making the poster visible again after it was
        // hidden.
        posterTask?.cancel(true)
        posterTask = null

        posterImageView?.apply {
            visibility = View.INVISIBLE
        }
    }

    private fun setupVrView() {

        if (vrSurfaceView == null) {
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            vrSurfaceView = VrSurfaceView(context, player).apply {

                layoutParams = params
            }

            // Index 0 places the VR surface beneath the other children of the content frame.
            contentFrame?.addView(vrSurfaceView, 0)
        }

        // The surface listener is attached only while a player exists, so surfaces are never
        // handed to a missing player.
        when (player) {
            null -> vrSurfaceView?.setBitmovinSurfaceListener(null)
            else -> vrSurfaceView?.setBitmovinSurfaceListener(surfaceListener)
        }
    }

    private fun updateVrSurface() {
        val currentVrView = vrSurfaceView

        // Not initialized yet, we have to setup the vr view
        if (currentVrView == null) {
            setupVrView()
            return
        }

        val listener: BitmovinSurfaceListener? = when (player) {
            null -> null
            else -> surfaceListener
        }
        currentVrView.setBitmovinSurfaceListener(listener)
        currentVrView.setPlayerApi(player)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val mgr = playerUi ?: return false

        // A down touch above uiHeadEndPosition or below uiBottomStartPosition is never
        // intercepted, so it reaches the UI controls in those bands.
        if (event.action == MotionEvent.ACTION_DOWN &&
            (event.y < mgr.uiHeadEndPosition || event.y > mgr.uiBottomStartPosition)
        ) {

            return false
        }

        return when (touchOrientationProvider?.handleTouchEvent(event)) {
            // If the orientation provider took the gesture, every event except ACTION_UP is
            // intercepted, so the release still reaches the children.
            true -> event.action != MotionEvent.ACTION_UP
            else -> super.onInterceptTouchEvent(event)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (touchOrientationProvider) {
            // With a provider, its result decides consumption, and a null result counts as not
            // consumed.
            null -> super.onTouchEvent(event)
            else -> touchOrientationProvider?.handleTouchEvent(event) ?: false
        }
    }

    /**
     * Sets a handler that is responsible for entering / exiting fullscreen. Setting the first handler
     * emits a [FullscreenEnabledEvent], setting it back to null emits a [FullscreenDisabledEvent].
     *
     * @param fullscreenHandler An implementation of [FullscreenHandler] that takes care of entering / exiting
     * fullscreen.
     */
    fun setFullscreenHandler(fullscreenHandler: FullscreenHandler?) {
        // The enabled event fires only on a change from no handler to a handler, and the disabled
        // event only on the reverse; swapping one handler for another emits nothing.
        val firstHandler = this.fullscreenHandler == null
        this.fullscreenHandler = fullscreenHandler

        if (fullscreenHandler != null && firstHandler) {
            uiEventEmitter.emit(FullscreenEnabledEvent())
        } else if (!firstHandler && fullscreenHandler == null) {
            uiEventEmitter.emit(FullscreenDisabledEvent())
        }
    }

    /**
     * Sets a handler that is responsible for entering / leaving picture-in-picture mode.
     *
     * @param pipHandler An implementation of [PictureInPictureHandler] that takes care of entering / exiting
     * picture-in-picture mode.
     */
    fun setPictureInPictureHandler(pipHandler: PictureInPictureHandler?) {
        // The availability event is emitted only when availability actually changes; a null
        // handler counts as unavailable.
        val pipWasAvailable = pictureInPictureHandler?.isPictureInPictureAvailable ?: false
        pictureInPictureHandler = pipHandler
        val pipIsAvailable = pictureInPictureHandler?.isPictureInPictureAvailable ?: false

        if (pipWasAvailable != pipIsAvailable) {
            uiEventEmitter.emit(PictureInPictureAvailabilityChangedEvent(pipIsAvailable))
        }
    }

    override fun enterFullscreen() {
        fullscreenHandler?.let {
            it.onFullscreenRequested()
            uiEventEmitter.emit(FullscreenEnterEvent())
        }
    }

    override fun exitFullscreen() {
        fullscreenHandler?.let {
            it.onFullscreenExitRequested()
            uiEventEmitter.emit(FullscreenExitEvent())
        }
    }

    override fun isFullscreen(): Boolean {
        return fullscreenHandler?.isFullScreen ?: false
    }

    override fun enterPictureInPicture() {
        if (isPictureInPictureAvailable() && !isPictureInPicture()) {
            // The enter event is emitted before the handler is asked to enter, while the exit
            // event below follows the handler call.
            uiEventEmitter.emit(PictureInPictureEnterEvent())
            pictureInPictureHandler?.enterPictureInPicture()
        }
    }

    override fun exitPictureInPicture() {
        if (isPictureInPictureAvailable() && isPictureInPicture()) {
            pictureInPictureHandler?.exitPictureInPicture()
            uiEventEmitter.emit(PictureInPictureExitEvent())
        }
    }

    override fun isPictureInPictureAvailable(): Boolean {
        return pictureInPictureHandler?.isPictureInPictureAvailable ?: false
    }

    override fun isPictureInPicture(): Boolean {
        return pictureInPictureHandler?.isPictureInPicture ?: false
    }

    /**
     * Whether the UI is currently visible or not.
     *
     * @return True if the UI is visible, false if not.
     */
    override fun isUiVisible(): Boolean {
        return playerUi?.isUiVisible() ?: false
    }

    /**
     * Sets the visibility of the player UI.
     *
     * @param visible True to show the UI, false to hide it.
     */
    override fun setUiVisible(visible: Boolean) {
        playerUi?.apply {
            setUiVisible(visible)
        }
    }

    override fun setPlayer(bitmovinPlayer: BitmovinPlayer?) {
        // The old player is unhooked first: listeners removed, ad container and surface cleared,
        // so it no longer drives this view.
        player?.let {
            removeListeners()
            it.setAdViewGroup(null)
            it.setSurface(null as Surface?)
        }

        // The shutter controller was created in initViews with no player, and it receives each
        // player here.
        shutterViewController.setPlayer(bitmovinPlayer)

        player = bitmovinPlayer

        if (bitmovinPlayer == null) {
            // if no player is set, disable the UI and detach the VR surface
            setUiEnabled(false)
            // Detaches the surface listener; if no VR view exists yet, one is created without a
            // listener.
            updateVrSurface()
        } else {
            // The listeners here are removed again in the next setPlayer call.
            addListeners()
            player?.setAdViewGroup(adContainer)
            // Listeners are registered before the sync, and the sync applies the current source
            // and style configuration.
            syncPlayerState()
        }
    }

    override fun getPlayer(): BitmovinPlayer? {
        return player
    }

    override fun setCustomMessageHandler(customMessageHandler: CustomMessageHandler?) {
        playerUi?.apply {
            setCustomMessageHandler(customMessageHandler)
        }
    }

    /**
     * Adds a listener to get notified about events of this view.
     *
     * @param listener The [EventListener] that will be notified of the events.
     */
    override fun addEventListener(listener: EventListener<*>) {
        uiEventEmitter.addEventListener(listener)
    }

    /**
     * Removes an [EventListener].
     *
     * @param listener The [EventListener] that was previously added via [addEventListener].
     */
    override fun removeEventListener(listener: EventListener<*>) {
        uiEventEmitter.removeEventListener(listener)
    }

    /**
     * On PiP mode changed listener that needs to be called to update the UI.
     *
     * @param isInPictureInPictureMode indicates if PiP is enabled or disabled
     * @param newConfig the new configuration
     */
    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        // The UI is hidden while in picture-in-picture and shown again when leaving it.
        setUiVisible(!isInPictureInPictureMode)
    }

    internal class PosterLoadTask(
        asset: AssetManager,
        posterImageView: ImageView
    ) : AssetBitmapTask(asset) {

        /**
         * A weak reference keeps the task from holding the image view alive after the view is
         * gone.
         */
        private val imageViewRef: WeakReference<ImageView>

        init {
            imageViewRef = WeakReference(posterImageView)
        }

        override fun onPostExecute(posterImage: Bitmap?) {
            val posterImageView = imageViewRef.get()

            // A cancelled task or a collected view leaves the poster untouched.
            if (isCancelled || posterImageView == null) {
                return
            }

            if (posterImage == null) {
                // A failed load hides the poster instead of showing an empty view.
                posterImageView.visibility = View.INVISIBLE
                return
            }

            posterImageView.setImageBitmap(posterImage)
            posterImageView.visibility = View.VISIBLE
        }
    }
}
