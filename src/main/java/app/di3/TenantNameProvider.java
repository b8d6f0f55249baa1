package app.di3;

import providers.StaticProvider;
import dagger.internal.Preconditions;

public final class TenantNameProvider implements StaticProvider<String> {

    /**
     * Static and stateless. Returns config.getTenantName() after passing it through Preconditions.checkNotNullFromProvides.
     */
    public static String provide(AuthConfig config) {
        return Preconditions.checkNotNullFromProvides(config.getTenantName());
    }
}
