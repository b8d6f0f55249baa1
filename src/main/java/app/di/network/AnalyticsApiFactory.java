/*
 * Builds the AnalyticsPublicApi client by passing NetworkModule a shared OkHttp builder, Moshi,
 * the user session state, the access-token authenticator and two interceptors.
 */
package app.di.network;

import com.squareup.moshi.Moshi;

import app.security.UserSessionState;

import es.zenvivex.laligatvott.remotedatasource.retrofit.api.AnalyticsPublicApi;
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.AccessTokenAuthenticator;

import network.interceptor.PlatformHeaderInterceptor;
import network.interceptor.UserAgentInterceptor;

import okhttp3.OkHttpClient;

import providers.Factory;
import providers.Preconditions;

public final class AnalyticsApiFactory implements Factory<AnalyticsPublicApi> {
    @Override
    public AnalyticsPublicApi get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    /**
     * Pure pass-through: argument order is kept for createAnalyticsPublicApi. A null return
     * becomes a NullPointerException in checkProvidesNotNull.
     */
    public static AnalyticsPublicApi provide(NetworkModule module, OkHttpClient.Builder client, Moshi moshi, UserSessionState apiConfig, AccessTokenAuthenticator authenticator, PlatformHeaderInterceptor headersInterceptor, UserAgentInterceptor userAgentInterceptor) {
        return Preconditions.checkProvidesNotNull(module.createAnalyticsPublicApi(client, moshi, apiConfig, authenticator, headersInterceptor, userAgentInterceptor));
    }
}
