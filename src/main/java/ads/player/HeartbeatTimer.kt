/*
 * Calls sendBeat on the UI thread at a fixed interval but skips the first tick. The immediate run
 * at start only arms beatPending, so the first beat arrives one interval later. stop clears the
 * flag, so a restart skips again.
 */
package ads.player

import com.microsoft.appcenter.utils.HandlerUtils
import java.util.Timer
import java.util.TimerTask

class HeartbeatTimer(
    private val interval: Long,
    val sendBeat: () -> Unit
) {

    private var timer: Timer? = null
    private var beatPending = false

    private fun fireBeat() {
        if (beatPending) {
            sendBeat()
        } else {
            beatPending = true
        }
    }

    fun start() {
        timer = Timer()
        val beatTask: TimerTask =
            object : TimerTask() {
                override fun run() {
                    HandlerUtils.runOnUiThread { fireBeat() }
                }
            }
        timer?.schedule(beatTask, 0, interval)
    }

    fun stop() {
        timer?.cancel()
        beatPending = false
    }
}
