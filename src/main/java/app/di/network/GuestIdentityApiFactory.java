/*
 * Builds an IdentityApi that carries the GuestTokenAuthenticator. IdentityApiFactory produces the
 * same type through createIdentityApiNoAuthenticator, without any authenticator.
 */
package app.di.network;

import com.squareup.moshi.Moshi;

import es.zenvivex.laligatvott.remotedatasource.retrofit.api.IdentityApi;
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.GuestTokenAuthenticator;

import network.interceptor.PlatformHeaderInterceptor;

import okhttp3.OkHttpClient;

import providers.Factory;
import providers.Preconditions;

public final class GuestIdentityApiFactory implements Factory<IdentityApi> {
    @Override
    public IdentityApi get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    /**
     * The five arguments go to createIdentityApi in declared order. A null client is rejected with
     * a NullPointerException.
     */
    public static IdentityApi provide(NetworkModule module, OkHttpClient.Builder client, Moshi moshi, GuestTokenAuthenticator authenticator, String tenantPlatformId, PlatformHeaderInterceptor platformInterceptor) {
        return Preconditions.checkProvidesNotNull(module.createIdentityApi(client, moshi, authenticator, tenantPlatformId, platformInterceptor));
    }
}
