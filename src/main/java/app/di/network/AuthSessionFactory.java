/*
 * Produces the PlatformHeaderInterceptor from four configuration strings through
 * NetworkModule.createIdentityApiHeaderInterceptor.
 */
package app.di.network;

import network.interceptor.PlatformHeaderInterceptor;

import providers.Factory;
import providers.Preconditions;

public final class AuthSessionFactory implements Factory<PlatformHeaderInterceptor> {
    @Override
    public PlatformHeaderInterceptor get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    /**
     * All four strings share one type and are forwarded in order, so swapping two of them would
     * still compile but hand the module the wrong values.
     */
    public static PlatformHeaderInterceptor provide(NetworkModule module, String tenantPlatformId, String agent, String appVersion, String cmsPlatform) {
        return Preconditions.checkProvidesNotNull(module.createIdentityApiHeaderInterceptor(tenantPlatformId, agent, appVersion, cmsPlatform));
    }
}
