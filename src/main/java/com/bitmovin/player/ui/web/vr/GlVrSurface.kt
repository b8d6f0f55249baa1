/*
 * Renders VR playback through a GLSurfaceView driven by GlVrRenderer, which also holds the player.
 * When the renderer delivers a SurfaceTexture, it is wrapped in a Surface and bound with the
 * player through VrPlayerBinder. The renderer is attached to the view lazily, once a player
 * exists. GL rendering is paused on stop, on destroy and when the player is cleared, and resumed
 * on start or when a player is set.
 */
package com.bitmovin.player.ui.web.vr

import android.graphics.Color
import android.graphics.SurfaceTexture
import android.opengl.GLSurfaceView
import android.view.Surface
import android.view.View
import com.bitmovin.player.api.Player
import com.bitmovin.player.core.internal.vr.GlVrRenderer
import com.bitmovin.player.ui.web.surface.PlaybackSurface

internal class GlVrSurface(
    private val glSurfaceView: GLSurfaceView,
    private val glVrRenderer: GlVrRenderer,
) : PlaybackSurface {
    
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null
    
    /**
     * Always true, which SurfaceContainer.updateSurface reads as "this is the VR surface".
     */
    override val isReady: Boolean = true
    
    override val view: View
        get() = glSurfaceView
    
    /**
     * Unbinds the old player first and pauses GL when clearing. If no texture has arrived yet, the
     * bind gets a null surface; setSurfaceTexture binds again later.
     */
    override var player: Player?
        get() = glVrRenderer.player
        set(value) {
            if (player == value) return
            
            player?.let(VrPlayerBinder::unbind)
            if (value == null) {
                glSurfaceView.onPause()
            }
            
            glVrRenderer.player = value
            value?.let { VrPlayerBinder.bind(it, glVrRenderer, surface) }
            
            attachRenderer()
        }
    
    /**
     * Guards the GLSurfaceView rules that setRenderer may be called only once and that onPause and
     * onResume need a renderer.
     */
    private var rendererAttached = false
    
    init {
        glSurfaceView.setBackgroundColor(Color.TRANSPARENT)
        glSurfaceView.setEGLContextClientVersion(2)
        // Keeps the GL context across onPause, so the renderer's state survives stop and start.
        glSurfaceView.setPreserveEGLContextOnPause(true)
        glVrRenderer.setRenderListener(::setSurfaceTexture)
    }
    
    /**
     * Unbinds before releasing the renderer and the surface the player was rendering into.
     */
    override fun onDestroy() {
        player?.let(VrPlayerBinder::unbind)
        
        if (rendererAttached) {
            glSurfaceView.onPause()
        }
        glVrRenderer.release()
        surface?.release()
        surface = null
    }
    
    override fun onPause() {
        super.onPause()
    }
    
    override fun onResume() {
        super.onResume()
    }
    
    override fun onStart() {
        attachRenderer()
    }
    
    override fun onStop() {
        if (rendererAttached) {
            glSurfaceView.onPause()
        }
    }
    
    /**
     * Does nothing without a player. Otherwise it sets the renderer once and resumes rendering on
     * every call.
     */
    private fun attachRenderer() {
        if (player == null) return
        
        if (!rendererAttached) {
            glSurfaceView.setRenderer(glVrRenderer)
            rendererAttached = true
        }
        glSurfaceView.onResume()
    }
    
    /**
     * The new Surface is bound before the previous one is released, so the player is never left
     * holding a released surface.
     */
    private fun setSurfaceTexture(surfaceTexture: SurfaceTexture) {
        this.surfaceTexture = surfaceTexture
        
        val previousSurface = this.surface
        val surface = Surface(surfaceTexture)
        this.surface = surface
        
        player?.let { VrPlayerBinder.bind(it, glVrRenderer, surface) }
        previousSurface?.release()
    }
}
