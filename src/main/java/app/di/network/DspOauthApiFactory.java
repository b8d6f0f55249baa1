/*
 * Builds the DSPOauthApi client. It takes a tenant platform id string but no authenticator,
 * whereas DspApiFactory takes the AccessTokenAuthenticator.
 */
package app.di.network;

import com.squareup.moshi.Moshi;

import es.zenvivex.laligatvott.remotedatasource.retrofit.api.DSPOauthApi;

import okhttp3.OkHttpClient;

import providers.Factory;
import providers.Preconditions;

public final class DspOauthApiFactory implements Factory<DSPOauthApi> {
    @Override
    public DSPOauthApi get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    /**
     * Arguments reach createDSPOauthApi in order, and a null result throws.
     */
    public static DSPOauthApi provide(NetworkModule module, OkHttpClient.Builder client, Moshi moshi, String tenantPlatformId) {
        return Preconditions.checkProvidesNotNull(module.createDSPOauthApi(client, moshi, tenantPlatformId));
    }
}
