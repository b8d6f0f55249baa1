package com.bitmovin.player.core.scheduler

import android.annotation.SuppressLint
import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.scheduler.RequirementsWatcher

@SuppressLint("MissingPermission")
@UnstableApi
internal class SynchronizedRequirementsWatcher(
    context: Context,
    listener: RequirementsWatcher.Listener,
    requirements: Requirements,
) : RequirementsWatcher(context, listener, requirements) {

    /**
     * Guards started so that concurrent start and stop calls reach the superclass only once per
     * transition.
     */
    private val lock = Any()
    private var started = false

    override fun start(): Int {
        // A repeated start reports the currently unmet requirements without registering again.
        synchronized(lock) {
            if (started) {
                // already started
                return requirements.getNotMetRequirements(context)
            }
            started = true
            // The superclass call runs under the lock with the flag change, so a concurrent stop
            // cannot reach the superclass before this start has registered.
            return super.start()
        }
    }

    override fun stop() {
        synchronized(lock) {
            if (!started) {
                // already stopped
                return
            }
            started = false
            super.stop()
        }
    }
}
