/*
 * Stateless static factory that builds the tracker by delegating to the AppModule and keeps no
 * reference to the module or its arguments.
 */
package app.di3;

import android.content.Context;

import com.zenvivex.laligatv.telemetry.AnalyticsTracker;

import es.zenvivex.laligatvott.remotedatasource.retrofit.api.AnalyticsPublicApi;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class TelemetryClientProvider implements StaticProvider<AnalyticsTracker> {

    public static AnalyticsTracker provide(AppModule module, Context context, String platform,
            String contentType, String musEndpoint, String matEndpoint, String a4sEndpoint,
            AnalyticsPublicApi analyticsPublicApi, String telemetryApiKey) {
        // All eight arguments go to provideTelemetry unchanged and in the same order. A null
        // tracker makes checkNotNullFromProvides throw a NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideTelemetry(context, platform, contentType, musEndpoint, matEndpoint, a4sEndpoint, analyticsPublicApi, telemetryApiKey));
    }
}
