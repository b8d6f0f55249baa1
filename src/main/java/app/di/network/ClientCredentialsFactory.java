package app.di.network;

import app.security.UserSessionState;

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

    public static CTokenInterceptor provide(NetworkModule module, UserSessionState userManager) {
        // Builds a CTokenInterceptor from the UserSessionState; null results throw.
        return Preconditions.checkProvidesNotNull(module.createCTokenInterceptor(userManager));
    }
}
