/*
 * Extension functions that switch an Activity's window between immersive fullscreen and normal
 * bars, and restart the app at its main screen. Hide and show branch on the API level: Android 11
 * (R) and newer go through WindowInsetsController, while older versions set the deprecated
 * systemUiVisibility flags.
 */
package app.ui2

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.fragment.app.FragmentActivity
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity

fun Activity.hideSystemBars() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        window.setDecorFitsSystemWindows(false)
        window.insetsController?.apply {
            // With this behavior a swipe shows the bars only for a moment, and they hide again on
            // their own.
            systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsets.Type.systemBars())
        }
    } else {
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        // Hide the nav bar and status bar
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                )
    }
}

fun Activity.showSystemBars() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Turning decor fitting back on lays content inside the bars again, which undoes the
        // edge-to-edge layout set by hideSystemBars.
        window.setDecorFitsSystemWindows(true)
        window.insetsController?.show(WindowInsets.Type.systemBars())
    } else {
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }
}

fun FragmentActivity?.restartToMain() {
    if (this != null) {
        val intent = Intent(this, MbMainActivity::class.java)
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, so the main activity is not stacked over old screens. A null receiver does
        // nothing.
        finishAffinity()
        startActivity(intent)
    }
}
