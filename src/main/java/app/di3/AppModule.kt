package app.di3

import android.content.Context
import app.cache.FileStringCache
import app.util3.NetworkUtils
import app.util3.PlayServicesChecker
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.AnalyticsPublicApi

/** The app-wide module the app/di3 providers read; the component keeps one instance of what it provides. */
class AppModule {

    /** The telemetry hub, given its keys in the order TelemetryClientProvider passes them. */
    fun provideTelemetry(
        context: Context,
        clientId: String,
        youboraKey: String,
        tenantId: String,
        pumpjackKey: String,
        pumpjackHost: String,
        analyticsPublicApi: AnalyticsPublicApi,
        instanceTealium: String
    ): AnalyticsTracker = AnalyticsTracker(
        context, clientId, youboraKey, tenantId, pumpjackKey, pumpjackHost, analyticsPublicApi, instanceTealium
    )

    fun providePreferences(context: Context): NetworkUtils = NetworkUtils(context)

    fun provideLocalStore(context: Context): PlayServicesChecker = PlayServicesChecker(context)

    fun provideAnalytics(context: Context): FileStringCache = FileStringCache(context)
}
