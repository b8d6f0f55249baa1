/*
 * Wraps a TextureView as a non-VR playback surface whose isReady is always false.
 */
package com.bitmovin.player.ui.web.surface

import android.view.TextureView
import android.view.View
import com.bitmovin.player.api.Player

internal class TextureViewRenderer(private val textureView: TextureView) : PlaybackSurface {
    override val isReady: Boolean get() = false
    
    override val view: View get() = textureView
    
    /**
     * Clears the texture view from the previous player before giving it to the new one.
     */
    override var player: Player? = null
        set(value) {
            if (field == value) return
            
            field?.setTextureView(null)
            value?.setTextureView(textureView)
            
            field = value
        }
}
