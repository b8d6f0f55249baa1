/*
 * Wraps a SurfaceView as a non-VR playback surface. It gives the view's SurfaceHolder to whichever
 * player is assigned and forwards every surface size or format change to the callback.
 */
package com.bitmovin.player.ui.web.surface

import android.graphics.Color
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.bitmovin.player.api.Player

internal class SurfaceViewRenderer(private val surfaceView: SurfaceView, private val onSurfaceSizeChanged: (SurfaceView) -> Unit) : PlaybackSurface {
    /**
     * Always false, so SurfaceContainer.updateSurface treats this surface as non-VR.
     */
    override val isReady: Boolean = false
    
    override val view: View
        get() = surfaceView
    
    /**
     * The old player is detached before the new one gets the holder. The cast picks the
     * SurfaceHolder overload of setSurface for the null argument.
     */
    override var player: Player? = null
        set(value) {
            if (field == value) return
            field?.setSurface(null as SurfaceHolder?)
            value?.setSurface(surfaceView.holder)
            field = value
        }
    
    init {
        view.setBackgroundColor(Color.TRANSPARENT)
        // surfaceChanged fires after creation and on each size or format change, passing the view
        // rather than the reported width and height.
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {}
    
            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int,
            ) {
                onSurfaceSizeChanged(surfaceView)
            }
    
            override fun surfaceDestroyed(holder: SurfaceHolder) {}
        })
    }
    
}
