/*
 * Collects display and package helpers, plus a shared width value stored in mWidth and exposed
 * through width. The display helpers read the context's current pixel metrics, so their results
 * change with rotation and differ from device to device.
 */
package com.sellatix.library.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration

object Utils {
    var width: Int
        get() = mWidth
        set(width) {
            mWidth = width
        }

    var mWidth: Int = 0

    fun isTablet(context: Context): Boolean {
        // True only when the layout size bucket is large or bigger and getDevice5Inch also reports
        // a width of at least 1200 pixels.
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE && getDevice5Inch(context)
    }

    private fun getDevice5Inch(context: Context): Boolean {
        try {
            val displayMetrics = context.resources.displayMetrics
            return displayMetrics.widthPixels >= 1200
        } catch (e: Exception) {
            return false
        }
    }


    fun getPackageName(mContext: Context): String? {
        val pInfo: PackageInfo
        // Starts empty, so a NameNotFoundException returns an empty string rather than null.
        var packageName: String? = ""
        try {
            pInfo = mContext.packageManager.getPackageInfo(mContext.packageName, 0)
            packageName = pInfo.packageName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return packageName
    }

    fun panelWidth(context: Context, perValue: Int): Int {
        val displayMetrics = context.resources.displayMetrics
        // Multiplying before dividing keeps precision in integer math: 1080 pixels at 50 gives
        // 540, and at 33 gives 356.
        return displayMetrics.widthPixels * perValue / 100
    }

    fun panelHeight(context: Context, perValue: Int): Int {
        val displayMetrics = context.resources.displayMetrics
        return displayMetrics.heightPixels * perValue / 100
    }

    fun sentryLog(methodName: String, paramObject: String, missingObject: String): String {
        return "MethodName: \"" + methodName + "\"\n\nRequestObject: \"" + paramObject + "\"\n\nErrorMessage: \"" + missingObject + "\""
    }


}
