/*
 * Produces the UserAgentInterceptor from an agent string and the app version through
 * NetworkModule.createUserAgentInterceptor. Four API factories here take this interceptor, and a
 * null result throws.
 */
package app.di.network;

import network.interceptor.UserAgentInterceptor;

import providers.Factory;
import providers.Preconditions;

public final class NetworkSettingsFactory implements Factory<UserAgentInterceptor> {
    @Override
    public UserAgentInterceptor get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    public static UserAgentInterceptor provide(NetworkModule module, String agent, String appVersion) {
        return Preconditions.checkProvidesNotNull(module.createUserAgentInterceptor(agent, appVersion));
    }
}
