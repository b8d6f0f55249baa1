/*
 * Checks the player license once per validate call. After a capped delay it posts the package
 * name, license key and SDK version as JSON to the configured licensing URL. It then sets status
 * and either emits LicenseValidated or reports LicenseAuthenticationFailed. All work runs in one
 * coroutine scope created at construction, and dispose cancels that scope. Status starts as
 * Pending and changes only when a validation finishes.
 */
package com.bitmovin.player.core.license

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.AnalyticsLicenseData
import com.bitmovin.player.api.event.data.LicenseData
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.deficiency.DeficiencyService
import com.bitmovin.player.core.event.PlayerEventEmitter
import com.bitmovin.player.core.serialization.JsonProvider
import com.bitmovin.player.core.model.ConfigService
import com.bitmovin.player.core.model.HttpService
import com.bitmovin.player.core.model.ImpressionResponse
import com.bitmovin.player.core.model.LicenseKeyHolder
import com.bitmovin.player.core.model.ResponseFormat
import com.bitmovin.player.core.util.TimeConversions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import java.net.URL
import kotlin.math.min

internal class LicenseValidator(
    scopeProvider: ScopeProvider,
    private val eventEmitter: PlayerEventEmitter,
    private val licenseKeyHolder: LicenseKeyHolder,
    private val configService: ConfigService,
    private val deficiencyService: DeficiencyService,
    private val httpService: HttpService,
) : LicenseService {
    /**
     * Owned by this instance and cancelled only by dispose; a validate call after that launches
     * into a cancelled scope, so its body does not run.
     */
    private val scope: CoroutineScope = scopeProvider.createMainScope()

    override var status: LicenseStatus = LicenseStatus.Pending
        private set

    override fun dispose() {
        scope.cancel()
    }

    override fun validate() {
        scope.launch {
            val licenseCallData = LicenseCallData(
                packageId = configService.packageName,
                licenseKey = licenseKeyHolder.licenseKey,
                sdkVersion = configService.sdkVersion,
            )

            // Waits the smaller of the configured delay and the converted maximum, both in
            // milliseconds; for example a configured 5000 with a maximum converting to 2000 waits
            // 2000.
            val licensingDelay = min(
                configService.playerConfig.licensingConfig.delay,
                TimeConversions.toMilliseconds(configService.maxLicensingDelay),
            )

            delay(licensingDelay)

            when (val response = sendLicenseRequest(licenseCallData)) {
                is ImpressionResponse.Success -> {
                    val responseContent = response.value
                    val licenseCallResponse = if (responseContent != null) {
                        // Malformed or mismatched JSON becomes null here instead of throwing,
                        // which routes it to the same grant path as an empty body.
                        runCatching {
                            JsonProvider.json.decodeFromString<LicenseCallResponse>(responseContent)
                        }.getOrNull()
                    } else {
                        null
                    }

                    if (licenseCallResponse != null) {
                        handleLicenseData(licenseCallResponse)
                    } else {
                        // Without a readable response body the license is granted.
                        grantLicense()
                    }
                }
                is ImpressionResponse.Failure -> {
                    // A failed request, including any exception caught in sendLicenseRequest, also
                    // grants the license, with no analytics key.
                    grantLicense()
                }
            }
        }
    }

    /**
     * Any throwable from building the URL, encoding the body or the HTTP call is turned into a
     * Failure, so validate never sees an exception from here.
     */
    private suspend fun sendLicenseRequest(licenseCallData: LicenseCallData): ImpressionResponse {
        return try {
            val url = URL(configService.licensingUrl)
            val data = JsonProvider.json.encodeToString<LicenseCallData>(licenseCallData)
            val timeout = configService.licensingTimeout
            httpService.sendRequest(
                url = url,
                responseFormat = ResponseFormat.Json,
                data = data,
                timeoutInMs = timeout,
            )
        } catch (throwable: Throwable) {
            throwable.toString()
            ImpressionResponse.Failure()
        }
    }

    private fun grantLicense() {
        status = LicenseStatus.Granted
        eventEmitter.emit(PlayerEvent.LicenseValidated(LicenseData(AnalyticsLicenseData(null))))
    }

    /**
     * The decision is LicenseUtils.isGranted's. A granted response passes its analytics key to
     * listeners, while a denied one emits no LicenseValidated event and hands the response message
     * to the deficiency service instead.
     */
    private fun handleLicenseData(licenseCallResponse: LicenseCallResponse) {
        if (LicenseUtils.isGranted(licenseCallResponse)) {
            status = LicenseStatus.Granted

            val licenseData = LicenseData(
                AnalyticsLicenseData(licenseCallResponse.analyticsKey),
            )

            eventEmitter.emit(PlayerEvent.LicenseValidated(licenseData))
        } else {
            status = LicenseStatus.Denied

            deficiencyService.onError(
                errorCode = PlayerErrorCode.LicenseAuthenticationFailed,
                message = licenseCallResponse.message,
            )
        }
    }
}
