package app.di.network;

import config.ApiConfig;

import network.interceptor.CTokenInterceptor;

import providers.Factory;
import providers.Preconditions;

/**
 * Only the static provide method is usable; get() always throws.
 */
public final class ClientCredentialsFactory implements Factory<CTokenInterceptor> {
    @Override
    public CTokenInterceptor get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    public static CTokenInterceptor provide(NetworkModule module, ApiConfig userManager) {
        // Builds a CTokenInterceptor from the ApiConfig; null results throw.
        return Preconditions.checkProvidesNotNull(module.createCTokenInterceptor(userManager));
    }
}
