/*
 * Produces the CommonHeadersInterceptor from four strings through
 * NetworkModule.createPageHeaderInterceptor. BackendApiFactory and TenantApiFactory both take this
 * type.
 */
package app.di.network;

import network.interceptor.CommonHeadersInterceptor;

import providers.Factory;
import providers.Preconditions;

public final class TenantConfigFactory implements Factory<CommonHeadersInterceptor> {
    @Override
    public CommonHeadersInterceptor get() {
        // values are created through the static provide method
        throw new UnsupportedOperationException();
    }

    /**
     * These are four same-typed strings, and only their order separates tenant platform id, app
     * version, platform and tenant identifier.
     */
    public static CommonHeadersInterceptor provide(NetworkModule module, String tenantPlatformId, String appVersion, String platform, String tenantIdentifier) {
        return Preconditions.checkProvidesNotNull(module.createPageHeaderInterceptor(tenantPlatformId, appVersion, platform, tenantIdentifier));
    }
}
