/*
 * Small Context extensions for device checks, unit conversion, resource lookup and dialog
 * building; they share no state and can be called in any order.
 */
package app.util3

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.provider.Settings
import android.util.DisplayMetrics
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.resources.ids.ResourceIdsFive
import app.resources.ids.ResourceIdsFour

/**
 * True if the model name contains "AFT" anywhere or the system reports the Fire TV feature; a null
 * model counts as no match.
 */
fun Context.isFireTv() = (
        android.os.Build.MODEL?.contains("AFT".toRegex()) == true ||
                packageManager.hasSystemFeature("amazon.hardware.fire_tv")
        )

/**
 * Integer math truncates: at 420 dpi, 10 dp gives 4200 / 160 = 26 px, not 26.25.
 */
fun Context.dpToPx(dp: Int): Int = dp * resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT

@SuppressLint("HardwareIds")
fun Context.getAndroidId(): String = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)

fun Context.getColorStateList(@ColorRes id: Int): ColorStateList =
    ContextCompat.getColorStateList(this, id)!!

fun Context.getColor(@ColorRes id: Int): Int =
    ContextCompat.getColor(this, id)

/**
 * Back presses and outside taps cannot close this dialog, so the caller must dismiss it.
 */
fun Context.buildNoCancelDialog() = with(AlertDialog.Builder(this, ResourceIdsFive.resourceId)) {
    setCancelable(false)
    setView(ResourceIdsFour.resourceId)
    create()
}

fun Context.isPlayServicesAvailable(): Boolean {
    val googleApi = com.google.android.gms.common.GoogleApiAvailability.getInstance()
    val status = googleApi.isGooglePlayServicesAvailable(this)

    // 0 means the services are available
    if (status != 0) {
        return false
    }
    return true
}
