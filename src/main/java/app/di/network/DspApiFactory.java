/*
 * Builds the DSPApi client from the shared OkHttp builder, Moshi and the AccessTokenAuthenticator.
 */
package app.di.network;

import com.squareup.moshi.Moshi;

import es.zenvivex.laligatvott.remotedatasource.retrofit.api.DSPApi;
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.AccessTokenAuthenticator;

import okhttp3.OkHttpClient;

import providers.Factory;
import providers.Preconditions;

public final class DspApiFactory implements Factory<DSPApi> {
    @Override
    public DSPApi get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    /**
     * Only these three values reach createDSPApi, and no interceptor is passed. A null result
     * throws NullPointerException.
     */
    public static DSPApi provide(NetworkModule module, OkHttpClient.Builder client, Moshi moshi, AccessTokenAuthenticator authenticator) {
        return Preconditions.checkProvidesNotNull(module.createDSPApi(client, moshi, authenticator));
    }
}
