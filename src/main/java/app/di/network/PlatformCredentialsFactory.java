package app.di.network;

import app.security.UserSessionState;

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

    public static AuthorizationInterceptor provide(NetworkModule module, UserSessionState userManager) {
        // Builds an AuthorizationInterceptor from the UserSessionState; null results throw.
        return Preconditions.checkProvidesNotNull(module.createAuthenticatorHeaderInterceptor(userManager));
    }
}
