package app.di.network;

import config.ApiConfig;

import network.interceptor.AuthorizationInterceptor;

import providers.Factory;
import providers.Preconditions;

/**
 * Only the static provide method is usable; get() always throws.
 */
public final class PlatformCredentialsFactory implements Factory<AuthorizationInterceptor> {
    @Override
    public AuthorizationInterceptor get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    public static AuthorizationInterceptor provide(NetworkModule module, ApiConfig userManager) {
        // Builds an AuthorizationInterceptor from the ApiConfig; null results throw.
        return Preconditions.checkProvidesNotNull(module.createAuthenticatorHeaderInterceptor(userManager));
    }
}
