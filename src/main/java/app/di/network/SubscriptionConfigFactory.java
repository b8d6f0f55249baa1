package app.di.network;

import app.security.UserSessionState;

import network.interceptor.SessionHeadersInterceptor;

import providers.Factory;
import providers.Preconditions;

/**
 * Only the static provide method is usable; get() always throws.
 */
public final class SubscriptionConfigFactory implements Factory<SessionHeadersInterceptor> {
    @Override
    public SessionHeadersInterceptor get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    public static SessionHeadersInterceptor provide(NetworkModule module, UserSessionState apiConfig, String cmsPlatform, String secretBetaCert, String secretProdCert) {
        // The UserSessionState and three strings reach the module in the same order; null results throw.
        return Preconditions.checkProvidesNotNull(module.createSubscriptionsInterceptor(apiConfig, cmsPlatform, secretBetaCert, secretProdCert));
    }
}
