/*
 * Hosts one playback surface in a transparent RelativeLayout and swaps it between a VR surface and
 * a plain TextureView or SurfaceView surface built by the factory. Lifecycle calls and the player
 * pass straight through to whichever surface is current. Replacing the surface destroys the old
 * one, moves its player to the new one and swaps the child view in the layout.
 */
package com.bitmovin.player.ui.web.surface

import android.content.Context
import android.graphics.Color
import android.view.SurfaceView
import android.view.View
import android.widget.RelativeLayout
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.ui.SurfaceType
import com.bitmovin.player.ui.web.dependency.SurfaceFactory

internal class SurfaceContainer(
    context: Context,
    withVr: Boolean,
    private val surfaceType: SurfaceType,
    private val dependencyCreator: SurfaceFactory,
    private val onSurfaceSizeChanged: (SurfaceView) -> Unit,
) : PlaybackSurface {
    
    /**
     * Must stay declared above surface, because createSurface reads layout.context while surface
     * is being initialised.
     */
    private val layout: RelativeLayout = RelativeLayout(context).apply {
        setBackgroundColor(Color.TRANSPARENT)
    }
    
    override val isReady: Boolean get() = surface.isReady
    
    override val view: View
        get() = layout
    
    override var player: Player?
        get() = surface.player
        set(value) {
            surface.player = value
        }
    
    /**
     * The setter runs its steps in order: the player getter reads the old surface because field is
     * only replaced at the end, so the old surface's player moves across. Assigning the same
     * instance returns at once rather than destroying the live surface.
     */
    private var surface: PlaybackSurface = createSurface(withVr)
        set(value) {
            if (field == value) return
            
            field.onDestroy()
            layout.removeView(field.view)
            value.player = player
            layout.addView(value.view)
            field = value
        }
    
    /**
     * The property initializer does not run the setter, so the first surface's view is added here.
     */
    init {
        layout.addView(surface.view)
    }
    
    override fun onDestroy() {
        surface.onDestroy()
    }
    
    override fun onPause() {
        surface.onPause()
    }
    
    override fun onResume() {
        surface.onResume()
    }
    
    override fun onStart() {
        surface.onStart()
    }
    
    override fun onStop() {
        surface.onStop()
    }
    
    /**
     * Compares isReady with vrEnabled as though isReady meant "is the VR surface". For example,
     * isReady false with vrEnabled true builds a VR surface, while equal values keep the current
     * one.
     */
    fun updateSurface(vrEnabled: Boolean) {
        if (surface.isReady != vrEnabled) {
            surface = createSurface(vrEnabled)
        }
    }
    
    private fun createSurface(vrEnabled: Boolean): PlaybackSurface {
        val context = layout.context
        
        return if (vrEnabled) {
            dependencyCreator.createVrSurface(context)
        } else {
            // Only the SurfaceView variant receives the size-change callback.
            when (surfaceType) {
                SurfaceType.TextureView -> dependencyCreator.createTextureViewSurface(context)
                SurfaceType.SurfaceView -> dependencyCreator.createSurfaceViewSurface(context, onSurfaceSizeChanged)
            }
        }
    }
}
