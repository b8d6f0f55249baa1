package utils

import android.content.Context
import android.content.pm.PackageManager

/** Phone helpers of the help screen: whether this device can place a call. */
object PhoneUtils {
    fun canDial(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
}
