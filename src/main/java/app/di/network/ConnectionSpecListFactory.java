/*
 * Supplies the list of OkHttp ConnectionSpec entries from NetworkModule.createConnectionSpecs,
 * matching the List<ConnectionSpec> parameter of OkHttpClientBuilderFactory. A null list throws.
 */
package app.di.network;

import java.util.List;

import okhttp3.ConnectionSpec;

import providers.Factory;
import providers.Preconditions;

public final class ConnectionSpecListFactory implements Factory<List<ConnectionSpec>> {
    @Override
    public List<ConnectionSpec> get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    public static List<ConnectionSpec> provide(NetworkModule module) {
        return Preconditions.checkProvidesNotNull(module.createConnectionSpecs());
    }
}
