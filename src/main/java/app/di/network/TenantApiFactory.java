/*
 * Builds the TenantApi client from the OkHttp builder, Moshi, the GuestTokenAuthenticator, a
 * tenant platform id and the CommonHeadersInterceptor.
 */
package app.di.network;

import com.squareup.moshi.Moshi;

import es.zenvivex.laligatvott.remotedatasource.retrofit.api.TenantApi;
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.GuestTokenAuthenticator;

import network.interceptor.CommonHeadersInterceptor;

import okhttp3.OkHttpClient;

import providers.Factory;
import providers.Preconditions;

public final class TenantApiFactory implements Factory<TenantApi> {
    @Override
    public TenantApi get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    /**
     * Takes the guest authenticator, as GuestIdentityApiFactory does, not the access-token one.
     * The five arguments go to createTenantApi in order, and null throws.
     */
    public static TenantApi provide(NetworkModule module, OkHttpClient.Builder client, Moshi moshi, GuestTokenAuthenticator authenticator, String tenantPlatformId, CommonHeadersInterceptor commonHeadersInterceptor) {
        return Preconditions.checkProvidesNotNull(module.createTenantApi(client, moshi, authenticator, tenantPlatformId, commonHeadersInterceptor));
    }
}
