/*
 * Shows a long-duration snackbar for a removed live alert. It reuses the live alert layout, tinted
 * with the error color and with the arrow hidden. It takes no navigation delegate and sets no
 * click listener, so a tap on it does nothing.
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
import com.google.android.material.snackbar.Snackbar
import es.zenvivex.laligatv.R

class LiveAlertRemovedSnackbar(
    private val coordinatorLayout: CoordinatorLayout
) : SnackbarDialog() {

    @SuppressLint("InflateParams")
    override fun show() {
        val snackbar = Snackbar.make(this.coordinatorLayout, "", Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(Color.TRANSPARENT)

        val customSnackView = LayoutInflater.from(this.coordinatorLayout.context).inflate(R.layout.mobile_custom_live_bottom_sheet_view, null)
        customSnackView.findViewById<CardView>(R.id.cv).setCardBackgroundColor(this.coordinatorLayout.context.getColor(R.color.feedback_error))
        // GONE rather than INVISIBLE, so the arrow takes no space in the card.
        customSnackView.findViewById<ImageView>(R.id.ic_arrow).visibility = View.GONE
        customSnackView.findViewById<TextView>(R.id.tv_alert_created).text = this.coordinatorLayout.context.getString(R.string.live_scheduled_alert_removed_snackbar_title) + " " + this.coordinatorLayout.context.getString(R.string.live_scheduled_alert_removed_snackbar_text)

        val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
        snackbarLayout.setPadding(0, 0, 0, 0)
        // Adding at index 0 keeps the card before the snackbar's built-in children; zero padding
        // lets it fill the layout from edge to edge.
        snackbarLayout.addView(customSnackView, 0)
        snackbar.setAnchorView(this.coordinatorLayout.findViewById<View>(R.id.nav_tab))
        snackbar.show()
    }
}
