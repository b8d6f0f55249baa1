/*
 * Assembles the BackendApi client by giving NetworkModule the shared OkHttp builder, Moshi, the
 * access-token authenticator and four interceptors: authorization, CToken, common headers and user
 * agent.
 */
package app.di.network;

import com.squareup.moshi.Moshi;

import es.zenvivex.laligatvott.remotedatasource.retrofit.api.BackendApi;
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.AccessTokenAuthenticator;

import network.interceptor.AuthorizationInterceptor;
import network.interceptor.CTokenInterceptor;
import network.interceptor.CommonHeadersInterceptor;
import network.interceptor.UserAgentInterceptor;

import okhttp3.OkHttpClient;

import providers.Factory;
import providers.Preconditions;

public final class BackendApiFactory implements Factory<BackendApi> {
    @Override
    public BackendApi get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    /**
     * platformHeaderInterceptorAuth holds the AuthorizationInterceptor and clientHeaderInterceptor
     * holds the CTokenInterceptor. The module receives all seven values in declared order, and a
     * null result throws.
     */
    public static BackendApi provide(NetworkModule module, OkHttpClient.Builder client, AuthorizationInterceptor platformHeaderInterceptorAuth, CTokenInterceptor clientHeaderInterceptor, AccessTokenAuthenticator accessTokenAuthenticator, Moshi moshi, CommonHeadersInterceptor commonHeadersInterceptor, UserAgentInterceptor userAgentInterceptor) {
        return Preconditions.checkProvidesNotNull(module.createBackendApi(client, platformHeaderInterceptorAuth, clientHeaderInterceptor, accessTokenAuthenticator, moshi, commonHeadersInterceptor, userAgentInterceptor));
    }
}
