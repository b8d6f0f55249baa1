package app.di

import app.core.LaLigaApplication
import es.zenvivex.laligatv.mobile.core.MbOttApplication
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Properties

/**
 * Hilt-style base of the application: holds the app component (generatedComponent()) and, before LaLigaApplication's
 * onCreate runs, sets its lateinit fields and the subclass's injected fields from the component.
 */
abstract class BaseApplication : LaLigaApplication(), GeneratedComponentManager<Any> {

    private val component: AppComponent by lazy { AppComponent(this, settings()) }

    override fun generatedComponent(): Any = component

    override fun onCreate() {
        crashlyticsTree = component.crashlyticsTree
        appsFlyerKey = component.setting("appsflyer.key")
        productLocalDataSource = component.productLocalDataSource
        userSubscriptionLocalDataSource = component.userSubscriptionDataSource()
        oneTrustDomain = component.setting("onetrust.domain")
        oneTrustIdentifier = component.setting("onetrust.id")
        accountTealium = component.setting("tealium.account")
        profileTealium = component.setting("tealium.profile")
        environmentTealium = component.setting("tealium.environment")
        dataSourceIdTealium = component.setting("tealium.datasource")
        instanceTealium = component.setting("tealium.instance")
        clarityID = component.setting("clarity.id")
        if (this is MbOttApplication) component.injectMbOttApplication(this)
        super.onCreate()
    }

    /** The build settings (assets/settings.properties), read before ConfigStore is set up. */
    private fun settings(): Properties = Properties().apply {
        runCatching { assets.open("settings.properties").use { load(it) } }
    }
}
