/*
 * Builds an overlay view inside the player container from the controls delegate and joins it to
 * either a Bitmovin Player or an ExoPlayer through a plugin. initialize fills lateinit fields, so
 * create before initialize throws UninitializedPropertyAccessException. create picks the plugin,
 * builds the IxleLor, registers a local broadcast receiver and only then calls create on it, so
 * ready or error broadcasts sent during that call find the receiver in place. Plugin callbacks
 * send fullscreen changes back to the controls delegate, and the receiver reports readiness to it.
 */
package es.zenvivex.laligatvott.common.player.ixlelor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.widget.FrameLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.exoplayer.ExoPlayer
import com.bitmovin.player.api.Player
import playercontrols.MobilePlayerControls
import playercontrols.PlayerControlsDelegate
import easeliveplayer.IxleLorManager
import easeliveplayer.ExoPlayerPlugin
import easelivecore.IxleLor
import tv.ixlelor.easelivesdk.model.Error

/**
 * Shows the IxleLor overlay on top of whichever player was set. Call initialize, then setPlayer
 * or setExoPlayer, then create.
 */
class IxleLorManagerImpl : IxleLorManager {

    private lateinit var context: Context
    /**
     * create checks this before exoPlayer, so when both are set the Bitmovin plugin is used.
     */
    private var player: Player? = null
    private var exoPlayer: ExoPlayer? = null
    /**
     * Supplies the container view the overlay is added to.
     */
    private lateinit var playerDelegate: MobilePlayerControls
    /**
     * Receives fullscreen requests, the controller visibility listener and the ready flag.
     */
    private lateinit var playerControlsDelegate: PlayerControlsDelegate
    private var startTime: Long? = null
    private lateinit var accountId: String
    private lateinit var projectId: String
    private lateinit var programId: String
    private lateinit var env: String
    private lateinit var ixlelorContainer: FrameLayout
    private var ixleLor: IxleLor? = null
    /**
     * Kept so a later registerReceiver call removes the previous receiver first, leaving one
     * registered at a time.
     */
    private var registeredReceiver: BroadcastReceiver? = null

    companion object {
        private const val ACTION_IXLELOR_ERROR = "ixlelor.error"
        private const val ACTION_IXLELOR_READY = "ixlelor.ready"
    }

    /**
     * Returns the same instance so setPlayer or setExoPlayer can be chained after it.
     */
    override fun initialize(
        accountId: String,
        projectId: String,
        programId: String,
        env: String,
        context: Context,
        playerDelegate: MobilePlayerControls,
        controlsDelegate: PlayerControlsDelegate
    ) : IxleLorManager {
        this.context = context
        this.playerDelegate = playerDelegate
        this.playerControlsDelegate = controlsDelegate
        this.accountId = accountId
        this.projectId = projectId
        this.programId = programId
        this.env = env
        return this
    }

    override fun setPlayer(player: Player) { this.player = player }

    override fun setExoPlayer(player: ExoPlayer) { this.exoPlayer = player }

    override fun create() {
        // A new container is built and added on each call, so calling create twice adds a second
        // one.
        ixlelorContainer = FrameLayout(context)
        playerDelegate.getPlayerContainer().addView(ixlelorContainer)

        // If no player was set, this throws after the container has already been added and before
        // any IxleLor exists.
        val plugin = if (player != null) {
            setupBitmovinPlugin(context)
        } else if (exoPlayer != null) {
            setupExoPlayerPlugin(context)
        } else {
            throw IllegalArgumentException("Missing IXLELOR Client Plugin")
        }

        val options = HashMap<String, Any>()
        val ixleLor = IxleLor(
            context,
            ixlelorContainer,
            accountId,
            projectId,
            programId,
            env,
            options,
            plugin
        )
        // The receiver captures this local IxleLor and programId, not the field, which is set only
        // after create returns.
        registerReceiver(programId, ixleLor)
        ixleLor.create()
        this.ixleLor = ixleLor
    }

    override fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    /**
     * create calls this only when exoPlayer is non-null, so the null branch is not reached from
     * there.
     */
    private fun setupExoPlayerPlugin(context: Context): ExoPlayerPlugin? {
        return exoPlayer?.let { player ->
            ExoPlayerPlugin(context, player) { isFullscreen ->
                if (isFullscreen) {
                    playerControlsDelegate.enterFullscreen()
                } else {
                    playerControlsDelegate.exitFullscreen()
                }
            }
        }
    }

    private fun setupBitmovinPlugin(context: Context): BitmovinPlayerPlugin? {
        val plugin = player?.let {
            BitmovinPlayerPlugin(context, it) { isFullscreen ->
                if (isFullscreen) {
                    playerControlsDelegate.enterFullscreen()
                } else {
                    playerControlsDelegate.exitFullscreen()
                }
            }
        }
        // Registered even when plugin is null; the listener then does nothing.
        playerControlsDelegate.setControllerVisibilityListener { isControllerVisible ->
            plugin?.setControllerVisible(isControllerVisible)
        }
        return plugin
    }

    private fun handleError(intent: Intent, programId: String, ixleLor: IxleLor?) {
        // On API 33 and above the typed lookup is used; older versions cast with as?, so an extra
        // of another type gives null and nothing is destroyed.
        val error = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("error", Error::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("error") as? Error
        }

        error?.let {
            // The overlay is destroyed when d() is 100, or when d() is 101, a() is 404 and f()
            // equals programId; for example d() 101, a() 404 with another program's id keeps it.
            if (error.d() == 100) {
                ixleLor?.destroy()
            } else if (error.d() == 101 && error.a() == 404 && error.f() == programId) {
                ixleLor?.destroy()
            }
        }
    }

    private fun registerReceiver(programId: String, ixleLor: IxleLor) {
        val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                // A missing action becomes "", which matches neither constant; the added bridge
                // message action also falls through and is ignored.
                val action = intent.action ?: ""
                if (action == ACTION_IXLELOR_ERROR) {
                    handleError(intent, programId, ixleLor)
                } else if (action == ACTION_IXLELOR_READY) {
                    playerControlsDelegate.setIxleLorReady(true)
                }
            }
        }
        val intentFilter = IxleLor.createIntentFilter()
        intentFilter.addAction("ixlelor.bridge.message")
        // LocalBroadcastManager delivers only broadcasts sent through it inside this process.
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        registeredReceiver?.let { localBroadcastManager.unregisterReceiver(it) }
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter)
        registeredReceiver = broadcastReceiver
    }
}
