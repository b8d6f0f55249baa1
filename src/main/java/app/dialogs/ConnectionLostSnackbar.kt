/*
 * Shows a bottom snackbar with a custom connection card, but only after a five-second countdown
 * started by onConfirm runs out without onCancel stopping it. The snackbar is built once at
 * construction and reused. Each showing inflates a fresh card, swaps it in and anchors the bar to
 * the nav_tab view. dismiss hides the bar but leaves a pending countdown running.
 */
package app.dialogs

import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import connection.DialogCallbacks
import es.zenvivex.laligatv.R

class ConnectionLostSnackbar(private val view: View) : DialogCallbacks {

    private val snackbar = Snackbar.make(view, "", 5000)

    // Shows the message once the connection has been lost for five seconds
    private val countdownTimer = object : CountDownTimer(5000, 1000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            showConnectionLostMessage()
        }
    }

    override fun onConfirm() {
        countdownTimer.start()
    }

    /**
     * Stopping the countdown here means a loss that ends within five seconds shows nothing.
     */
    override fun onCancel() = countdownTimer.cancel()

    fun showConnectionLostMessage() {
        (snackbar.view.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.BOTTOM
        }.also {
            snackbar.view.layoutParams = it
        }

        val layout =
            LayoutInflater.from(snackbar.view.context)
                .inflate(R.layout.network_connection_dialog, null)
        (snackbar.view as Snackbar.SnackbarLayout).apply {
            setPadding(0, 0, 0, 0)
            // The bar is made once and shown again on each loss, so the copy added last time goes.
            removeView(findViewById(R.id.connectionCard))
            // Index 0 places the card ahead of the bar's own content.
            addView(layout, 0)
        }

        layout.findViewById<TextView>(R.id.connectionText)!!.text = "Connection lost"
        layout.findViewById<CardView>(R.id.connectionCard)!!.setCardBackgroundColor(
            ContextCompat.getColor(
                snackbar.view.context,
                R.color.disabled
            )
        )
        snackbar.anchorView = view.findViewById(R.id.nav_tab)

        snackbar.show()
    }

    override fun dismiss() {
        snackbar.dismiss()
    }
}
