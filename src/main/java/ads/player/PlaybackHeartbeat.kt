/*
 * Reports playtime progress to analytics every 30 seconds while playback runs. A one-second
 * fixed-rate timer counts ticks modulo 30. On each wrap to zero it posts timeElapsed to the UI
 * thread, which sends a PLAYTIME event and advances elapsed. stopTimer pauses but keeps the
 * counters, while reset and stopAll also zero them so the next start begins from scratch.
 */
package ads.player

import app.listeners.PlaybackTiming
import app.mapper2.createAppInfo
import app.mapper2.toLocalUserModel
import app.mapper2.toVideoSummary
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonVideoInteractionValues
import com.microsoft.appcenter.utils.HandlerUtils
import analytics2.PlayerAnalytics
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.User
import logging.ErrorLogger
import java.util.Timer
import java.util.TimerTask

class PlaybackHeartbeat(
    val video: VideoBO,
    private val beater: PlaybackTiming,
    private val telemetry: AnalyticsTracker,
    private val user: User?,
    val firstBeatVideoDone: () -> Unit
) {

    private val intervalSeconds = 30
    private var elapsed = 0

    private var timer: Timer? = null
    private var beating = false
    private var ticks = 0

    private fun timeElapsed() {
        //if user didnt inicialize yet forget it
        if (elapsed != 0 && user != null) {
            video.run {
                telemetry.trackVideoProgress(
                    CommonVideoInteractionValues.PLAYTIME.toString(),
                    videoAnalytics = this.toVideoSummary(),
                    playerAnalytics = PlayerAnalytics(
                        "NAT_AND",
                        beater.getOffsetMillis(),
                        beater.getDurationMillis(),
                        ""
                    ),
                    userAnalytic = user.toLocalUserModel(),
                    appAnalytics = createAppInfo(),
                    playTime = "${elapsed * intervalSeconds}"
                )
            }
        }
        elapsed += 1
    }

    fun stopTimer() {
        timer?.cancel()
        beating = false
    }

    fun reset() {
        elapsed = 0
        timer?.cancel()
        ticks = 0
        beating = false
    }

    fun start() {
        try {
            val task: TimerTask = object : TimerTask() {
                override fun run() {
                    // firstBeatVideoDone runs on the timer thread while elapsed is 1, which is the
                    // wrap 30 seconds after start. It runs before that wrap's progress event is
                    // posted.
                    if (ticks == 0) {
                        if (elapsed == 1) firstBeatVideoDone()
                        HandlerUtils.runOnUiThread { timeElapsed() }
                    }
                    ticks += 1
                    ticks %= intervalSeconds
                }
            }
            // The beating flag stops a second start from scheduling another timer while one runs.
            // stopTimer clears the flag but keeps ticks, so a resumed timer continues from the
            // same point in the 30-tick cycle.
            if (!beating) {
                beating = true
                timer = Timer()
                timer?.scheduleAtFixedRate(task, 0, 1000)
            }
        } catch (e: IllegalStateException) {
            // A scheduling failure throws IllegalStateException, which is logged and not rethrown.
            ErrorLogger.instance.log(e)
        }
    }

    fun stopAll() {
        stopTimer()
        reset()
    }
}
