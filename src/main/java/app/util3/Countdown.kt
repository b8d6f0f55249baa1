package app.util3

import android.os.CountDownTimer
import java.util.Date

class Countdown(
    private val time: Long,
    private val timeUntilFinished: (Long) -> Unit,
    private val countDownFinish: () -> Unit
) {

    private var timer: CountDownTimer? = null
    /**
     * This is fixed at construction, so the remaining time is measured from creation, not from
     * when start runs.
     */
    private val startTime: Long = Date().time
    private var interval: Long = 1000

    // Milliseconds from creation until the target time
    fun getRemainingMillis(): Long {
        // time is an absolute epoch-millisecond target.
        return time - startTime
    }

    fun start() {
        val remainingMillis = getRemainingMillis()
        timer = object : CountDownTimer(remainingMillis, interval) {
            override fun onFinish() {
                countDownFinish.invoke()
            }

            override fun onTick(millisUntilFinished: Long) {
                timeUntilFinished.invoke(millisUntilFinished)
            }
        }.start()
    }

    fun stop() {
        // This does nothing if start was never called.
        timer?.cancel()
    }
}
