/*
 * Supplies session values through methods tagged with Param keys and priorities. Each getter
 * recomputes its value from the options, the context or the default locale on every call.
 */
package com.npaw.analytics.session

import android.content.Context
import com.npaw.core.data.DeviceInfo
import com.npaw.core.options.AnalyticsOptions
import com.npaw.core.util.Utils
import com.npaw.shared.core.params.Param
import java.util.Locale

/**
 * Session properties exposed through [Param] annotated getters.
 *
 * @property analyticsOptions Options used to describe the device.
 */
class SessionParams(private val analyticsOptions: AnalyticsOptions, private val context: Context) {

    @Param(key = "deviceInfo", priority = 9)
    fun getDeviceInfoString(): String {
        // Builds a device description from the options and serializes it as a JSON string; the
        // context is also passed in for the device type.
        return DeviceInfo.Builder()
            .setDeviceBrand(analyticsOptions.deviceBrand)
            .setDeviceModel(analyticsOptions.deviceModel)
            .setDeviceType(analyticsOptions.deviceType, context)
            .setDeviceCode(analyticsOptions.deviceCode)
            .setDeviceOsName(analyticsOptions.deviceOsName)
            .setDeviceOsVersion(analyticsOptions.deviceOsVersion)
            .build().mapToJSONString()
    }

    /**
     * Every underscore in the locale string becomes a hyphen, so en_US becomes en-US.
     */
    @Param(key = "language", priority = 9)
    fun getLanguage(): String = Locale.getDefault().toString().replace('_', '-')

    /**
     * The navigation context is the application name, resolved from the context.
     */
    @Param(key = "navContext", priority = 10)
    fun getNavContext(): String = Utils.getApplicationName(context)
}
