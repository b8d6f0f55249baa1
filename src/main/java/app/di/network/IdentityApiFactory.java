/*
 * Builds the IdentityApi variant without an authenticator, from the OkHttp builder, Moshi, a
 * tenant platform id and the PlatformHeaderInterceptor.
 */
package app.di.network;

import com.squareup.moshi.Moshi;

import es.zenvivex.laligatvott.remotedatasource.retrofit.api.IdentityApi;

import network.interceptor.PlatformHeaderInterceptor;

import okhttp3.OkHttpClient;

import providers.Factory;
import providers.Preconditions;

public final class IdentityApiFactory implements Factory<IdentityApi> {
    @Override
    public IdentityApi get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    public static IdentityApi provide(NetworkModule module, OkHttpClient.Builder client, Moshi moshi, String tenantPlatformId, PlatformHeaderInterceptor platformInterceptor) {
        return Preconditions.checkProvidesNotNull(module.createIdentityApiNoAuthenticator(client, moshi, tenantPlatformId, platformInterceptor));
    }
}
