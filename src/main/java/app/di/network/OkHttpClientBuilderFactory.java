/*
 * Supplies an OkHttpClient.Builder from the Android Context, the ConnectionSpec list and a
 * connection-security flag. Every API factory here takes a builder rather than a built client.
 */
package app.di.network;

import android.content.Context;

import java.util.List;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import providers.Factory;
import providers.Preconditions;

public final class OkHttpClientBuilderFactory implements Factory<OkHttpClient.Builder> {
    @Override
    public OkHttpClient.Builder get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    /**
     * The boolean is forwarded unchanged to createOkHttpClientBuilder, and a null result throws.
     */
    public static OkHttpClient.Builder provide(NetworkModule module, Context context, List<ConnectionSpec> connectionSpecs, boolean isConnectionSecurityEnable) {
        return Preconditions.checkProvidesNotNull(module.createOkHttpClientBuilder(context, connectionSpecs, isConnectionSecurityEnable));
    }
}
