/*
 * Builds the SubscriptionApi without an authenticator. It calls
 * createUnauthenticatedSubscriptionApi with the OkHttp builder, Moshi, session state,
 * SessionHeadersInterceptor and UserAgentInterceptor.
 */
package app.di.network;

import com.squareup.moshi.Moshi;

import app.security.UserSessionState;

import es.zenvivex.laligatvott.remotedatasource.retrofit.api.SubscriptionApi;

import network.interceptor.SessionHeadersInterceptor;
import network.interceptor.UserAgentInterceptor;

import okhttp3.OkHttpClient;

import providers.Factory;
import providers.Preconditions;

public final class SubscriptionApiFactory implements Factory<SubscriptionApi> {
    @Override
    public SubscriptionApi get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    /**
     * Takes the same inputs as AuthenticatedSubscriptionApiFactory minus the
     * AccessTokenAuthenticator. Arguments keep their order, and a null result throws.
     */
    public static SubscriptionApi provide(NetworkModule module, OkHttpClient.Builder client, Moshi moshi, UserSessionState apiConfig, SessionHeadersInterceptor sessionHeadersInterceptor, UserAgentInterceptor userAgentInterceptor) {
        return Preconditions.checkProvidesNotNull(module.createUnauthenticatedSubscriptionApi(client, moshi, apiConfig, sessionHeadersInterceptor, userAgentInterceptor));
    }
}
