/*
 * Shows a long-duration snackbar for a created live alert. A transparent Material snackbar hosts a
 * card tinted with the info color, with its arrow shown and a message built from two string
 * resources. The card is always clickable, and a tap calls the delegate's onStateChanged unless
 * currentTabPosition() is 3.
 */
package es.zenvivex.laligatv.mobile.features.snackbar

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.containers.VideoStateListener
import com.google.android.material.snackbar.Snackbar
import es.zenvivex.laligatv.R

class LiveAlertCreatedSnackbar(
    private val coordinatorLayout: CoordinatorLayout,
    private val navigationDelegate: VideoStateListener
) : SnackbarDialog() {

    @SuppressLint("InflateParams")
    override fun show() {
        val snackbar = Snackbar.make(this.coordinatorLayout, "", Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(Color.TRANSPARENT)

        val customSnackView = LayoutInflater.from(this.coordinatorLayout.context).inflate(R.layout.mobile_custom_live_bottom_sheet_view, null)
        customSnackView.findViewById<CardView>(R.id.cv).setCardBackgroundColor(this.coordinatorLayout.context.getColor(R.color.feedback_info))
        customSnackView.findViewById<ImageView>(R.id.ic_arrow).visibility = View.VISIBLE
        // Title and text are joined with one space and shown together in the same TextView.
        customSnackView.findViewById<TextView>(R.id.tv_alert_created).text = this.coordinatorLayout.context.getString(R.string.live_scheduled_alert_snackbar_title) + " " + this.coordinatorLayout.context.getString(R.string.live_scheduled_alert_snackbar_text)
        // The listener is on the inflated card, not on snackbar.view as in FavoriteSnackbar, so a
        // tap must land on the card.
        customSnackView.setOnClickListener { onSnackbarClick(it) }

        val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
        snackbarLayout.setPadding(0, 0, 0, 0)
        snackbarLayout.addView(customSnackView, 0)
        // findViewById returns null when the layout has no nav_tab view.
        snackbar.setAnchorView(this.coordinatorLayout.findViewById<View>(R.id.nav_tab))
        snackbar.show()
    }

    private fun onSnackbarClick(view: View) {
        // Taps are ignored while currentTabPosition() returns 3.
        if(this.navigationDelegate.currentTabPosition() != 3) {
            this.navigationDelegate.onStateChanged()
        }
    }
}
