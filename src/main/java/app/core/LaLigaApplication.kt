/*
 * Abstract application base that, at process start, publishes itself as a static singleton and
 * then starts preferences, JSON, config and subscription data, AppsFlyer, Tealium, crash logging
 * and OneTrust consent, in that order. The lateinit fields hold keys, identifiers and data sources
 * that a subclass must assign before super.onCreate() runs. Reading an unassigned lateinit field
 * throws UninitializedPropertyAccessException.
 */
package app.core

import android.annotation.SuppressLint
import android.app.Application
import app.adverts.PrefsStore
import app.config4.ConfigStore
import app.tracking.AppsFlyerInitializer
import app.util3.LocaleUtils
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.Response.OTResponse
import tealium.TealiumInitializer
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import logging.ErrorLogger
import datasource.ProductLocalDataSource
import datasource.UserSubscriptionLocalDataSource
import app.logging.CrashlyticsTree
import app.security2.JsonProvider

@SuppressLint("StaticFieldLeak")
abstract class LaLigaApplication : Application() {

    lateinit var crashlyticsTree: CrashlyticsTree

    lateinit var appsFlyerKey: String

    lateinit var productLocalDataSource: ProductLocalDataSource

    lateinit var userSubscriptionLocalDataSource: UserSubscriptionLocalDataSource

    lateinit var oneTrustDomain: String

    lateinit var oneTrustIdentifier: String

    lateinit var accountTealium: String

    lateinit var profileTealium: String

    lateinit var environmentTealium: String

    lateinit var dataSourceIdTealium: String

    lateinit var instanceTealium: String

    lateinit var clarityID: String

    override fun onCreate() {
        super.onCreate()
        // Runs before every other step, so instance is already set while they execute.
        registerInstance()
        initServices()
        initAppsFlyer()
        initTealium()
        initLogging()
        initOneTrust()
    }

    /**
     * Synchronized on the application object, and this is the only place instance is written.
     */
    @Synchronized
    private fun registerInstance() {
        instance = this
    }

    private fun initOneTrust() {
        val otPublishersHeadlessSDK = OTPublishersHeadlessSDK(this)
        // Built with no options, so the SDK gets default parameters.
        val sdkParams = OTSdkParams.SdkParamsBuilder.newInstance().build()
        otPublishersHeadlessSDK.startSDK(
            oneTrustDomain,
            oneTrustIdentifier,
            LocaleUtils.getLanguageCode(),
            sdkParams,
            OneTrustCallback()
        )
    }

    /**
     * Both outcomes are ignored, so a failed OneTrust start goes unreported.
     */
    internal class OneTrustCallback : OTCallback {
        override fun onSuccess(otSuccessResponse: OTResponse) = Unit

        override fun onFailure(otErrorResponse: OTResponse) = Unit
    }

    private fun initServices() {
        PrefsStore.instance.init(this)
        JsonProvider.initialize(this)

        ConfigStore.init(this)
        // Reads both data source fields, so the subclass must have assigned them before calling
        // super.onCreate().
        SubscriptionsUtils.load(productLocalDataSource, userSubscriptionLocalDataSource)
    }

    private fun initAppsFlyer() {
        AppsFlyerInitializer(this, appsFlyerKey).initAppsFlyer()
    }

    private fun initTealium() {
        TealiumInitializer(
            account = accountTealium,
            profile = profileTealium,
            environment = environmentTealium,
            dataSourceId = dataSourceIdTealium,
            instance = instanceTealium
        ).initialize(this)
    }

    private fun initLogging() {
        ErrorLogger.logInstance.plant(crashlyticsTree)
    }

    companion object {
        /**
         * Reading it through get() before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: LaLigaApplication

        fun get(): LaLigaApplication {
            return instance
        }
    }
}
