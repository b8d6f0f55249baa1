/*
 * Builds the NagraApi client from Moshi, the OkHttp builder and a tenant platform id, with no
 * authenticator or interceptor.
 */
package app.di.network;

import com.squareup.moshi.Moshi;

import es.zenvivex.laligatvott.remotedatasource.retrofit.api.NagraApi;

import okhttp3.OkHttpClient;

import providers.Factory;
import providers.Preconditions;

public final class NagraApiFactory implements Factory<NagraApi> {
    @Override
    public NagraApi get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    /**
     * Moshi comes first here, whereas the other API factories take the builder first. The order is
     * kept for createNagraApi, and null throws.
     */
    public static NagraApi provide(NetworkModule module, Moshi moshi, OkHttpClient.Builder client, String tenantPlatformId) {
        return Preconditions.checkProvidesNotNull(module.createNagraApi(moshi, client, tenantPlatformId));
    }
}
